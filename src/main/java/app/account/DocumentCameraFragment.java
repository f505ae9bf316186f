/*
 * Runs a Camera2 capture flow inside a dialog fragment. onResume starts a background handler
 * thread and opens the camera once the texture surface exists, and the device callback then starts
 * a repeating preview. Each tap posts a still capture, and its JPEG arrives through the image
 * reader listener on that thread. savePage writes the file off the UI thread, then on the UI
 * thread records the path, advances the next file name and restarts the preview. onPause closes
 * the camera before stopping the thread, and the collected paths go to callback on Done or are
 * deleted on Cancel.
 */
package app.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.checkdeposit.bridge.Camera2Choice;
import app.fieldmap.impl.ScreenFragment;

import com.solteto.nxaccounts.AutoFitTextureView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Camera2 document camera (dialog "Camera2BasicFragmentView"), the counterpart of the
 * android.hardware.Camera based CheckDepositCameraFragment: a preview on an AutoFitTextureView, one
 * JPEG still per tap saved as Image_doc_N.jpg in the app's external files, Done hands the pages to
 * callback.showUploadDetails("2") and Cancel deletes them and closes through callback.loadPages("2").
 * CaptureRunnable issues the still on the background thread and CameraCaptureCallback logs it.
 */
public class DocumentCameraFragment extends ScreenFragment implements View.OnClickListener {

	/**
	 * Must be set before Done or Cancel is tapped, because onClick uses it with no null check.
	 */
	public UploadDocumentTypeFragment callback;
	public AutoFitTextureView textureView;
	public ImageView takePictureButton;
	public TextView cancelText;
	public TextView doneText;

	public CameraDevice cameraDevice;
	public CameraCaptureSession captureSession;
	public ImageReader imageReader;
	public HandlerThread backgroundThread;
	public Handler backgroundHandler;
	public boolean flashSupported;

	/** File the next still is written to; replaced by a new name after each saved page. */
	public File imageFile;
	/**
	 * Counts saved pages and names the next file; after two saved pages it is 2 and the next file
	 * is Image_doc_2.jpg.
	 */
	public int imageCount = 0;
	/**
	 * Absolute paths in capture order. Done hands this same list object to callback, and Cancel
	 * deletes the files and then clears it.
	 */
	public ArrayList<String> imagePaths = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.documentcamera2, container, false);
		setCancelable(false);
		textureView = (AutoFitTextureView) view.findViewById(R.id.texture);
		takePictureButton = (ImageView) view.findViewById(R.id.takepicture);
		cancelText = (TextView) view.findViewById(R.id.canceltext);
		doneText = (TextView) view.findViewById(R.id.donetext);
		takePictureButton.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		doneText.setOnClickListener(this);
		// Stays disabled until savePage has written at least one page.
		doneText.setEnabled(false);
		// The first target is Image_doc_0.jpg, because imageCount starts at 0.
		imageFile = new File(getActivity().getExternalFilesDir(null), "Image_doc_" + imageCount + ".jpg");
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		startBackgroundThread();
		// The camera opens at once if the surface already exists; otherwise it waits for
		// onSurfaceTextureAvailable, because startPreview needs the SurfaceTexture.
		if (textureView.isAvailable()) {
			openCamera();
		} else {
			textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
				@Override
				public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
					openCamera();
				}

				@Override
				public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
				}

				@Override
				public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
					// Returning true lets the TextureView release the SurfaceTexture itself.
					return true;
				}

				@Override
				public void onSurfaceTextureUpdated(SurfaceTexture texture) {
				}
			});
		}
	}

	@Override
	public void onPause() {
		// The device and session are closed before the handler thread they report to is shut down.
		closeCamera();
		stopBackgroundThread();
		super.onPause();
	}

	public void startBackgroundThread() {
		// The guard makes repeated calls harmless, and stopBackgroundThread nulls the field so the
		// next onResume starts a fresh thread.
		if (backgroundThread == null) {
			backgroundThread = new HandlerThread("CameraBackground");
			backgroundThread.start();
			backgroundHandler = new Handler(backgroundThread.getLooper());
		}
	}

	public void stopBackgroundThread() {
		if (backgroundThread != null) {
			// quitSafely lets messages already due, such as a pending save, run before join
			// returns.
			backgroundThread.quitSafely();
			try {
				backgroundThread.join();
			} catch (InterruptedException e) {
				// Restores the interrupt flag that join cleared.
				Thread.currentThread().interrupt();
			}
			backgroundThread = null;
			backgroundHandler = null;
		}
	}

	/** Opens the first back-facing camera (else the first one) with a JPEG reader at its largest size. */
	@SuppressLint("MissingPermission")
	public void openCamera() {
		CameraManager manager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
		try {
			Camera2Choice choice = Camera2Choice.choose(manager);
			if (choice == null) {
				logEvent("No camera is available.");
				return;
			}
			flashSupported = choice.flash;
			// Height and width are swapped so the view matches a portrait display of the
			// landscape-oriented sensor size.
			textureView.setAspectRatio(choice.size.getHeight(), choice.size.getWidth());
			imageReader = choice.newReader();
			// The listener runs on backgroundHandler, so writing the file stays off the UI thread.
			imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
				@Override
				public void onImageAvailable(ImageReader reader) {
					savePage(reader);
				}
			}, backgroundHandler);
			manager.openCamera(choice.cameraId, new Camera2Choice.DeviceCallback() {
				@Override
				public void setDevice(CameraDevice camera) {
					cameraDevice = camera;
					// setDevice can pass null; cameraDevice is then cleared and no preview starts.
					if (camera != null) {
						startPreview();
					}
				}
			}, backgroundHandler);
		} catch (CameraAccessException | RuntimeException e) {
			reportError("openCamera()", e);
		}
	}

	public void startPreview() {
		try {
			SurfaceTexture texture = textureView.getSurfaceTexture();
			final Surface surface = new Surface(texture);
			final CaptureRequest.Builder preview = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
			preview.addTarget(surface);
			// The reader's surface has to be part of the session, because takePicture later
			// targets it with the still request.
			cameraDevice.createCaptureSession(Arrays.asList(surface, imageReader.getSurface()),
					new CameraCaptureSession.StateCallback() {
						@Override
						public void onConfigured(CameraCaptureSession session) {
							// The camera may have been closed by closeCamera while the session was
							// configuring, so the session is not kept.
							if (cameraDevice == null) {
								return;
							}
							captureSession = session;
							try {
								// Continuous-picture autofocus keeps the page in focus without an
								// explicit trigger.
								preview.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
								session.setRepeatingRequest(preview.build(), null, backgroundHandler);
							} catch (CameraAccessException | RuntimeException e) {
								Log.e("DocumentCameraFragment", "preview", e);
							}
						}

						@Override
						public void onConfigureFailed(CameraCaptureSession session) {
							Log.e("DocumentCameraFragment", "capture session not configured");
						}
					}, backgroundHandler);
		} catch (CameraAccessException | RuntimeException e) {
			reportError("startPreview()", e);
		}
	}

	/** Takes one still into imageReader; savePage writes it to imageFile. */
	public void takePicture() {
		// Taps do nothing until the preview session is configured.
		if (cameraDevice == null || captureSession == null) {
			return;
		}
		try {
			CaptureRequest.Builder still = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
			still.addTarget(imageReader.getSurface());
			still.set(CaptureRequest.JPEG_ORIENTATION, 90);
			// Stays unclickable until savePage's UI runnable re-enables it, so a second tap cannot
			// start a capture while one is pending.
			takePictureButton.setClickable(false);
			backgroundHandler.post(new CaptureRunnable(this, still, new CameraCaptureCallback(this)));
		} catch (CameraAccessException | RuntimeException e) {
			reportError("takePicture()", e);
		}
	}

	/** Writes the reader's next JPEG to imageFile and, on the UI thread, adds it as a page. */
	public void savePage(ImageReader reader) {
		// Captured before the write, because the UI runnable later replaces imageFile with the
		// next name.
		final File file = imageFile;
		boolean saved = false;
		try (Image image = reader.acquireNextImage(); FileOutputStream out = new FileOutputStream(file)) {
			out.write(Camera2Choice.jpegBytes(image));
			saved = true;
		} catch (Exception e) {
			Log.e("DocumentCameraFragment", "Error writing " + file, e);
		}
		final boolean pageSaved = saved;
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A failed write leaves the count, name and paths unchanged, so the next capture
				// reuses the same file name.
				if (pageSaved) {
					imagePaths.add(file.getAbsolutePath());
					imageCount++;
					imageFile = new File(getActivity().getExternalFilesDir(null), "Image_doc_" + imageCount + ".jpg");
					doneText.setEnabled(true);
				}
				takePictureButton.setClickable(true);
				// Skipped if onPause closed the camera in the meantime; otherwise a new session
				// restores the repeating preview.
				if (captureSession != null && cameraDevice != null) {
					startPreview();
				}
			}
		});
	}

	public void closeCamera() {
		Camera2Choice.close(captureSession, cameraDevice, imageReader);
		// Nulling these makes takePicture and the onConfigured guard return early after closing.
		captureSession = null;
		cameraDevice = null;
		imageReader = null;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.takepicture) {
			takePicture();
		} else if (id == R.id.donetext) {
			// Done with no saved pages does nothing.
			if (!imagePaths.isEmpty()) {
				callback.filePaths = imagePaths;
				callback.showUploadDetails("2");
			}
		} else if (id == R.id.canceltext) {
			for (String path : imagePaths) {
				// The result of delete is not checked; the list is cleared either way.
				new File(path).delete();
			}
			imagePaths.clear();
			callback.loadPages("2");
		}
	}
}
