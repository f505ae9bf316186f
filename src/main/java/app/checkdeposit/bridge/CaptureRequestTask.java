/*
 * Takes one capture on the owning CameraFragment's session: it may switch auto-exposure to
 * auto-flash, stops the repeating request, then submits a single request built from the shared
 * builder.
 */
package app.checkdeposit.bridge;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.util.Log;

public class CaptureRequestTask implements Runnable {
    public final CameraFragment owner;
    public final CaptureRequest.Builder requestBuilder;
    public final CameraCaptureSession.CaptureCallback callback;

    public CaptureRequestTask(CameraFragment fragment, CaptureRequest.Builder builder, CameraCaptureSession.CaptureCallback captureCallback) {
        owner = fragment;
        requestBuilder = builder;
        callback = captureCallback;
    }

    @Override
    public void run() {
        try {
            // The flash mode is only set when the owner has autoExposure on; otherwise the
            // builder's current AE mode is used.
            if (owner.autoExposure)
                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                        CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
            owner.captureSession.stopRepeating();
            // With a null handler, camera2 delivers the callback on the calling thread's looper.
            owner.captureSession.capture(requestBuilder.build(), callback, null);
        }catch (Exception exception){
            // Any failure, such as a closed session, is only logged, and the capture is not
            // retried.
            Log.e("Exception","Exception caught", exception);
        }
    }
}
