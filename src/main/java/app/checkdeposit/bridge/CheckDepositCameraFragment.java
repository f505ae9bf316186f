/*
 * Captures one side of a check with the device camera and returns it to the launching activity as
 * a saved JPEG file. onResume opens the camera and onPause releases it, while
 * CameraSurfaceCallback attaches and starts the preview on the shared camera field. A capture
 * click takes a picture, and the picture callback switches to review controls and binds retake and
 * save listeners to the captured bytes. Saving scales, crops and compresses the image, writes it
 * to private storage, and finishes the activity with the file name and side as result extras.
 */
package app.checkdeposit.bridge;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solteto.netx360.R;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.UUID;

public class CheckDepositCameraFragment extends Fragment {

    /**
     * Shared with CameraSurfaceCallback and the click listeners; every release here and in the
     * surface callback sets it to null, which their null checks rely on.
     */
    public Camera camera;

    public SurfaceView surfaceView;

    public View progressContainer;

    public ImageView takePictureButton;

    public ImageView retakeButton, saveButton, closeButton;

    public TextView instructionText;

    /**
     * Gates TakePictureClickListener: cleared when a picture is requested and set again by
     * setPreviewState, so a second tap before the callback runs takes no picture.
     */
    public boolean previewReady = false;

    /**
     * Read from the launching intent: 1 labels the screen as the front and any other value as the
     * back, and the value is echoed back in the result.
     */
    public int checkSide;

    public Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        public void onShutter() {
            // Do nothing, but you could play a sound or dim the screen
        }
    };

    // Handles data for raw picture
    public Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        // The bytes come from the JPEG slot of takePicture, since the raw callback passed there is
        // null.
        public void onPictureTaken(byte[] data, Camera camera) {
            // Once a picture becomes available, show the preview controls.
            setPreviewState("visible");

            retakeButton.setOnClickListener(new RetakeClickListener(CheckDepositCameraFragment.this));

            // Save the photo once it is confirmed
            saveButton.setOnClickListener(new SavePhotoClickListener(CheckDepositCameraFragment.this, data));

        }

    };

    /*
     * This method switches the controls between preview mode and capture mode
     */
    public final void setPreviewState(String visibleWidgets) {

        // Only "visible", in any letter case, shows the review controls; every other string
        // restores the capture controls.
        if (visibleWidgets.equalsIgnoreCase("visible")) {
            retakeButton.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.VISIBLE);
            takePictureButton.setVisibility(View.INVISIBLE);
            closeButton.setVisibility(View.INVISIBLE);
            instructionText.setText("PREVIEW");
        } else {
            retakeButton.setVisibility(View.INVISIBLE);
            saveButton.setVisibility(View.INVISIBLE);
            takePictureButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            instructionText.setText(getString(R.string.instruction));
        }

        // Set on both paths, so after a retake restarts the preview another picture can be taken.
        previewReady = true;
    }


    public static void saveCheckImage(CheckDepositCameraFragment instance, byte[] data) {
        boolean isSaveSuccess = false;
        String sfName = UUID.randomUUID()
                .toString() + ".jpg";
        FileOutputStream osw = null;
        Bitmap inImage = BitmapFactory.decodeByteArray(data, 0, data.length);
        int width = inImage.getWidth();
        int height = inImage.getHeight();
        int newWidth = 1600;
        // The height keeps the aspect ratio at a fixed width; e.g. a 4000x3000 photo becomes
        // 1600x1200, and the crop below starts at (90, 110) and takes 1325 by 1200 - 220 - 40 =
        // 940 pixels.
        int newHeight = (height * newWidth) / width;

        Bitmap inImageResize = Bitmap.createScaledBitmap(inImage, newWidth, newHeight, true);
        int x = 90;
        int y = 110;

        int cropWidth = 1325;

        int rightmargin = 40;
        int bottommargin = 220;

        inImageResize = Bitmap.createBitmap(inImageResize, x, y, cropWidth,
                inImageResize.getHeight() - bottommargin - rightmargin);

        ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
        // Quality 30 on the 0-100 JPEG scale keeps the stored file small.
        inImageResize.compress(Bitmap.CompressFormat.JPEG, 30, byteArray);
        byte[] outImage = byteArray.toByteArray();

        try {
            osw = instance.requireActivity()
                    .openFileOutput(sfName, Context.MODE_PRIVATE);
            osw.write(outImage);
            isSaveSuccess = true;
        } catch (Exception e) {
            Log.e("CheckDepositCameraFragment", "Error writing to file " + sfName, e);
        } finally {
            if (osw != null) {
                try {
                    osw.close();
                } catch (Exception e) {
                    Log.e("CheckDepositCameraFragment", "Error closing file " + sfName, e);
                    // A failed close also counts as a failed save, so the caller receives a
                    // cancelled result.
                    isSaveSuccess = false;
                }
            }
        }

        if (isSaveSuccess) {
            final Intent i = new Intent();
            i.putExtra("EXTRA_PHOTO_FILENAME", sfName);
            i.putExtra("EXTRA_CHECK_SIDE", instance.checkSide);
            instance.requireActivity().setResult(Activity.RESULT_OK, i);
            Log.i("CheckDepositCameraFragment", "JPEG saved at " + sfName);
        } else {
            instance.requireActivity().setResult(Activity.RESULT_CANCELED);
            Log.i("CheckDepositCameraFragment", "Photo is not saved !");
        }

        // The activity finishes whether or not the write worked, after its result has been set.
        instance.requireActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.preview_layout, parent, false);

        Bundle inputData = requireActivity().getIntent().getExtras();

        checkSide = inputData.getInt("EXTRA_CHECK_SIDE");
        inputData.getBoolean("EXTRA_IS_TABLET");

        TextView checkSideText = (TextView) v.findViewById(R.id.watermark_text);
        checkSideText.setText(checkSide == 1 ? "FRONT OF CHECK" : "BACK OF CHECK");

        retakeButton = (ImageView) v.findViewById(R.id.retake_photo);

        saveButton = (ImageView) v.findViewById(R.id.save_image);

        closeButton = (ImageView) v.findViewById(R.id.close_camera);
        closeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Release the camera
                if (camera != null) {
                    camera.release();
                    camera = null;
                }
                // Finishing without setting a result leaves the caller with the default cancelled
                // result.
                requireActivity().finish();
            }
        });

        takePictureButton = (ImageView) v.findViewById(R.id.deposit_camera_takePictureButton);

        instructionText = (TextView) v.findViewById(R.id.instruction_text);

        // Must run after every control and the instruction text are looked up, since it touches
        // them all; it starts the screen in capture mode.
        setPreviewState("invisible");

        takePictureButton.setOnClickListener(new TakePictureClickListener(this));

        progressContainer = v.findViewById(R.id.deposit_camera_progressContainer);
        progressContainer.setVisibility(View.INVISIBLE);

        ImageView imgItemView = (ImageView) v.findViewById(R.id.image_preview);

        surfaceView = (SurfaceView) v.findViewById(R.id.deposit_camera_surfaceView);
        SurfaceHolder holder = surfaceView.getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(new CameraSurfaceCallback(this));

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Release the camera immediately on pause event
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onResume() {
        super.onResume();

        // Opens camera index 0 on each resume to pair with the release in onPause; the surface
        // callbacks then configure and preview it.
        camera = Camera.open(0);
    }
}
