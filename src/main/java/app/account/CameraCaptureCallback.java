/*
 * Capture callback for a DocumentCameraFragment. When a capture request completes, it only logs
 * the fragment's image file path under the "Camera2BasicFragment" tag and does not read the
 * capture result.
 */
package app.account;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.util.Log;

public class CameraCaptureCallback extends CameraCaptureSession.CaptureCallback{

        public final DocumentCameraFragment fragment;

        public CameraCaptureCallback(final DocumentCameraFragment fragment) {
            this.fragment = fragment;
        }

      @Override
      public void onCaptureCompleted(
           CameraCaptureSession session,
           CaptureRequest request,
          TotalCaptureResult result
      ) {
        Log.d("Camera2BasicFragment", fragment.imageFile.toString());
      }
  }
