/*
 * Runnable that takes one still capture on the fragment's capture session. It may switch on
 * auto-flash in the supplied builder, stops the repeating request, then submits a single capture
 * that reports to the given callback.
 */
package app.account;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

public class CaptureRunnable implements Runnable {
    public final DocumentCameraFragment camera;
    public final CaptureRequest.Builder requestBuilder;
    public final CameraCaptureSession.CaptureCallback captureCallback;

    public CaptureRunnable(final DocumentCameraFragment camera, CaptureRequest.Builder requestBuilder, final CameraCaptureSession.CaptureCallback captureCallback) {
        this.camera = camera;
        this.requestBuilder = requestBuilder;
        this.captureCallback = captureCallback;
    }

    @Override
    public void run() {
        try {
            final CaptureRequest.Builder captureBuilder = requestBuilder;
            if(this.camera.flashSupported) {
                captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
            }
            // The repeating request is stopped before the single capture is queued. Any exception,
            // such as one from a closed session, ends the run with no capture and no report.
            this.camera.captureSession.stopRepeating();
            this.camera.captureSession.capture(requestBuilder.build(), captureCallback, null);
        }
        catch (Exception e) {
            // a failed capture is ignored
        }
    }

}
