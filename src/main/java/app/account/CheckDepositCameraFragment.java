/*
 * Runs a camera screen that captures check pages with the legacy Camera API, saves each accepted
 * shot as a downscaled, rotated JPEG in the app's external files directory, and shows the saved
 * pages in a child grid fragment. The camera is opened in onResume and released in onPause. Taps
 * reach onClick, which for two buttons picks a branch from the button's current label, so those
 * labels act as the screen's state. Accepted files are collected in imagePaths, which
 * updateThumbnails turns into grid rows that the grid reads back through getLinkedRowsFor and
 * getListMapsFor. Cancel and Done hand control to callback, which must be set before either is
 * tapped.
 */
package app.account;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.ui.section.BaseSectionFragment;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class CheckDepositCameraFragment extends ScreenFragment implements
		View.OnClickListener {

	public ImageView takePictureButton;
	public FrameLayout imagesContainer;
	public TextView retakeText;
	public TextView acceptText;
	public TextView deleteText;
	public ImageView previewImage;
	public TextView previewText;
	public TextView cancelText;

	public TextView doneText;
	/**
	 * JPEG bytes from the last capture, held until Accept decodes and writes them.
	 */
	public byte[] pictureData;
	public boolean pictureTaken;

	/**
	 * Index into imagePaths of the page last opened by onItemResult; the delete and retake buttons
	 * act on this index.
	 */
	public int selectedIndex;

	public boolean showPreview;
	public Camera camera;
	public SurfaceView surfaceView;

	/**
	 * File the next accepted photo is written to, named Image_doc_<imageCount>.jpg and replaced
	 * with a fresh File after each successful save.
	 */
	public File outputFile;
	/**
	 * Absolute paths of saved pages in page order; each index matches the same index in gridItems.
	 */
	public ArrayList<String> imagePaths = new ArrayList<String>();

	/**
	 * Counter used only in output file names; it only grows, so after three saves the next file is
	 * Image_doc_3.jpg even if pages were deleted.
	 */
	public int imageCount = 0;
	/**
	 * Set by retakepreview so the next successful save is inserted at selectedIndex instead of
	 * appended.
	 */
	public boolean replaceMode = false;

	public String thumbnailPrefix = "thumbnail";

	/**
	 * One row per page, keyed by the 1-based page number as text and holding its "Page  N" label.
	 */
	public LinkedList<HashMap<String, String>> gridItems = null;

	/**
	 * Equals 1 until the grid fragment is first created; after that updateThumbnails only reloads
	 * the existing grid.
	 */
	public int pageState = 1;

	public ConfigSectionFragment pagedGrid = null;
	public SectionConfig gridConfig = new SectionConfig();
	/**
	 * Empty by default, so the grid's enableLoadMore argument is never set.
	 */
	public String loadMoreUrl = "";

	public Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
		@Override
		public void onShutter() {
			// nothing to do
		}
	};

	/**
	 * Passed as the JPEG callback of takePicture, so data holds compressed JPEG bytes rather than
	 * raw sensor data.
	 */
	public Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			Log.d("here", "picture taken");

			// Relabelling Cancel to Retake and Done to Accept switches onClick to its
			// capture-review branches.
			pictureData = data;
			pictureTaken = true;
			cancelText.setText("Retake");
			doneText.setText("Accept");
			doneText.setTextColor(getResources().getColor(
					R.color.accepttext));
			doneText.setClickable(true);
			takePictureButton.setVisibility(View.INVISIBLE);
			previewText.setVisibility(View.VISIBLE);

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
		if (intentFactory != null)
			((ScreenIntent) intentFactory).getStringExtra("SelectedRow");
	}

	/**
	 * Receives loadPages on Cancel and the path list plus showUploadDetails on Done.
	 */
	public UploadDocumentTypeFragment callback;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View camerWindow = inflater.inflate(
				R.layout.documentcamera1, container, false);
		setCancelable(false);
		outputFile = new File(getActivity().getExternalFilesDir(null),
				"Image_doc_" + imageCount + ".jpg");

		takePictureButton = ((ImageView) camerWindow
				.findViewById(R.id.takepicture));
		cancelText = ((TextView) camerWindow.findViewById(R.id.canceltext));

		cancelText.setOnClickListener((View.OnClickListener) this);

		// Portrait is forced while capturing; the leave paths restore landscape on tablets.
		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		surfaceView = ((SurfaceView) camerWindow
				.findViewById(R.id.deposit_camera_surfaceView));

		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// The surface holder reports its lifecycle events to a CameraSurfaceCallback built around
		// this fragment.
		surfaceView.getHolder().addCallback(new CameraSurfaceCallback(this));

		// Starts every new view with no pages.
		imagePaths = new ArrayList<String>();

		imagesContainer = ((FrameLayout) camerWindow
				.findViewById(R.id.imagesContainer));
		previewImage = ((ImageView) camerWindow
				.findViewById(R.id.previewimage));

		if (isTablet(getActivity().getApplicationContext())) {

			previewImage.setScaleType(ImageView.ScaleType.FIT_XY);

		}

		deleteText = ((TextView) camerWindow.findViewById(R.id.deletetext));
		doneText = ((TextView) camerWindow.findViewById(R.id.donetext));
		retakeText = ((TextView) camerWindow
				.findViewById(R.id.retakepreview));
		acceptText = ((TextView) camerWindow
				.findViewById(R.id.acceptpreview));
		previewText = ((TextView) camerWindow
				.findViewById(R.id.previewtext));
		takePictureButton.setOnClickListener((View.OnClickListener) this);
		deleteText.setOnClickListener((View.OnClickListener) this);
		doneText.setOnClickListener((View.OnClickListener) this);
		retakeText.setOnClickListener((View.OnClickListener) this);
		acceptText.setOnClickListener((View.OnClickListener) this);

		// With no pages yet this hides the thumbnail strip and disables Done.
		updateThumbnails();

		return camerWindow;

	}

	@Override
	public void onPause() {
		// marks the lifecycle callback as handled
		super.onPause();
		if (camera != null) {
			// The camera is released here and reopened in onResume, so it is not held while the fragment
			// is inactive.
			camera.release();
			camera = null;
		}
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onResume() {
		// marks the lifecycle callback as handled
		super.onResume();
		// Reopens camera 0 each time the fragment resumes, pairing with the release in onPause.
		camera = Camera.open(0);
	}

	/**
	 * Rebuilds gridItems from imagePaths and shows or refreshes the thumbnail grid, enabling Done
	 * only when at least one page exists.
	 */
	public void updateThumbnails() {
		if (imagePaths.isEmpty()) {
			imagesContainer.setVisibility(View.INVISIBLE);
			doneText.setTextColor(getResources().getColor(
					R.color.whiteColor));
			doneText.setAlpha(0.5f);
			doneText.setClickable(false);

			return;
		}

		imagesContainer.setVisibility(View.VISIBLE);

		gridItems = null;
		gridItems = new LinkedList<HashMap<String, String>>();

		int pageIndex = 0;
		ArrayList<String> sectionHeaders = new ArrayList<String>();
		// Example: with two paths the loop yields "Page  1" and "Page  2", and the next loop
		// builds rows {"1"="Page  1"} and {"2"="Page  2"}.
		while (pageIndex < imagePaths.size()) {
			sectionHeaders.add("Page  " + (pageIndex + 1));
			pageIndex++;
		}

		for (pageIndex = 0; pageIndex < imagePaths.size(); pageIndex++) {

			HashMap<String, String> listRow = new HashMap<String, String>();

			listRow.put(Integer.toString(pageIndex + 1),
					sectionHeaders.get(pageIndex));
			gridItems.add(listRow);

		}

		// The first call with pages builds a ConfigSectionFragment and commits it into
		// imagesContainer; later calls call reloadSections on it so it rereads gridItems.
		if (pageState == 1) {
			FragmentManager fragmentManager = getChildFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			if (pagedGrid != null)
				gridConfig.scrollPosition = ((BaseSectionFragment) pagedGrid).firstVisibleItem;
			Bundle arguments = new Bundle();
			arguments.putBoolean("enablePullToRefresh", true);
			if ((loadMoreUrl != null)
					&& (loadMoreUrl.trim().length() > 0)) {
				arguments.putBoolean("enableLoadMore", true);
			}
			gridConfig.rowLayout = R.layout.preview_thumbnails_view;
			// With this fragment as data source, the grid asks getLinkedRowsFor and getListMapsFor
			// for its rows.
			gridConfig.dataSource = this;
			pagedGrid = new ConfigSectionFragment(gridConfig, arguments);
			((BaseSectionFragment) pagedGrid).useGrid = true;

			((BaseSectionFragment) pagedGrid)
					.setArguments(pagedGrid.arguments);
			((BaseSectionFragment) pagedGrid).stickyEnabled = true;
			((BaseSectionFragment) pagedGrid).sectionFilter = thumbnailPrefix;
			((BaseSectionFragment) pagedGrid).spanCount = 1;
			((BaseSectionFragment) pagedGrid).orientation = 0;

			fragmentTransaction.replace(R.id.imagesContainer,
					pagedGrid, null);
			fragmentTransaction.commit();

			pageState = (pageState + 1);

		} else {
			((BaseSectionFragment) pagedGrid).reloadSections();
		}

		doneText.setTextColor(getResources().getColor(
				R.color.donetext));
		doneText.setAlpha(1.0f);
		doneText.setClickable(true);
	}

	/**
	 * Reads the isTablet boolean resource, so the answer comes from resource qualifiers rather
	 * than from screen size measured in code.
	 */
	public static boolean isTablet(Context context) {
		return context.getResources().getBoolean(R.bool.isTablet);
	}

	/**
	 * Branches that break fall through to updateThumbnails and startPreview at the end; branches
	 * that return skip both. The restart is needed because the Camera API stops preview after
	 * takePicture.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.takepicture: {
			if (camera != null) {
				// Disabling the button blocks a second takePicture before the callback runs. It is
				// clickable again after Retake or Accept.
				CheckDepositCameraFragment.this.takePictureButton
						.setClickable(false);
				camera.takePicture(shutterCallback, null, pictureCallback);
			}
			return;
		}

		// The label decides the action: Retake discards the pending capture, Cancel leaves the
		// screen.
		case R.id.canceltext: {
			String depositeText = cancelText.getText().toString();
			if (depositeText.equalsIgnoreCase("Retake")) {
				// Clears any file at the pending output path and rebuilds the File with the
				// current imageCount so the next Accept writes there.
				if (outputFile.exists()) {
					outputFile.delete();
				}
				outputFile = new File(getActivity().getExternalFilesDir(null),
						"Image_doc_" + imageCount + ".jpg");
				previewText.setVisibility(View.INVISIBLE);
				cancelText.setText("Cancel");

				doneText.setText("Done");
				if (!imagePaths.isEmpty())
					doneText.setTextColor(getResources().getColor(
							R.color.donetext));
				else {
					doneText.setTextColor(getResources().getColor(
							R.color.whiteColor));
					doneText.setAlpha(0.5f);
					doneText.setClickable(false);
				}

				deleteText.setVisibility(View.INVISIBLE);
				takePictureButton.setVisibility(View.VISIBLE);
				takePictureButton.setClickable(true);
			} else if (depositeText.equalsIgnoreCase("Cancel")) {
				// With no saved pages the screen is left at once; otherwise a dialog asks before
				// discarding them.
				if (imagePaths.size() == 0) {

					if (isTablet(getActivity()
							.getApplicationContext())) {

						getActivity().setRequestedOrientation(
								ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

					} 
					callback.loadPages("1");
				} else {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

					alertDialogBuilder.setMessage("If you leave, your progress will be lost");
					alertDialogBuilder.setTitle("Are you sure?");

					alertDialogBuilder.setPositiveButton("Leave", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							if (isTablet(getActivity()
									.getApplicationContext())) 
								getActivity().setRequestedOrientation(
										ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

							// Deletes every saved page file before leaving, since the path list is
							// not passed on.
							for (int index=0;index<imagePaths.size();index++)
							{
								File tempFile=new File(imagePaths.get(index));
								tempFile.delete();
							}

							callback.loadPages("1");

						}
					});

					alertDialogBuilder.setNegativeButton("Stay", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
						}
					});

					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
		
				}
				return;
			} else {
				return;
			}
			// Reached only from the Retake branch, which then refreshes thumbnails and restarts
			// the preview.
			break;
		}

		// Accept saves the pending capture; Done hands the pages to the callback.
		case R.id.donetext: {
			String depositeText = doneText.getText().toString();
			if (depositeText.equalsIgnoreCase("Accept")) {
				byte[] data = pictureData;
				String fileName = UUID.randomUUID().toString() + ".jpg";

				Context context = getActivity().getApplicationContext();

				// A bounds-only decode gives the size without allocating pixels. Example:
				// 3264x2448 exceeds the limits, halves are 1632 and 1224, and the loop stops at
				// sampleRatio 2 because 1224/2 is below 1080, so decoding yields 1632x1224.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, options);
				int heightRatio = options.outHeight;
				int widthRatio = options.outWidth;
				int sampleRatio = 1;
				if (heightRatio > 1080 || widthRatio > 720) {
					int halfHeight = heightRatio / 2;
					int halfWidth = widthRatio / 2;

					// Calculate the largest sampleSize value that is a power of
					// 2 and keeps both
					// height and width larger than the requested height and
					// width.
					while (((halfHeight / sampleRatio) >= 1080)
							&& ((halfWidth / sampleRatio) >= 720)) {
						sampleRatio *= 2;
					}
				}
				options.inSampleSize = sampleRatio;
				options.inJustDecodeBounds = false;

				Bitmap scaledBitmap = BitmapFactory.decodeByteArray(data, 0,
						data.length, options);

				// Target long side is 1600; the short side keeps the aspect ratio. For 1632x1224:
				// 1224*1600/1632 = 1200, giving 1600x1200 before rotation and 1200x1600 after.
				int scaledHeight = 1600;
				
				int actualHeight = scaledBitmap.getHeight();
				int actualWidth = scaledBitmap.getWidth();
				int scaledWidth=(actualHeight*scaledHeight)/actualWidth;

				Matrix matrix = new Matrix();

				matrix.postRotate(90);

				// compressed JPEG bytes
				ByteArrayOutputStream blob = new ByteArrayOutputStream();

				// scale to 1600 px wide, then rotate by 90 degrees
				scaledBitmap = Bitmap.createScaledBitmap(
						scaledBitmap, scaledHeight, scaledWidth, true);

				Bitmap rotatedScaledBitmap = Bitmap.createBitmap(
						scaledBitmap, 0, 0, scaledBitmap.getWidth(),
						scaledBitmap.getHeight(), matrix, true);

				// Quality is 30 on tablets and phones alike.
				int presentQ;

				if (isTablet(context)) {

					presentQ = 30;

				} else {

					presentQ = 30;
				}

				rotatedScaledBitmap.compress(Bitmap.CompressFormat.JPEG,
						presentQ, blob);

				byte[] scaledData = blob.toByteArray();

				// write the scaled bitmap data for the photo to a file

				FileOutputStream outStream = null;
				String message;
				boolean saveSuccessful = false;
				// saveSuccessful ends true only if the write and both close calls finish; the
				// bytes go to outputFile, while fileName only labels the log lines.
				try {
					outStream = new FileOutputStream(outputFile);
					outStream.write(scaledData);
					outStream.close();
					saveSuccessful = true;
				} catch (Exception e) {
					Log.e("CheckDepositCameraFragment", "Error writing to file "
							+ fileName, e);
				} finally {
					try {
						if (outStream != null) {
							outStream.close();
						}
					} catch (Exception e) {
						Log.e("CheckDepositCameraFragment",
								"Error closing file " + fileName, e);
						saveSuccessful = false;
					}
				}

				if (saveSuccessful) {

					// Inserting at selectedIndex puts a retaken page back where retakepreview
					// removed the old one.
					if (replaceMode) {
						imagePaths.add(selectedIndex,
								outputFile.getAbsolutePath());
						replaceMode = false;
					} else {
						imagePaths.add(outputFile.getAbsolutePath());
					}
					// Advances the counter and prepares the next output file so the saved page is
					// not overwritten.
					imageCount = imageCount + 1;
					outputFile = new File(getActivity()
							.getExternalFilesDir(null), "Image_doc_"
							+ imageCount + ".jpg");
					takePictureButton.setClickable(true);

					message = "JPEG saved at " + fileName;

				} else {
					takePictureButton.setClickable(true);
					message = "Photo is not saved !";
				}

				Log.i("CheckDepositCameraFragment", message);

				previewText.setVisibility(View.INVISIBLE);
				cancelText.setText("Cancel");
				doneText.setText("Done");
				if (!imagePaths.isEmpty()) {
					doneText.setTextColor(getResources().getColor(
							R.color.donetext));

				} else {
					doneText.setClickable(false);
					doneText.setTextColor(getResources().getColor(
							R.color.whiteColor));
					doneText.setAlpha(0.5f);
				}
				deleteText.setVisibility(View.INVISIBLE);
				takePictureButton.setVisibility(View.VISIBLE);
			} else if (depositeText.equalsIgnoreCase("Done")) {
				// Passes this same list object, not a copy, to the callback.
				callback.filePaths = this.imagePaths;
				callback.showUploadDetails("1");
				return;
			} else {
				return;
			}

			// After Accept, control reaches the thumbnail refresh and preview restart below.
			break;
		}

		// Deletes the selected page's file and path, then falls into the retakepreview case for
		// the shared layout reset; that case's id check keeps its retake steps from running.
		case R.id.deletetext: {
			File fileToDelete = new File(imagePaths.get(selectedIndex));
			fileToDelete.delete();
			imagePaths.remove(selectedIndex);
			deleteText.setVisibility(View.INVISIBLE);
			previewImage.setVisibility(View.INVISIBLE);
			// falls through to the shared layout reset below
		}
		case R.id.retakepreview: {
			if (v.getId() == R.id.retakepreview) {
				replaceMode = true;
				// Retake deletes the selected page and reuses its path as the next output file;
				// replaceMode makes the next Accept reinsert it at the same index.
				outputFile = new File(imagePaths.get(selectedIndex));
				outputFile.delete();
				previewImage.setVisibility(View.INVISIBLE);
				imagePaths.remove(selectedIndex);
			}

			retakeText.setVisibility(View.INVISIBLE);
			acceptText.setVisibility(View.INVISIBLE);
			cancelText.setVisibility(View.VISIBLE);
			doneText.setVisibility(View.VISIBLE);
			takePictureButton.setVisibility(View.VISIBLE);
			deleteText.setVisibility(View.INVISIBLE);
			imagesContainer.setVisibility(View.VISIBLE);

			break;
		}

		// Closes the preview without changing pages, so it returns without refreshing the grid.
		case R.id.acceptpreview: {
			previewImage.setVisibility(View.INVISIBLE);
			retakeText.setVisibility(View.INVISIBLE);
			acceptText.setVisibility(View.INVISIBLE);
			deleteText.setVisibility(View.INVISIBLE);
			previewText.setVisibility(View.INVISIBLE);
			takePictureButton.setVisibility(View.VISIBLE);
			cancelText.setVisibility(View.VISIBLE);
			imagesContainer.setVisibility(View.VISIBLE);
			doneText.setVisibility(View.VISIBLE);

			return;
		}

		default:
			return;
		}
		updateThumbnails();

		camera.startPreview(); // restart the camera preview

	}

	/**
	 * Builds one view map per gridItems row, pointing R.id.preview at "setImageForGrid" plus that
	 * row's path; gridItems and imagePaths must have the same length and order.
	 */
	@Override
	public List<HashMap<Integer, String>> getListMapsFor(String uri) {
		List<HashMap<Integer, String>> listMap = new ArrayList<HashMap<Integer, String>>();
		int index = 0;
		for (HashMap<String, String> map : gridItems) {
			HashMap<Integer, String> items = new HashMap<Integer, String>();
			items.put(R.id.preview, "setImageForGrid" + imagePaths.get(index));
			listMap.add(items);
			index = index + 1;
		}
		return listMap;

	}

	/**
	 * Never returns null, so the grid can ask for rows before updateThumbnails has built any.
	 */
	@Override
	public LinkedList<HashMap<String, String>> getLinkedRowsFor(String uri) {
		if (gridItems == null)
			gridItems = new LinkedList<HashMap<String, String>>();
		return gridItems;
	}

	/**
	 * Opens the tapped thumbnail: position becomes selectedIndex, capture controls are hidden,
	 * preview controls are shown, and the page file is decoded at full size into previewImage.
	 */
	@Override
	public void onItemResult(HashMap passedInfo, int position, String context) {
		selectedIndex = position;
		imagesContainer.setVisibility(View.INVISIBLE);
		previewImage.setVisibility(View.VISIBLE);
		retakeText.setVisibility(View.VISIBLE);
		acceptText.setVisibility(View.VISIBLE);
		deleteText.setVisibility(View.VISIBLE);
		cancelText.setVisibility(View.INVISIBLE);
		doneText.setVisibility(View.INVISIBLE);
		takePictureButton.setVisibility(View.INVISIBLE);
		previewText.setVisibility(View.VISIBLE);

		Bitmap bitmap=BitmapFactory.decodeFile(imagePaths.get(position));
		previewImage.setImageBitmap(bitmap);
		
		
	}

}
