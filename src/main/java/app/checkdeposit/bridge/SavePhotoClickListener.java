/*
 * Holds the JPEG bytes captured for one shot and, on click, hands them to the fragment's save
 * routine, which writes the file and finishes the activity.
 */
package app.checkdeposit.bridge;

import android.view.View;

public class SavePhotoClickListener implements View.OnClickListener {
    public final CheckDepositCameraFragment owner;
    public final byte[] imageBytes;

    public SavePhotoClickListener(CheckDepositCameraFragment owner, byte[] imageBytes) {
        this.owner = owner;
        this.imageBytes = imageBytes;
    }

    public void onClick(View v) {
        CheckDepositCameraFragment.saveCheckImage(owner, imageBytes);
    }
}
