/*
 * Tablet counterpart of SingleFragmentActivity, with the same secure single-fragment onCreate. Its
 * nested CheckDepositCameraActivity, which launchCamera starts in non-debug builds, extends
 * SingleFragmentActivity rather than this class. It therefore runs that class's onCreate and
 * writes that class's cameraHardwareLevel field. Its createFragment and onCreate bodies match the
 * phone version.
 */
package com.solteto.nxcheckdeposit.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.checkdeposit.bridge.CameraFragment;
import app.checkdeposit.bridge.CheckDepositCameraFragment;
import app.checkdeposit.resources.ViewIds;

import com.solteto.netx360.R;

public abstract class SingleFragmentActivityTablet extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState){
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment);
		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentById(ViewIds.fragmentContainer);

		// A fragment already in the container, such as one restored after recreation, is kept
		// instead of adding a new one.
		if (fragment == null) {
			fragment = createFragment();
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.add(ViewIds.fragmentContainer, fragment);
			transaction.commit();
		}
	}
	
	public abstract Fragment createFragment();

	/**
	 * Because the parent is SingleFragmentActivity, the onCreate declared above in this file is
	 * not what runs for this activity.
	 */
	public static class CheckDepositCameraActivity extends SingleFragmentActivity {

		
		@Override
		public Fragment createFragment() {
			
			final CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
			try {
				for (final String cameraId : manager.getCameraIdList()){
					CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);

					// Each camera overwrites the level inherited from SingleFragmentActivity, so
					// the last camera listed decides the value that is kept.
					cameraHardwareLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
					Log.d("Img", "INFO_SUPPORTED_HARDWARE_LEVEL " + characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL));
				}
			}catch (CameraAccessException e){
				
			}
			SharedPreferences sharedPrefs = getApplicationContext().getSharedPreferences("defaultPrefs", Context.MODE_PRIVATE);
			String cameraSysVersion = sharedPrefs.getString("cameraType", "Camera1");
			// Only the exact value Camera2 selects CameraFragment; a missing key defaults to
			// Camera1 and leads to CheckDepositCameraFragment.
			if(cameraSysVersion!=null && cameraSysVersion.equals("Camera2")){
				Log.d("Camera", "$$$$$$$$$$$$$$$$$$$$$$hardware type in version 22"+cameraHardwareLevel);
				return new CameraFragment();
			}
			
			Log.d("Camera", "$$$$$$$$$$$$$$$$$$$$$$hardware type in other version"+cameraHardwareLevel);
			return new CheckDepositCameraFragment();
		}

		

		@Override
	    public void onCreate(Bundle savedInstanceState) {
	        // The no-title feature must be requested before the base onCreate sets the content
	        // view.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        super.onCreate(savedInstanceState);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

	    }
	}

}
