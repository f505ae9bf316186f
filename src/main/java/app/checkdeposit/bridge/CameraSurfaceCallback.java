/*
 * Drives the camera preview through the lifecycle of the fragment's surface, reading and replacing
 * the owner's shared camera field. Creating the surface attaches it as the preview display. A size
 * change sets focus and the largest preview size, then starts the preview. Destroying the surface
 * stops and releases the camera. Each callback returns early when the camera is null. Any failure
 * releases the camera and nulls the field, so later callbacks and click handlers skip it.
 */
package app.checkdeposit.bridge;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

public class CameraSurfaceCallback implements SurfaceHolder.Callback {
    public final CheckDepositCameraFragment owner;

    public CameraSurfaceCallback(CheckDepositCameraFragment owner) {
        this.owner = owner;
    }

    public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {

        // Check for null if this was a spurious call
        if (owner.camera == null) {
            return;
        }

        // Configure the camera settings
        Camera.Parameters parameters = owner.camera.getParameters();

        // Continuous-video focus is applied only when the device reports autofocus and supports the
        // mode; otherwise the default focus mode stays.
        if (owner.requireActivity().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)
                && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }

        @SuppressWarnings("deprecation")
        List<Camera.Size> supportedSizes = parameters.getSupportedPreviewSizes();

        // Get the biggest preview size.
        Camera.Size size = supportedSizes.get(0);
        // Picks the size with the most pixels; e.g. 640x480, 1920x1080 and 1280x720 give
        // 1920x1080, and the strict comparison keeps the earlier size on a tie.
        int max = size.width * size.height;
        for (Camera.Size candidate : supportedSizes) {
            int resolution = candidate.width * candidate.height;
            if (resolution > max) {
                max = resolution;
                size = candidate;
            }
        }

        int previewWidth = size.width;
        int previewHeight = size.height;
        parameters.setPreviewSize(previewWidth, previewHeight);
        Log.i("path", "resolution----->>>>>>>>>>>"
                + previewWidth + " "
                + previewHeight);

        // The chosen focus mode and size take effect only once written back to the camera, before
        // the preview starts.
        owner.camera.setParameters(parameters);

        // Start the preview
        try {
            owner.camera.startPreview();
            // Only a successful start lets TakePictureClickListener capture; on failure the flag
            // is left as it was, but the nulled camera blocks capture anyway.
            owner.previewReady = true;
        } catch (Exception e) {
            Log.e("CheckDepositCameraFragment", "Could not start preview", e);
            owner.camera.release();
            owner.camera = null;
        }

    }

    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (owner.camera == null) {
                return;
            }
            owner.camera.setPreviewDisplay(holder);
        } catch (IOException exception) {
            owner.camera.release();
            owner.camera = null;
            Log.e("CheckDepositCameraFragment", "Error setting up preview display", exception);
        }

    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        if (owner.camera == null) {
            return;
        }
        // The preview callback is cleared and the camera released, so the next onResume can open
        // camera 0 again.
        owner.camera.stopPreview();
        owner.camera.setPreviewCallback(null);
        owner.camera.release();
        owner.camera = null;
    }
}
