/*
 * Drives the check-deposit camera preview through the preview surface's lifecycle, working on the
 * camera held in the owning fragment's camera field. surfaceCreated attaches the surface as the
 * preview display. surfaceChanged then sets portrait rotation, focus mode and the largest preview
 * size and starts the preview. surfaceDestroyed stops and releases the camera. Each callback
 * returns early when the field is null, and a failure while setting up releases the camera and
 * nulls the field so later callbacks skip it.
 */
package app.account;

import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

public class CameraSurfaceCallback implements SurfaceHolder.Callback {
    public CameraSurfaceCallback(CheckDepositCameraFragment checkDepositCameraFragment) {
        this.fragment = checkDepositCameraFragment;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Camera camera = this.fragment.camera;
        if (camera == null) {
            return;
        }
        // A 90-degree rotation shows the preview in portrait.
        camera.setDisplayOrientation(90);
        Camera.Parameters parameters = this.fragment.camera.getParameters();
        boolean hasFlash = this.fragment.getActivity().getPackageManager().hasSystemFeature("android.hardware.camera.flash");
        // Continuous-video focus is set only when the device reports a flash feature and also
        // lists that focus mode.
        if (hasFlash && parameters.getSupportedFocusModes().contains("continuous-video")) {
            parameters.setFocusMode("continuous-video");
        }
        CheckDepositCameraFragment.isTablet(this.fragment.getActivity().getApplicationContext());
        // The largest preview size by area wins; for example 1920x1080 (2,073,600) beats 1280x720
        // (921,600).
        Camera.Size previewSize = this.largestSize(parameters.getSupportedPreviewSizes());
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        Log.i("path", "resolution----->>>>>>>>>>>" + previewSize.width + " " + previewSize.height);
        this.fragment.camera.setParameters(parameters);
        try {
            this.fragment.camera.startPreview();
            // showPreview becomes true only after startPreview returns without throwing.
            this.fragment.showPreview = true;
        }
        catch (Exception exception) {
            Log.e("CheckDepositCameraFragment", "Could not start preview", exception);
            this.fragment.camera.release();
            this.fragment.camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            Camera camera = this.fragment.camera;
            if (camera == null) {
                return;
            }
            this.fragment.camera.setPreviewDisplay(surfaceHolder);
        }
        catch (IOException iOException) {
            this.fragment.camera.release();
            this.fragment.camera = null;
            Log.e("CheckDepositCameraFragment", "Error setting up preview display", iOException);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Camera camera = this.fragment.camera;
        if (camera == null) {
            return;
        }
        camera.stopPreview();
        // The preview callback is cleared before release, so no frame callback reaches a released
        // camera.
        this.fragment.camera.setPreviewCallback(null);
        this.fragment.camera.release();
        this.fragment.camera = null;
    }

    /** Returns the size with the largest area; the first one wins on ties. */
    public final Camera.Size largestSize(List<Camera.Size> list) {
        // Expects a non-empty list; the first entry seeds the running maximum.
        Camera.Size size = list.get(0);
        int largestArea = size.width * size.height;
        for (Camera.Size candidate : list) {
            int area = candidate.width;
            int height = candidate.height;
            // The strict comparison keeps the earlier size on ties; 1280x720 and 960x960 both give
            // 921,600, so the first one listed stays.
            if ((area *= height) <= largestArea) continue;
            size = candidate;
            largestArea = area;
        }
        return size;
    }

    /**
     * Owning fragment whose camera field these callbacks read, release and null.
     */
    public final CheckDepositCameraFragment fragment;
}
