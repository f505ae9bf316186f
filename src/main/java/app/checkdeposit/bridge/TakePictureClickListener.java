/*
 * Requests a JPEG picture only when the camera exists and the preview is ready, and clears the
 * ready flag so repeated taps wait for the picture callback.
 */
package app.checkdeposit.bridge;

import android.view.View;

public class TakePictureClickListener implements View.OnClickListener {
    public final CheckDepositCameraFragment owner;

    public TakePictureClickListener(CheckDepositCameraFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        if (owner.camera != null && owner.previewReady) {
            // get an image from the camera
            owner.camera.takePicture(owner.shutterCallback, null, owner.pictureCallback);
            owner.previewReady = false;
        }
    }
}
