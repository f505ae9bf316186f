/*
 * Base activity that shows a single fragment in one container, plus a camera activity built on it.
 * onCreate sets the secure window flag and inflates the container layout. It adds the result of
 * createFragment only when no fragment is already there, so a recreated activity keeps the
 * restored one. CheckDepositCameraActivity reads each camera's hardware level, chooses the camera
 * fragment from the stored cameraType preference, and runs full screen in landscape.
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

public abstract class SingleFragmentActivity extends AppCompatActivity {

	/**
	 * Holds the hardware level of the last camera read in createFragment. It stays 0 when no
	 * camera's characteristics are read.
	 */
	public  int cameraHardwareLevel = 0;

	@Override
	public void onCreate(Bundle savedInstanceState){
		// Set before the window content exists, so the screen is kept out of screenshots and
		// non-secure displays from the start.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment);
		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentById(ViewIds.fragmentContainer);

		if (fragment == null) {
			fragment = createFragment();
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.add(ViewIds.fragmentContainer, fragment);
			transaction.commit();
		}
	}
	
	public abstract Fragment createFragment();

	public static class CheckDepositCameraActivity extends SingleFragmentActivity {

		@Override
		public Fragment createFragment() {
			
			final CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
			try {
				for (final String cameraId : manager.getCameraIdList()){
					CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);

					// Each camera overwrites the level, so the last camera listed decides the
					// value that is kept and logged.
					cameraHardwareLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
					Log.d("Img", "INFO_SUPPORTED_HARDWARE_LEVEL " + characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL));
				}
			}catch (CameraAccessException e){
				
			}
			SharedPreferences sharedPrefs = getApplicationContext().getSharedPreferences("defaultPrefs", Context.MODE_PRIVATE);
			String cameraSysVersion = sharedPrefs.getString("cameraType", "Camera1");
			// Only the exact value Camera2 selects CameraFragment. A missing key defaults to
			// Camera1, and any value other than Camera2 gets CheckDepositCameraFragment.
			if(cameraSysVersion!=null && cameraSysVersion.equals("Camera2")){
				Log.d("Camera", "$$$$$$$$$$$$$$$$$$$$$$hardware type in version 22"+cameraHardwareLevel);
				return new CameraFragment();
			}
			
			Log.d("Camera", "$$$$$$$$$$$$$$$$$$$$$$hardware type in other version"+cameraHardwareLevel);
			return new CheckDepositCameraFragment();
		}


		@Override
		public void onCreate(Bundle savedInstanceState) {
			// Window features must be requested before the base onCreate sets the content view.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			super.onCreate(savedInstanceState);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		}
	}

}
