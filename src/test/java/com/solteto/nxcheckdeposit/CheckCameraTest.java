/*
 * Tests the check-deposit camera activities and their two fragments under Robolectric, with the
 * stub server for the deposit screen. launch builds a camera activity for one check side,
 * fragmentOf reads the fragment the activity placed, and tests feed a JPEG built by jpeg straight
 * into that fragment. assertSaved then checks the result the finished activity returns. Two more
 * tests go through MainActivity's CheckDepositScreen: one covers the camera permission request,
 * the other the choice of the tablet camera activity.
 */
package com.solteto.nxcheckdeposit;

import static com.solteto.nxcheckdeposit.CheckDepositSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.checkdeposit.bridge.CameraFragment;
import app.checkdeposit.bridge.CheckDepositCameraFragment;
import app.checkdeposit.bridge.CheckDepositFragment;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.R;
import com.solteto.nxcheckdeposit.views.CheckDepositWorkbookView;
import com.solteto.nxcheckdeposit.views.SingleFragmentActivity;
import com.solteto.nxcheckdeposit.views.SingleFragmentActivityTablet;

import java.io.File;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import stub.StubServer;

/**
 * The check camera: the activity defaultPrefs cameraType chooses the fragment for, with
 * Robolectric's camera shadows as the device (they deliver no image, so the captured JPEG is handed
 * to the fragment's own picture path), and the photo scaled, cropped, saved and returned.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckCameraTest {

    /**
     * Stops the stub once, after the class.
     */
    @AfterClass
    public static void stopStub() {
        StubServer.stop();
    }

    @Test
    public void cameraOneTakesScalesCropsAndReturnsThePhoto() throws Exception {
        // Without the Camera2 preference the activity hosts CheckDepositCameraFragment, which is
        // why the cast holds.
        AppCompatActivity camera = launch(SingleFragmentActivity.CheckDepositCameraActivity.class, 1);
        CheckDepositCameraFragment fragment = (CheckDepositCameraFragment) fragmentOf(camera);
        // The window must carry FLAG_SECURE, which keeps its content out of screenshots, and must
        // be locked to landscape.
        assertTrue((camera.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, camera.getRequestedOrientation());
        assertNotNull(fragment.camera);

        // Take shows save, and retake brings back the take button; after the second take a
        // 3264x2448 JPEG is handed to pictureCallback by hand.
        fragment.takePictureButton.performClick();
        assertEquals(View.VISIBLE, fragment.saveButton.getVisibility());
        fragment.retakeButton.performClick();
        assertEquals(View.VISIBLE, fragment.takePictureButton.getVisibility());
        fragment.takePictureButton.performClick();
        fragment.pictureCallback.onPictureTaken(jpeg(3264, 2448), fragment.camera);
        fragment.saveButton.performClick();

        assertSaved(camera, 1);
    }

    @Test
    public void cameraTwoIsChosenByTheLoginsCameraTypeAndReturnsThePhoto() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the value is stored before the activity is launched.
        app.getSharedPreferences("defaultPrefs", Context.MODE_PRIVATE).edit().putString("cameraType", "Camera2").commit();
        CameraManager manager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Registers one back-facing camera with flash and full hardware level under id 0; with it,
        // autoExposure is expected to be true.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(back).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        shadowOf(manager).addCamera("0", back);

        AppCompatActivity camera = launch(SingleFragmentActivity.CheckDepositCameraActivity.class, 2);
        CameraFragment fragment = (CameraFragment) fragmentOf(camera);
        // Calls surfaceCreated on every callback the fragment registered, as a real surface would,
        // so the fragment opens the camera device; idle lets the open finish.
        for (SurfaceHolder.Callback callback : shadowOf(fragment.camera).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(fragment.camera.getHolder());
        }
        idle(100);
        assertNotNull(fragment.cameraDevice);
        assertTrue(fragment.autoExposure);

        // A 1920x1080 JPEG goes to onPictureTaken; after that the preview is invisible and save is
        // visible.
        fragment.onPictureTaken(jpeg(1920, 1080));
        idle(50);
        assertEquals(View.VISIBLE, fragment.saveButton.getVisibility());
        assertEquals(View.INVISIBLE, fragment.camera.getVisibility());
        fragment.saveButton.performClick();

        assertSaved(camera, 2);
        // Saving also releases the camera device.
        assertTrue(fragment.cameraDevice == null);
    }

    @Test
    public void theCameraIsAskedForAndARefusalIsExplained() throws Exception {
        // Camera permission is denied before the front image is tapped.
        MainActivity activity = start(false);
        CheckDepositFragment page = ((CheckDepositWorkbookView) open(activity, "CheckDepositScreen")).singleDepositPage;
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);

        page.frontImage.performClick();
        // The first tap asks for CAMERA through the platform's permission request activity.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.getAction());
        assertEquals(Manifest.permission.CAMERA, asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
        // With CAMERA marked DENIED in the bundle, the second tap shows the explanation dialog and
        // starts no activity.
        activity.getBundle().putString(Manifest.permission.CAMERA, "DENIED");
        page.frontImage.performClick();
        idle(100);
        assertTrue(dialogTexts().contains("needs permission to access your Camera"));
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void aTabletTakesThePhotoWithTheTabletCamera() throws Exception {
        MainActivity activity = start(false);
        CheckDepositFragment page = ((CheckDepositWorkbookView) open(activity, "CheckDepositScreen")).singleDepositPage;
        // Runs the front-image capture through takePhoto for side 1; on the tablet layout the
        // started activity is the tablet camera activity, with EXTRA_IS_TABLET set to true.
        Intent started = takePhoto(activity, page.frontImage, 1, "CHECK=9001;AMOUNT=10.00");
        assertEquals(SingleFragmentActivityTablet.CheckDepositCameraActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("EXTRA_IS_TABLET", false));
        assertNotNull(page.dataHolder.frontImageBytes);
        // The tablet camera activity also hosts CheckDepositCameraFragment for side 2.
        assertTrue(fragmentOf(launch(SingleFragmentActivityTablet.CheckDepositCameraActivity.class, 2)) instanceof CheckDepositCameraFragment);
    }

    /**
     * EXTRA_IS_TABLET is always false here; setup drives the activity through create, start and
     * resume, so the fragment is attached when this returns.
     */
    private static AppCompatActivity launch(Class<? extends AppCompatActivity> type, int side) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("EXTRA_CHECK_SIDE", side).putExtra("EXTRA_IS_TABLET", false);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Fragment fragmentOf(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** The activity finished with RESULT_OK, the side, and a non-empty private file it names. */
    private static void assertSaved(AppCompatActivity camera, int side) {
        // The file is looked up by the EXTRA_PHOTO_FILENAME name in the app's private files;
        // File.length is 0 for a missing file, so the check covers both missing and empty.
        ShadowActivity shadow = shadowOf(camera);
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(side, shadow.getResultIntent().getIntExtra("EXTRA_CHECK_SIDE", 0));
        File saved = camera.getFileStreamPath(shadow.getResultIntent().getStringExtra("EXTRA_PHOTO_FILENAME"));
        assertTrue(saved.length() > 0);
    }

    /** A JPEG of the given size, as a camera would deliver it. */
    private static byte[] jpeg(int width, int height) throws Exception {
        // ImageIO writes an all-black RGB image as a JPEG; only its size and format matter to the
        // fragments.
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }
}
