/*
 * Hosts the app's screens. onCreate configures and starts the fraud SDK's device data collector,
 * blocks screenshots, fixes the orientation, clears a saved token, copies launch extras such as
 * region and notification fields into getBundle(), records the camera hardware level, and
 * dispatches the splash screen. Later launches arrive through onNewIntent, which updates the same
 * notification keys and picks either the accounts screen or the splash screen. Back and home
 * handling open and close the navigation drawer, and activity results are forwarded to every
 * attached fragment.
 */
package com.solteto.netx360;

import vendor.fraud.sdk.core.collect.DeviceDataCollector;
import vendor.fraud.sdk.core.state.BlackboxState;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.fieldmap.impl.ErrorInfo;

import app.device.fraud.force.FraudForceConfig;
import app.device.fraud.force.FraudForceHandler;

import com.solteto.netx360.nxcore.Container;

import java.util.List;

public class MainActivity extends Container {
    /**
     * Taken from the launch intent: the region extra is preferred, then EXTRA_TEXT. It is null
     * when neither is present.
     */
    public String region;
    /**
     * Read from MyPrefs under Region1, defaulting to "" when the key is absent.
     */
    public String regionStored;
    public SharedPreferences sp;
    /**
     * Initiates program.
     *
     * @param savedInstanceState Standard parm
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // config for fraudforce
        FraudForceConfig advancedConfig = new FraudForceConfig();
        advancedConfig.enabled = false;
        advancedConfig.enabled = true;
        String subscriberKey = "REPLACE WITH SUBSCRIBER KEY";
        advancedConfig.subscriberKey = subscriberKey;
        if (subscriberKey != null) {
            // The key is trimmed before the emptiness check, so a key made only of spaces also
            // logs the missing-key warning.
            advancedConfig.subscriberKey = subscriberKey.trim();
        }
        String trimmedKey = advancedConfig.subscriberKey;
        if (trimmedKey == null || trimmedKey.isEmpty() || advancedConfig.subscriberKey.equals("")) {
            Log.w("FraudForce", "Subscriber key is missing.");
        }
        FraudForceHandler.getInstance();
        BlackboxState.getInstance().config = advancedConfig;
        DeviceDataCollector.start(getApplicationContext());

        //disable screenshots
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);


        // Lock the orientation according to the portrait_only resource
        if (getResources().getBoolean(R.bool.portrait_only)) {
            // A portrait_only value of true gives portrait and false gives landscape, so
            // orientation is fixed either way.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        try {
            // TOKEN is removed from defaultPrefs on every onCreate, and any failure while doing so
            // is ignored.
            SharedPreferences deviceTokenPrefe = getApplicationContext().getSharedPreferences("defaultPrefs",Context.MODE_PRIVATE);
            SharedPreferences.Editor tokenEdit = deviceTokenPrefe.edit();
            tokenEdit.remove("TOKEN");
            tokenEdit.apply();
            tokenEdit.commit();
        }catch (Exception ex){
        }

        Intent intent = getIntent();
        // This whole block runs only when the intent has extras. A launch without extras puts no
        // Region into the bundle.
        if(intent!=null && intent.getExtras()!=null) {
            if (intent.getExtras().containsKey("region")) {
                region = (String) intent.getExtras().get("region");
            }else if (intent.getExtras().get(Intent.EXTRA_TEXT) !=null) {
                region = (String) intent.getExtras().get(Intent.EXTRA_TEXT);
            }

            if (intent.getExtras().get("NotifId") != null) {
                String notifId = (String) intent.getExtras().get("NotifId");
                getBundle().putString("NTFNID", notifId);
            }
            if (intent.getExtras().get("landing_screen_name") != null) {
                String landingScreenName = (String) intent.getExtras().get("landing_screen_name");
                getBundle().putString("LANDING_SCREEN_NAME", landingScreenName);
            }

           sp = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            regionStored = sp.getString("Region1", "");

            // The stored value is used only when region is null and Region1 is non-empty. With
            // region null and Region1 "EU", Region becomes "EU". With Region1 "", Region is put as
            // null.
            if (region != null || regionStored.length() <= 0) {
                getBundle().putString("Region", region);
            } else
                getBundle().putString("Region", regionStored);
        }

        ErrorInfo errorInfo = createTaskTracker();
        CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);

        // Record the hardware support level of each camera
        try {
            // Every camera writes the same key, so the last ID's level is kept: with IDs "0" and
            // "1", hardwarelevel holds camera "1"'s level. A CameraAccessException stops the loop
            // and is ignored.
            String camitem[] = manager.getCameraIdList();
            for (String cameraId : camitem) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                int deviceLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                getBundle().putString("hardwarelevel", String.valueOf(deviceLevel));
                Log.d("Img", "INFO_SUPPORTED_HARDWARE_LEVEL " + String.valueOf(characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)));
            }
        } catch (CameraAccessException e) {
        }
        dispatch("SplashScreen", null, errorInfo);
        if (errorInfo.isError()) {
            // An error recorded during dispatch is logged, and onCreate continues.
            getSubject().logErrorState("MainActivity", "onCreate", errorInfo);
        }

    }

    /**
     * Performs the back button actions.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout != null) {
            // While the left drawer is open, back calls detach() and goes no further.
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                detach();
                return;
            }
        }
        // When drawerLocked is true and the drawer is closed, the back press does nothing.
        if (!drawerLocked) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // The home button opens the left drawer with animation and consumes the event.
                drawerLayout.openDrawer(Gravity.LEFT, true);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed to every non-null fragment in the manager, in addition to the super
        // call.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Same notification extras as onCreate. Region is not read here.
        if (intent != null && intent.getExtras() != null) {
            if (intent.getExtras().get("NotifId") != null) {
                String notifId = (String) intent.getExtras().get("NotifId");
                getBundle().putString("NTFNID", notifId);
            }
            if (intent.getExtras().get("landing_screen_name") != null) {
                String landingScreenName = (String) intent.getExtras().get("landing_screen_name");
                getBundle().putString("LANDING_SCREEN_NAME", landingScreenName);
            }

        }
        ErrorInfo errorInfo = createTaskTracker();
        String landingScreenName = getBundle().getString("LANDING_SCREEN_NAME");
        String isLoggedIn = getBundle().getString("LoggedIn");
        // A LoggedIn value of "TRUE" with landing name "act" dispatches AccountsScreen. A landing
        // name such as "Home", or a missing LoggedIn, falls back to SplashScreen.
        if (isLoggedIn != null && isLoggedIn.equalsIgnoreCase("true") && landingScreenName != null && (landingScreenName.equalsIgnoreCase("Pro") || landingScreenName.equalsIgnoreCase("Act") || landingScreenName.equalsIgnoreCase("Tra") || landingScreenName.equalsIgnoreCase("Wrk"))) {
            dispatch("AccountsScreen", null, errorInfo);
        } else {
            dispatch("SplashScreen", null, errorInfo);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
