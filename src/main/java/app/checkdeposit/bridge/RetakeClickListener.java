/*
 * Returns the camera screen to capture mode and restarts the preview, which taking a picture
 * stops, so another shot can be taken.
 */
package app.checkdeposit.bridge;

import android.view.View;

public class RetakeClickListener implements View.OnClickListener {
    public final CheckDepositCameraFragment owner;

    public RetakeClickListener(CheckDepositCameraFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.setPreviewState("invisible");
        owner.camera.startPreview();
    }
}
