package app.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.ui.contract.Mark;
import app.ui.contract.Node;
import app.ui.contract.ScreenController;

/**
 * The phone workbook's Documents page (the tablet has DocumentTypeView): eDocuments or image
 * documents open the category dialog DocumentTableFragment (extras TAG "edocument" or "imagedocument"
 * and accountnumber, tag "OrderStatusDetailView", which its back button closes), whose rows open the
 * DocumentFragment list. When MyClientEntitlement.enableImgupload is "true" the upload button opens
 * DocumentListFragment2 (source "1") to pick a type and photograph the pages.
 */
public class AccountDocumentsFragment extends ScreenFragment implements View.OnClickListener {

	public RelativeLayout eDocButton;
	public RelativeLayout imageDocButton;
	public LinearLayout uploadImgButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.document_type_view, container, false);
		eDocButton = (RelativeLayout) view.findViewById(ResourceIds2.edoc);
		eDocButton.setOnClickListener(this);
		imageDocButton = (RelativeLayout) view.findViewById(ResourceIds2.imagedoc);
		imageDocButton.setOnClickListener(this);
		uploadImgButton = (LinearLayout) view.findViewById(ResourceIds2.upload_img_button);
		Node clientEntitlements = ((ScreenController) activity).getBundle().getNode("MyClientEntitlement");
		if (clientEntitlements != null && "true".equalsIgnoreCase(clientEntitlements.getAttribute("enableImgupload"))) {
			uploadImgButton.setVisibility(View.VISIBLE);
			uploadImgButton.setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceIds2.edoc) {
			openCategories("edocument");
		} else if (id == ResourceIds2.imagedoc) {
			openCategories("imagedocument");
		} else if (id == ResourceIds2.upload_img_button) {
			DocumentListFragment2 documentList = new DocumentListFragment2();
			Mark listeners = getListeners();
			((ScreenIntent) listeners).putExtra("Source", "1");
			documentList.intentFactory = listeners;
			documentList.show(getFragmentManager(), "DocumentListView");
		}
	}

	/** Opens the categories of one kind for the session account; without an account asks for one. */
	public void openCategories(String documentType) {
		String accountNumber = ((ScreenController) activity).getBundle().getString("accountNumber");
		if (accountNumber == null || accountNumber.trim().isEmpty()) {
			openAnonymousScreen("Please enter Account Number and Proceed", null, null);
			return;
		}
		DocumentTableFragment table = new DocumentTableFragment();
		Mark listeners = getListeners();
		((ScreenIntent) listeners).putExtra("TAG", documentType);
		((ScreenIntent) listeners).putExtra("accountnumber", accountNumber);
		table.intentFactory = listeners;
		table.show(getFragmentManager(), "OrderStatusDetailView");
	}
}
