/*
 * Shows a document-type picker with two type entries and, when the client entitlement's
 * "enableImgupload" attribute is "true", an image-upload button. Tapping a type stores it in
 * selectedType and calls navigateToDocuments. That method needs the external-storage write
 * permission. Once the permission is held, it puts the type under "DOCTYPE" in the controller's
 * shared bundle and switches the host view to page 1. If a permission request is made instead,
 * onRequestPermissionsResult calls navigateToDocuments again with selectedType, so onClick sets
 * selectedType before calling it. The upload button opens UploadDocumentTypeFragment as a dialog,
 * passing Source "1" through the listeners intent.
 */
package app.account;

import androidx.fragment.app.FragmentManager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.ui.contract.Mark;
import app.ui.contract.Node;
import app.ui.contract.ScreenController;

import com.solteto.nxaccounts.DocumentTypeView;

public class DocumentTypeFragment extends ScreenFragment implements View.OnClickListener {

	/**
	 * Cast to DocumentTypeView when navigation succeeds, so it must hold that view type by then.
	 */
	public ScreenFragment host;
	public RelativeLayout imageDocButton;
	public RelativeLayout  eDocButton;
	public UploadDocumentTypeFragment documentListFragment;
	public String lastAccountNumber;
	public LinearLayout uploadImgButton;
	public DocumentTypeView documentTypeView;
	public String accountNumber = null;
	/**
	 * Stays empty until a type is tapped; the permission callback reuses it to resume the same
	 * navigation.
	 */
	public String selectedType = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.document_type_view, container, false);
		eDocButton = (RelativeLayout) view.findViewById(ViewIds.edoc);
		eDocButton.setOnClickListener(this);
		uploadImgButton = (LinearLayout) view.findViewById(ViewIds.upload_img_button);
		imageDocButton = (RelativeLayout) view.findViewById(ViewIds.imagedoc);
		imageDocButton.setOnClickListener(this);

		// The image upload button is only offered when the client entitlement enables it.
		Node clientEntitlements = ((ScreenController) activity).getBundle().getNode("MyClientEntitlement");
		// A missing entitlement node gives "", so the button keeps its layout visibility and gets
		// no click listener.
		String enabled = clientEntitlements != null ? clientEntitlements.getAttribute("enableImgupload") : "";
		if ("true".equalsIgnoreCase(enabled)) {
			uploadImgButton.setVisibility(View.VISIBLE);
			uploadImgButton.setOnClickListener(this);
		}
		return view;
	}



	@Override
	public void showLoading() {

		accountNumber = ((ScreenController)activity).getBundle().getString("accountNumber");

		// A null or blank account number leaves lastAccountNumber unchanged; any other value ends
		// up stored in it.
		if (accountNumber != null && !accountNumber.trim().equals(""))
		{
			if (lastAccountNumber != null && lastAccountNumber.trim().equals(accountNumber))
			{
			}
			else
			{
				lastAccountNumber = accountNumber;
			}
		}
	}

	public void navigateToDocuments(String DOCTYPE) {

		Context mContext = getActivity();
		String cameraPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
		if (ContextCompat.checkSelfPermission(mContext, cameraPermission) != PackageManager.PERMISSION_GRANTED) {
			// This returns true after an earlier denial that did not block further prompts, so the
			// flag stored next records that denial.
			boolean result = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), cameraPermission);
			if (result) {
				// Denied before: remember it and ask again.
				((ScreenController)activity).getBundle().putString(cameraPermission, "DENIED");

				String[] permissions = {cameraPermission};

				requestPermissions(permissions, 0);
			} else {

				// With no rationale, the bundle flag separates a first request (flag absent, so
				// ask) from a remembered denial (flag "DENIED", so only log).
				String check = ((ScreenController)activity).getBundle().getString(cameraPermission);
				if (!"DENIED".equalsIgnoreCase(check)) {
					String[] permissions = {cameraPermission};

					requestPermissions(permissions, 0);
				} else {   // denied before
					String msg = "In order to work properly, NetX360 needs permission to access your Storage.";
					logEvent(msg);
				}
			}

		} else {
			((ScreenController)activity).getBundle().putString("DOCTYPE", DOCTYPE);

			// The page switch happens even when getCurrentPage reports an error; the error is only
			// logged.
			ErrorInfo error = getCurrentPage();
			documentTypeView = (DocumentTypeView)host;
			documentTypeView.selectPage(1);

			if (error.isError()) {
				String msg = "Unable to navigate to DocumentsScreen, reason=" + error.message;
				logEvent(msg);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.edoc) {
			selectedType = "eDocuments";
			navigateToDocuments("eDocuments");
		} else if (v.getId() == ViewIds.imagedoc) {
			selectedType = "imageDocuments";
			navigateToDocuments("imageDocuments");
		} else {
			if (v.getId() == ViewIds.upload_img_button) {
				// A new dialog is created on each tap, and Source "1" opens it in new-upload mode.
				documentListFragment = new UploadDocumentTypeFragment();

				//Pass the extra data through intents.
				Mark listeners=getListeners();
				((ScreenIntent)listeners).putExtra("Source", "1");
				documentListFragment.intentFactory = listeners;
				FragmentManager mFragmentManager = getChildFragmentManager();
				documentListFragment.show(mFragmentManager,"DocumentListView");

			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the storage permission request (code 0) is handled here.
		switch (requestCode) {
			case 0: {
				// An empty result array, as when the request is cancelled, leaves the screen where
				// it is.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					navigateToDocuments(selectedType);
				}
				return;
			}
		}
	}

}
