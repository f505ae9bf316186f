package app.account;

import app.fieldmap.impl.ScreenIntent;
import app.ui.contract.Mark;
import app.ui.contract.ScreenController;

/**
 * The phone workbook's Documents page: the kinds and upload button of DocumentTypeFragment (the
 * tablet's first documents page), but with no pager to move on: eDocuments or image documents open
 * the category dialog DocumentTableFragment (extras TAG "edocument" or "imagedocument" and
 * accountnumber, tag "OrderStatusDetailView", which its back button closes), whose rows open the
 * DocumentFragment list.
 */
public class AccountDocumentsFragment extends DocumentTypeFragment {

	/** Opens the categories of one kind for the session account; without an account asks for one. */
	@Override
	public void navigateToDocuments(String documentType) {
		String accountNumber = ((ScreenController) activity).getBundle().getString("accountNumber");
		if (accountNumber == null || accountNumber.trim().isEmpty()) {
			openAnonymousScreen("Please enter Account Number and Proceed", null, null);
			return;
		}
		DocumentTableFragment table = new DocumentTableFragment();
		Mark listeners = getListeners();
		((ScreenIntent) listeners).putExtra("TAG", "eDocuments".equals(documentType) ? "edocument" : "imagedocument");
		((ScreenIntent) listeners).putExtra("accountnumber", accountNumber);
		table.intentFactory = listeners;
		table.show(getFragmentManager(), "OrderStatusDetailView");
	}
}
