/*
 * Drives a Camera2 check capture from the preview surface to a saved file. When the surface is
 * created, or on resume with a valid surface, openCamera picks a camera through Camera2Choice,
 * builds a JPEG reader and opens the device. The device callback stores the device and calls
 * startPreview, which creates one session over the preview surface and the reader. takePicture
 * sends a still to the reader, whose listener hands the bytes to onPictureTaken, and Save runs
 * saveCheckImage, which sets the result and finishes. cameraDevice, captureSession, imageReader
 * and previewReady are shared state that closeCamera resets.
 */
package app.checkdeposit.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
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
import java.util.Arrays;
import java.util.UUID;

/**
 * Camera2 capture for one side of a check, chosen instead of CheckDepositCameraFragment when
 * defaultPrefs cameraType is "Camera2". Same screen (preview_layout) and same result: the JPEG is
 * scaled to 1600 px wide, cropped, saved at quality 30 under a UUID name in the private files, and
 * EXTRA_PHOTO_FILENAME and EXTRA_CHECK_SIDE go back to the calling activity.
 */
public class CameraFragment extends Fragment {

    /** The preview surface; hidden by PreviewCaptureCallback once a still has been captured. */
    public SurfaceView camera;
    public ImageView imagePreview;
    public ImageView takePictureButton, retakeButton, saveButton, closeButton;
    public TextView instructionText;
    /** What the camera is doing, for the log. */
    public String statusText = "closed";
    /** Auto-flash exposure is asked for on the still when the camera has a flash. */
    public boolean autoExposure = false;
    /**
     * True only after a repeating preview request has been set, and until a still is requested or
     * the camera closes; takePicture returns early while it is false.
     */
    public boolean previewReady = false;
    /** 1 is the front of the check, 2 the back; echoed back in the result. */
    public int checkSide;

    /**
     * Owned by this fragment and released together by closeCamera, which also nulls them so
     * startPreview, takePicture and onResume can tell the camera is closed.
     */
    public CameraDevice cameraDevice;
    public CameraCaptureSession captureSession;
    public CaptureRequest.Builder previewRequest;
    public ImageReader imageReader;
    /** The JPEG of the last still, kept until Save or Retake. */
    public byte[] pictureBytes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.preview_layout, parent, false);
        // The hosting activity's intent must carry extras, since getExtras returns null when it
        // has none and the next line would then fail.
        Bundle inputData = requireActivity().getIntent().getExtras();
        // A missing EXTRA_CHECK_SIDE reads as 0, which labels the screen as the back, because only
        // 1 means the front.
        checkSide = inputData.getInt("EXTRA_CHECK_SIDE");

        TextView checkSideText = (TextView) v.findViewById(R.id.watermark_text);
        checkSideText.setText(checkSide == 1 ? "FRONT OF CHECK" : "BACK OF CHECK");
        instructionText = (TextView) v.findViewById(R.id.instruction_text);
        imagePreview = (ImageView) v.findViewById(R.id.image_preview);
        v.findViewById(R.id.deposit_camera_progressContainer).setVisibility(View.INVISIBLE);

        takePictureButton = (ImageView) v.findViewById(R.id.deposit_camera_takePictureButton);
        takePictureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                takePicture();
            }
        });
        retakeButton = (ImageView) v.findViewById(R.id.retake_photo);
        retakeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The session is still alive after a still, so startPreview only restarts the
                // repeating preview request on it instead of building a new session.
                pictureBytes = null;
                setPreviewState(false);
                startPreview();
            }
        });
        saveButton = (ImageView) v.findViewById(R.id.save_image);
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Save does nothing until a still has arrived through onPictureTaken.
                if (pictureBytes != null) {
                    saveCheckImage(pictureBytes);
                }
            }
        });
        closeButton = (ImageView) v.findViewById(R.id.close_camera);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The camera is released before finishing so the device is not held while the
                // activity goes away.
                closeCamera();
                requireActivity().finish();
            }
        });

        camera = (SurfaceView) v.findViewById(R.id.deposit_camera_surfaceView);
        camera.getHolder().addCallback(new SurfaceHolder.Callback() {
            public void surfaceCreated(SurfaceHolder holder) {
                // Opening waits for the surface because startPreview targets the holder's surface.
                openCamera();
            }

            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            public void surfaceDestroyed(SurfaceHolder holder) {
                closeCamera();
            }
        });
        setPreviewState(false);
        return v;
    }

    /** Capture mode shows the live preview and the shutter; preview mode the still with Retake and Save. */
    public void setPreviewState(boolean showPicture) {
        retakeButton.setVisibility(showPicture ? View.VISIBLE : View.INVISIBLE);
        saveButton.setVisibility(showPicture ? View.VISIBLE : View.INVISIBLE);
        imagePreview.setVisibility(showPicture ? View.VISIBLE : View.GONE);
        takePictureButton.setVisibility(showPicture ? View.INVISIBLE : View.VISIBLE);
        closeButton.setVisibility(showPicture ? View.INVISIBLE : View.VISIBLE);
        camera.setVisibility(showPicture ? View.INVISIBLE : View.VISIBLE);
        instructionText.setText(showPicture ? "PREVIEW" : getString(R.string.instruction));
    }

    /** Opens the first back-facing camera (else the first one) with a JPEG reader at its largest size. */
    @SuppressLint("MissingPermission")
    public void openCamera() {
        CameraManager manager = (CameraManager) requireActivity().getSystemService(Context.CAMERA_SERVICE);
        try {
            // choose returns null only when the device lists no cameras.
            Camera2Choice choice = Camera2Choice.choose(manager);
            if (choice == null) {
                requireActivity().runOnUiThread(new ToastRunnable(this, requireActivity(), "No camera is available."));
                return;
            }
            autoExposure = choice.flash;
            // The reader must exist before startPreview runs, because the session is built over
            // its surface.
            imageReader = choice.newReader();
            imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(ImageReader reader) {
                    // try-with-resources closes each Image after its bytes are copied; the reader
                    // holds at most two, and acquireNextImage fails once both are held unclosed.
                    try (Image image = reader.acquireNextImage()) {
                        onPictureTaken(Camera2Choice.jpegBytes(image));
                    }
                }
            }, null);
            statusText = "opening " + choice.cameraId;
            // A null handler delivers the device callbacks on the looper of the thread that called
            // openCamera.
            manager.openCamera(choice.cameraId, new Camera2Choice.DeviceCallback() {
                @Override
                public void setDevice(CameraDevice device) {
                    // setDevice(null) after a disconnect or error leaves cameraDevice null, so
                    // later preview and capture calls return early.
                    cameraDevice = device;
                    if (device != null) {
                        startPreview();
                    }
                }

                @Override
                public void onError(CameraDevice device, int error) {
                    // The base onError closes the device and clears cameraDevice through
                    // setDevice(null) before the error code is recorded.
                    super.onError(device, error);
                    statusText = "error " + error;
                }
            }, null);
        } catch (CameraAccessException | RuntimeException e) {
            // SecurityException, thrown when the camera permission is missing, is a
            // RuntimeException and so also ends here with a toast.
            Log.e("CameraFragment", "Could not open the camera", e);
            requireActivity().runOnUiThread(new ToastRunnable(this, requireActivity(), "The camera could not be opened."));
        }
    }

    /** Starts the repeating preview on the surface; the session also feeds the JPEG reader. */
    public void startPreview() {
        // Nothing happens before the device has opened; setDevice calls this again once it has.
        if (cameraDevice == null) {
            return;
        }
        try {
            previewRequest = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewRequest.addTarget(camera.getHolder().getSurface());
            previewRequest.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            // An existing session, as after Retake, is reused and only its repeating request is
            // replaced.
            if (captureSession != null) {
                captureSession.setRepeatingRequest(previewRequest.build(), null, null);
                previewReady = true;
                return;
            }
            // Both surfaces must be in the session from the start, because takePicture targets the
            // reader surface and a request may only target surfaces the session was created with.
            cameraDevice.createCaptureSession(Arrays.asList(camera.getHolder().getSurface(), imageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(CameraCaptureSession session) {
                            // The camera may have been closed while the session was configuring;
                            // the session is then left unused.
                            if (cameraDevice == null) {
                                return;
                            }
                            captureSession = session;
                            try {
                                session.setRepeatingRequest(previewRequest.build(), null, null);
                                statusText = "previewing";
                                previewReady = true;
                            } catch (CameraAccessException | RuntimeException e) {
                                Log.e("CameraFragment", "Could not start preview", e);
                            }
                        }

                        @Override
                        public void onConfigureFailed(CameraCaptureSession session) {
                            statusText = "session not configured";
                        }
                    }, null);
        } catch (CameraAccessException | RuntimeException e) {
            Log.e("CameraFragment", "Could not start preview", e);
        }
    }

    /** One still into the JPEG reader; a tap before the preview runs, or a second tap, does nothing. */
    public void takePicture() {
        if (cameraDevice == null || captureSession == null || !previewReady) {
            return;
        }
        // Cleared before the request is built so a second tap returns at the guard above;
        // startPreview sets it again on Retake.
        previewReady = false;
        try {
            CaptureRequest.Builder still = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            still.addTarget(imageReader.getSurface());
            still.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            statusText = "capturing";
            // The still targets only the reader surface, so the JPEG arrives through the listener
            // set in openCamera.
            new CaptureRequestTask(this, still, new PreviewCaptureCallback(this)).run();
        } catch (CameraAccessException | RuntimeException e) {
            Log.e("CameraFragment", "Could not take the picture", e);
        }
    }

    /** The captured JPEG: shown in place of the preview until Save or Retake. */
    public void onPictureTaken(final byte[] jpeg) {
        // The reader listener was registered with a null handler, so the switch to preview mode is
        // posted to the UI thread, where views may be changed.
        requireActivity().runOnUiThread(new Runnable() {
            public void run() {
                pictureBytes = jpeg;
                imagePreview.setImageBitmap(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
                setPreviewState(true);
            }
        });
    }

    /**
     * Scales the image to 1600 px wide, crops it as CheckDepositCameraFragment does, writes it at
     * JPEG quality 30 to a private file and finishes the activity with the result.
     */
    public void saveCheckImage(byte[] data) {
        // A random UUID gives each save a new file name, so an earlier image is not overwritten.
        String fileName = UUID.randomUUID().toString() + ".jpg";
        boolean saved = false;
        try {
            Bitmap image = BitmapFactory.decodeByteArray(data, 0, data.length);
            // Integer math keeps the aspect ratio: a 4000x3000 JPEG gives 3000 * 1600 / 4000 =
            // 1200, so the scaled bitmap is 1600x1200.
            int newHeight = (image.getHeight() * 1600) / image.getWidth();
            Bitmap scaled = Bitmap.createScaledBitmap(image, 1600, newHeight, true);
            // The crop starts 90 px in and 110 px down, is 1325 px wide and 260 px shorter than
            // the scaled image; for 1600x1200 that is 1325x940. Any failure in these steps,
            // including a null bitmap from undecodable bytes, is caught below and becomes
            // RESULT_CANCELED.
            Bitmap cropped = Bitmap.createBitmap(scaled, 90, 110, 1325, scaled.getHeight() - 220 - 40);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            cropped.compress(Bitmap.CompressFormat.JPEG, 30, out);
            try (FileOutputStream file = requireActivity().openFileOutput(fileName, Context.MODE_PRIVATE)) {
                file.write(out.toByteArray());
            }
            // Set only after the write has finished, so a failed write reports a cancel.
            saved = true;
        } catch (Exception e) {
            Log.e("CameraFragment", "Error writing to file " + fileName, e);
        }
        if (saved) {
            Intent result = new Intent();
            result.putExtra("EXTRA_PHOTO_FILENAME", fileName);
            result.putExtra("EXTRA_CHECK_SIDE", checkSide);
            requireActivity().setResult(Activity.RESULT_OK, result);
        } else {
            requireActivity().setResult(Activity.RESULT_CANCELED);
        }
        // The camera is closed and the activity finished whether or not the save succeeded.
        closeCamera();
        requireActivity().finish();
    }

    public void closeCamera() {
        // previewReady is cleared first so a tap during close cannot start a capture; the helper
        // closes the session, device and reader in that order and skips any that are null.
        previewReady = false;
        Camera2Choice.close(captureSession, cameraDevice, imageReader);
        captureSession = null;
        cameraDevice = null;
        imageReader = null;
        statusText = "closed";
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a pause the surface is still there, so surfaceCreated will not reopen the camera.
        android.view.Surface surface = camera.getHolder().getSurface();
        if (cameraDevice == null && surface != null && surface.isValid()) {
            openCamera();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released on every pause; onResume reopens it when the surface survived.
        closeCamera();
    }
}
