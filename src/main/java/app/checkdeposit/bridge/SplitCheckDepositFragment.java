/*
 * Dialog for entering a check deposit one split at a time: the account, amount and reason fields
 * show one AccountItem of splits, addressed by the 1-based currentSplitIndex. loadSplit copies
 * that item into the fields, and saveCurrentSplit copies them back and recomputes the total into
 * depositData, so each index change is preceded by a save and followed by a load. The continue
 * button's label acts as state: NEXT steps forward, while CONTINUE or DONE save and open the
 * shared review dialog. Tapping the reason field requests reason codes from the server, and
 * ReasonCodeHandler turns the reply into a picker or an alert.
 */
package app.checkdeposit.bridge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.res.BoolRes;
import app.res.IdRes;
import com.solteto.netx360.R;
import app.model.AccountItem;
import app.model.CheckData;
import app.model.ReasonItem;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.SessionState;

import app.util.BundleUtils;

import java.util.ArrayList;
import java.util.List;

public class SplitCheckDepositFragment extends ScreenFragment implements View.OnClickListener {

	public TextView accountText, reasonText, regionLabel, splitLabel, totalAmountText;
	public EditText amountText;
	public Button continueButton;
	public boolean backPressed = false;
	public List<AccountItem> splits = null;
	public ImageView chooseReasonArrow, reviewNavigateBack;
	public String checkType, accountNumber;
	public SplitCheckFragment splitCheckFragment;
	/**
	 * currentSplitIndex is 1-based, so the item on screen is splits.get(currentSplitIndex - 1);
	 * totalSplits only feeds the label and the choice between NEXT and CONTINUE, and is never
	 * checked against splits.size().
	 */
	public int currentSplitIndex = 1, totalSplits = 0;
	public boolean isCheckDeposit = false, hasSplits = false;
	public List<ReasonItem> reasonCodes;
	/**
	 * Zero-based position of the split to edit when the dialog opens with hasSplits set;
	 * onCreateView turns it into currentSplitIndex.
	 */
	public int splitPosition = 0;
	public List<ReasonItem> defaultReasonCodes;
	/**
	 * Must be assigned before any save or total update, since updateTotal writes
	 * depositData.totalAmount.
	 */
	public CheckData depositData;
	public boolean reasonEnabled = false;
	/**
	 * Device model, app version, app name and SDK level are filled in onCreate and sent with the
	 * reason-code request.
	 */
	public String deviceModel = null;
	public String appVersion;
	public AccountItem currentSplit;
	public String appName;
	public int sdkVersion;

	public String region;
	public SharedPreferences preferences;

	/**
	 * Phones get a frameless Holo Light dialog; tablets get a title-less dialog that onStart
	 * resizes.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		appInstance.getAppName();
		if (!getActivity().getResources().getBoolean(BoolRes.isTablet)) {
			setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
		} else {
			setStyle(DialogFragment.STYLE_NO_TITLE, 0);

		}
		deviceModel = Build.MODEL;
		PackageInfo pInfo;
		// If the package lookup fails, appVersion and appName stay null and are sent as null in
		// the reason-code request.
		try {
			pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Exception", "Exception caught", e);
			pInfo = null;
		}
		if (pInfo != null) {
			appVersion = pInfo.versionName;
			appName = pInfo.applicationInfo.loadLabel(getActivity().getPackageManager()).toString();
		}
		sdkVersion = android.os.Build.VERSION.SDK_INT;
	}

	/**
	 * Reads splits, hasSplits, splitPosition and totalSplits, so the caller must set them before
	 * the dialog is shown.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_split_check_distribution, container, false);
		appInstance.getAppName();

		this.accountText = (TextView) view.findViewById(IdRes.account_text);
		accountText.setOnClickListener(this);

		preferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		// Shows the Region1 preference, or an empty string when it was never stored.
		region = preferences.getString("Region1", "");
		regionLabel = (TextView) view.findViewById(IdRes.RegionLabel);
		regionLabel.setText(region);

		this.amountText = (EditText) view.findViewById(IdRes.amount_text);
		amountText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done hides the keyboard, then saves and formats the amount, and returns false so
				// the editor's default Done handling still runs.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					in.hideSoftInputFromWindow(v.getWindowToken(), 0);
					saveAndHideKeyboard();
					return false;
				}
				// Enter without shift, or the search action, consumes the event. The continue
				// button is enabled when the fields are filled, and clearing focus fires the focus
				// listener, which saves and formats the amount.
				if ((actionId == EditorInfo.IME_NULL && event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_ACTION_DONE) || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					if (event != null && event.isShiftPressed()) {

						return false;
					} else {
						// Enable the submit button
						if (allSplitsFilled()) {
							continueButton.setEnabled(true);
						}
						// Clear focus off the amount field
						amountText.clearFocus();

						return true;
					}

				}
				return false;
			}
		});

		this.amountText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus stores the split and shows the formatted amount; gaining focus
				// strips the formatting so the user edits the bare number.
				if (!hasFocus) {
					saveAndHideKeyboard();
				} else {
					BundleUtils.removeAmountFormat(amountText);
				}
			}
		});
		// Accepts digits and a decimal point; the sign flag is false, so a minus sign can't be
		// typed.
		amountText.setKeyListener(new DigitsKeyListener(false, true));
		// For app names other than NetX360, onCreateActionMode returns false, which stops the text
		// selection menu from opening, so cut, copy and paste aren't offered.
		if (!appInstance.getAppName().equals("NetX360")) {

			this.amountText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

				@Override
				public boolean onCreateActionMode(ActionMode mode, Menu menu) {
					return false;
				}

				@Override
				public void onDestroyActionMode(ActionMode mode) {

				}

				@Override
				public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
					return false;
				}

				@Override
				public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
					return false;
				}
			});
		}

		this.reasonText = (TextView) view.findViewById(IdRes.reason_text);
		reasonText.setOnClickListener(this);
		reasonText.setEnabled(reasonEnabled);
		this.chooseReasonArrow = (ImageView) view.findViewById(IdRes.choose_reason_arrow);
		chooseReasonArrow.setVisibility(View.VISIBLE);
		this.totalAmountText = (TextView) view.findViewById(IdRes.total_amount_text);

		this.splitLabel = (TextView) view.findViewById(IdRes.split_label);
		splitLabel.setText("Split " + currentSplitIndex + " of " + totalSplits);

		continueButton = (Button) view.findViewById(IdRes.button);
		continueButton.setBackgroundDrawable(null);
		continueButton.setOnClickListener(this);

		reviewNavigateBack = (ImageView) view.findViewById(IdRes.review_navigateback);
		reviewNavigateBack.setOnClickListener(this);

		// Editing an existing split: for example splitPosition 2 with totalSplits 4 loads
		// splits.get(2), shows Split 3 of 4, labels the button DONE and hides the back arrow.
		if (this.hasSplits && splits != null && this.splitPosition < splits.size()) {
			currentSplitIndex = this.splitPosition + 1;
			AccountItem split = splits.get(this.splitPosition);
			this.accountText.setText(split.account == null ? "" : split.account);
			this.amountText.setText(split.amount == null ? "" : split.amount);
			this.reasonText.setText(split.reason == null ? "" : split.reason);
			this.accountNumber = split.accountNumber;
			this.checkType = split.checkType;
			continueButton.setText("DONE");
			this.reviewNavigateBack.setVisibility(View.INVISIBLE);
			splitLabel.setText("Split " + currentSplitIndex + " of " + totalSplits);
			// Writes the loaded values back into the same item and formats the amount when it
			// isn't empty.
			saveAndHideKeyboard();
			// A Check Deposit reason marks the split, so a later tap on the reason field keeps
			// that reason without a server call.
			isCheckDeposit = (split.reason == null ? false : (split.reason.equals("Check Deposit") ? true : false));
			if (splits != null) {
				this.updateTotal();
			}
		} else if (this.hasSplits) {
			this.updateTotal();
		} else {
			this.reviewNavigateBack.setVisibility(View.VISIBLE);

		}

		return view;
	}

	/**
	 * On tablets the window is centred horizontally, two thirds of the screen wide and 150 px
	 * shorter than the screen. For example, 1200 x 1900 px gives 800 x 1750, and because the width
	 * is divided by 3 first, 1000 px gives 666. The attributes are set before super.onStart, which
	 * shows the dialog.
	 */
	@Override
	public void onStart() {
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int width, height;
		if (getActivity().getResources().getBoolean(BoolRes.isTablet)) {

			params.gravity = Gravity.CENTER_HORIZONTAL;
			width = 2 * (metrics.widthPixels / 3);
			params.width = width;
			height = metrics.heightPixels;
			params.height = height - 150;
			params.y = 0;
			getDialog().getWindow().setAttributes(params);

		}
		super.onStart();
	}

	/**
	 * Each pass reads the same three on-screen fields, so the result is true only when the visible
	 * account, amount and reason texts are all non-empty. With currentSplitIndex 0 the loop is
	 * skipped and the method returns true. splits.get(i) throws if splits holds fewer than
	 * currentSplitIndex items.
	 */
	public boolean allSplitsFilled() {
		for (int i = 0; i < currentSplitIndex; i++) {
			AccountItem item = splits.get(i);
			String accountString = accountText.getText().toString();
			String amountString = amountText.getText().toString();
			String reasonString = reasonText.getText().toString();

			if (accountString == null || amountString == null || reasonString == null) {
				return false;
			}

			if ("".equals(accountString) || "".equals(amountString) || "".equals(reasonString)) {
				return false;
			}

		}
		return true;

	}

	/**
	 * Rejects a blank amount, or one below 0.01 after formatting, and shows a snackbar. Text that
	 * Double.parseDouble cannot read is rejected the same way.
	 */
	public boolean validateAmount() {

		String amountString = amountText.getText().toString();
		if (amountString == null || amountString.trim().equals("")) {
			showSnackbar("Please make sure all fields are properly filled before reviewing the deposit.", getView(), null);
			return false;
		}
		double val;
		try {
			String amountValue = BundleUtils.cleanAmount(amountString);
			// The 0.01 test runs on the cleaned, formatted and re-cleaned value, so any rounding
			// done by formatAmount decides whether a tiny amount passes.
			String amount = BundleUtils.formatAmount(Double.parseDouble(amountValue));

			val = Double.parseDouble(BundleUtils.cleanAmount(amount));
		} catch (NumberFormatException e) {
			showSnackbar("Amount value should be greater than zero.", getView(), null);
			return false;
		}

		if (val < 0.01) {
			showSnackbar("Amount value should be greater than zero.", getView(), null);
			return false;
		}

		return true;

	}

	/**
	 * Shows the item at currentSplitIndex - 1 and restores its accountNumber and checkType, which
	 * aren't displayed but travel with the split; nulls become empty strings. Callers change
	 * currentSplitIndex before calling this.
	 */
	public void loadSplit() {
		AccountItem item = splits.get(currentSplitIndex - 1);
		this.accountText.setText(item.account == null ? "" : item.account);

		this.amountText.setText(item.amount == null ? "" : item.amount);

		this.reasonText.setText(item.reason == null ? "" : item.reason);

		this.checkType = item.checkType == null ? "" : item.checkType;
		this.accountNumber = item.accountNumber == null ? "" : item.accountNumber;

	}

	/**
	 * Copies the visible texts and the hidden accountNumber and checkType into the current item,
	 * then recomputes the total. The amount is stored as displayed, so it may carry formatting,
	 * which updateTotal strips with cleanAmount.
	 */
	public void saveCurrentSplit() {
		AccountItem item = splits.get(currentSplitIndex - 1);
		String account = accountText.getText().toString();

		String amount = amountText.getText().toString();

		String reason = reasonText.getText().toString();
		item.account = account;
		item.accountNumber = this.accountNumber;
		item.checkType = this.checkType;
		item.amount = amount;
		item.reason = reason;
		splits.set(currentSplitIndex - 1, item);
		updateTotal();
	}

	@Override
	public void onClick(View view) {
		// Dispatches on the clicked view's id; only one branch runs per click.
		int id = view.getId();
		appInstance.restart();

		if (id == IdRes.button) {
			String text = continueButton.getText().toString();

			// Labels other than CONTINUE and DONE mean more splits follow: with valid fields the
			// split is saved and, for NEXT, the index advances. For example, with totalSplits 3,
			// NEXT on split 1 moves to split 2 and keeps NEXT; on split 2 it moves to split 3 and
			// the label becomes CONTINUE.
			if (!text.equals("CONTINUE") && !text.equals("DONE")) {

				if (allSplitsFilled() && validateAmount()) {
					// Enable the submit button

					continueButton.setEnabled(true);
					saveAndHideKeyboard();
					saveCurrentSplit();
					if (continueButton.getText().toString().equals("NEXT")) {
						currentSplitIndex++;
						loadSplit();
						if (currentSplitIndex == totalSplits) {
							continueButton.setText("CONTINUE");
						}
						if (currentSplitIndex < totalSplits) {
							continueButton.setText("NEXT");
						}
						splitLabel.setText("Split " + currentSplitIndex + " of " + totalSplits);

						// The reason field is locked on each newly shown split.
						reasonText.setEnabled(false);
					}
				}
			} else {
				// CONTINUE and DONE save the split, then replace any dialog tagged
				// splitCheckReview with a new non-editing review. It is built over the parent's
				// entries, received date, check data and workbook view.
				if (allSplitsFilled() && validateAmount()) {

					saveAndHideKeyboard();
					saveCurrentSplit();

					// Replace any open review dialog with a new one for the current splits
					SplitCheckFragment parent = splitCheckFragment;
					DialogFragment prev = (DialogFragment) parent.fragmentManager.findFragmentByTag("splitCheckReview");
					if (prev != null) {
						prev.dismiss();
					}
					parent.resultListener = new SplitCheckReviewFragment();
					parent.resultListener.splits = parent.entries;
					if (parent.dateReceivedView.getText() != null) {
						parent.resultListener.receivedDate = parent.dateReceivedView.getText().toString().trim();
					}
					SplitCheckReviewFragment review = parent.resultListener;
					review.editing = false;
					review.check = parent.dataHolder;
					review.workbookView = parent.workbookView;
					review.homeScreen = "CheckDepositScreen";
					review.show(parent.fragmentManager, "splitCheckReview");

				}

				// DONE also closes this dialog once the amount is valid, leaving the review dialog
				// open.
				if (text.equals("DONE") && validateAmount()) {
					this.dismiss();
				}
			}
			return;

		} else if (id == IdRes.review_navigateback) {
			// Back on the first split closes the dialog. Otherwise the current split is saved
			// before the index steps down and the previous split is loaded, so edits are kept.
			backPressed = true;
			if (currentSplitIndex == 1) {
				this.dismiss();
			} else {
				saveCurrentSplit();
				currentSplitIndex--;
				loadSplit();
				splitLabel.setText("Split " + currentSplitIndex + " of " + totalSplits);
				if (currentSplitIndex < totalSplits) {
					continueButton.setText("NEXT");
					splitLabel.setText("Split " + currentSplitIndex + " of " + totalSplits);
				}
				if (currentSplitIndex == totalSplits) {
					continueButton.setText("CONTINUE");
				}
			}
			return;
		} else if (id == IdRes.account_text) {
			amountText.clearFocus();
			TextView mAccount = (TextView) view;

			// The picker depends on the app name: NetX360 gets AccountSearchFragment linked
			// through parentFragment, and other names get AccountPickerFragment linked through
			// splitFragment. Both inherit homeScreen, and a null app name opens no picker.
			FragmentManager fm = getFragmentManager();
			if (appInstance.getAppName() != null) {
				ScreenFragment accountPickerFragment;
				if (appInstance.getAppName().equals("NetX360")) {
					accountPickerFragment = new AccountSearchFragment();
					((AccountSearchFragment) accountPickerFragment).parentFragment = this;
				} else {
					accountPickerFragment = new AccountPickerFragment();
					((AccountPickerFragment) accountPickerFragment).splitFragment = this;
				}
				accountPickerFragment.homeScreen = this.homeScreen;
				accountPickerFragment.show(fm, "checkDeposit");
			}
			return;

		} else if (id == IdRes.reason_text) {
			amountText.clearFocus();
			// A check-deposit split always gets the Check Deposit reason and skips the server
			// lookup.
			if (isCheckDeposit) {
				reasonText.setText("Check Deposit");
				return;
			}

			String outcome = null;
			ErrorInfo listener = getCurrentPage();
			Connector connector = createPage("BaseCheckService", listener);
			// When the page state already reports an error, the page is reopened and its message
			// shown instead of sending the request.
			if (listener.isError()) {
				outcome = listener.message;
				openPage("onClick()", listener);
				showSnackbar(outcome, getView(), null);

				return;
			}

			// The request carries the split's account number and the device details gathered in
			// onCreate; ReasonCodeHandler receives the reply.
			ParamMap request = connector.getRequest();
			request.rootName = "GET";
			request.rootName = "GET";
			request.map.put("ACCOUNT_NUMBER", accountNumber);
			request.map.put("DEVICE_CATEGORY", "DROID");
			request.map.put("APP_VERSION", appVersion);
			request.map.put("APP_NAME", appName);
			request.map.put("DEVICE_MODEL", deviceModel);
			request.map.put("DEVICE_OS_VERSION", String.valueOf(sdkVersion));

			showProgress("Verifying...", null);
			connector.disconnect(request, new ReasonCodeHandler());

		}
	}

	/**
	 * Sums every split's amount into depositData.total, counting empty or unreadable amounts as zero.
	 * depositData must be set before this runs.
	 */
	public void updateTotal() {

		double total = 0.0;
		for (int i = 0; i < splits.size(); i++) {
			AccountItem item = splits.get(i);

			String amountString = BundleUtils.cleanAmount(item.amount);
			if (amountString != null && !amountString.equals("")) {
				try {
					total = Double.parseDouble(amountString) + total;
				} catch (NumberFormatException e) {
					// Text such as "." counts as zero too.
				}
			}
		}
		// "" + total uses Double.toString, so 10.5 and 2.25 give "12.75", but 0.1 and 0.2 give
		// "0.30000000000000004". setAmountText writes it to totalAmountText, and its return value
		// becomes the stored total.
		String formattedString = BundleUtils.setAmountText(totalAmountText, "" + total);
		depositData.totalAmount = formattedString;
	}

	/**
	 * Keeps the account number for the split and for the reason-code request. The filled check
	 * runs before the new text is set, so it sees the fields as they were before this call.
	 */
	public void setAccount(String pAccount, String accountNumber) {
		if (allSplitsFilled()) {
			continueButton.setEnabled(true);
		}
		accountText.setText(pAccount);

		this.accountNumber = accountNumber;

	}

	/**
	 * Shows the chosen reason and re-enables the field; the arrow is hidden for check-deposit
	 * splits, whose reason can't be changed. As in setAccount, the filled check sees the fields
	 * before the new reason is set.
	 */
	public void setReason(String reason) {
		if (allSplitsFilled()) {
			continueButton.setEnabled(true);
		}
		reasonText.setText(reason);

		reasonText.setEnabled(true);
		chooseReasonArrow.setVisibility(isCheckDeposit ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * Created in onClick on the UI thread, so its messages are handled there. finishPage runs
	 * first, and any exception ends in the generic unavailable alert, for example a reply obj that
	 * isn't a SessionState or lacks an expected group.
	 */
	public class ReasonCodeHandler extends Handler {
		@Override
		public void handleMessage(Message message) {
			try {
				finishPage();
				SessionState returnData = (SessionState) message.obj;

				// When isReady() is true, the page is reopened from the reply's listener, a
				// timeout message is logged as a feature action, and the message is logged; no
				// reason list is built.
				if (returnData.isReady()) {
					String outcome = null;
					ErrorInfo listener = returnData.getListener();
					openPage("handleMessage()", listener);
					if (listener.message != null && listener.message.contains("Connection timed out")) {
						logFeatureAction("RCDDEPTIMOUT", "CheckDeposit reasoncode failed - Split check deposit", "Success", "");
					}
					outcome = listener.message;

					logEvent(outcome);
				} else {
					String returnCode = returnData.getParam("RETURN_CODE");
					String message3 = returnData.getParam("MESSAGE");

					// A missing RETURN_CODE makes equals throw, which the catch turns into the
					// generic alert. A non-zero code marks the page failed and shows
					// DETAILED_MESSAGE, or the fallback text ending with the code, such as (Code
					// 12).
					if (!returnCode.equals("0")) {
						ErrorInfo listener = getCurrentPage();
						listener.setFailure();
						listener.message = "Received unsuccessful returnCode: " + returnCode + " message:" + message3;
						openPage("handleMessage()", listener);

						String outcome = returnData.getParam("DETAILED_MESSAGE");
						outcome = (outcome == null || outcome.trim().equals("")) ? "The system is currently not available, please try again later. (Code " + returnCode + ")" : outcome;

						showAlert(SplitCheckDepositFragment.this, appInstance.getAppName(), outcome, false, "OK", null, null);
					} else {

						// On success, REASON_CODE_MORE children become reasonCodes and
						// REASON_CODE_DEFAULT children become defaultReasonCodes, each item taking
						// FULL_DESCRIPTION as label and SOURCE_CODE as value. defaultReasonCodes
						// is reset on each reply but filled only when the first group has
						// children.
						NodeGroup reasonTag = returnData.getGroup("REASON_CODE_MORE");
						java.util.ArrayList<ReasonItem> reasonItems = new java.util.ArrayList<ReasonItem>();

						defaultReasonCodes = new ArrayList<ReasonItem>();
						java.util.ArrayList<Node> accountList = (java.util.ArrayList<Node>) reasonTag.getChildren();

						if (accountList != null && accountList.size() > 0) {
							for (int i = 0; i < accountList.size(); i++) {
								Node vTxn = accountList.get(i);
								ReasonItem item = new ReasonItem();

								String key = vTxn.getAttribute("FACT_CODE");

								String text = vTxn.getAttribute("FULL_DESCRIPTION");

								String value = vTxn.getAttribute("SOURCE_CODE");
								item.label = text;
								item.value = value;
								reasonItems.add(item);

							}
							SplitCheckDepositFragment.this.reasonCodes = reasonItems;

							reasonTag = returnData.getGroup("REASON_CODE_DEFAULT");

							accountList = (java.util.ArrayList<Node>) reasonTag.getChildren();
							for (int i = 0; i < accountList.size(); i++) {
								Node vTxn = accountList.get(i);
								ReasonItem item = new ReasonItem();

								String key = vTxn.getAttribute("FACT_CODE");

								String text = vTxn.getAttribute("FULL_DESCRIPTION");

								String value = vTxn.getAttribute("SOURCE_CODE");
								item.label = text;
								item.value = value;
								defaultReasonCodes.add(item);
							}

							if (reasonCodes == null) {
								startHostScreen("The reason codes are not available, please close Check Deposit then try again.", null, null);

							} else {

								// The picker lists reasonCodes and holds this fragment as
								// adapterHolder.
								ReasonCodeFragment reasonCodesFragment = new ReasonCodeFragment();
								reasonCodesFragment.reasons = reasonCodes;
								reasonCodesFragment.adapterHolder = SplitCheckDepositFragment.this;
								reasonCodesFragment.show(SplitCheckDepositFragment.this.getFragmentManager(), "reasoncode");
							}
						} else

						{
							// An empty child list shows a plain alert and leaves reasonCodes as it
							// was.
							AlertDialog dialog;
							AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
							if (appInstance.getAppName() != null)
								alert.setTitle(appInstance.getAppName());
							alert.setMessage("There are no results available");
							alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
							dialog = alert.create();
							dialog.show();
						}
					}
				}
			} catch (Exception e) {
				Log.e("Exception", "Exception caught", e);
				showAlert(SplitCheckDepositFragment.this, appInstance.getAppName(), "The system is currently not available, please try again later.", false, "OK", null, null);
			}
		}
	}

	/**
	 * With allowCancel true, the positive button runs AmountConfirmListener with the given
	 * response, and the negative button has no label. Otherwise a single negative button labelled
	 * positiveLabel runs CheckCancelListener. The calls in this class pass allowCancel false.
	 */
	public static void showAlert(SplitCheckDepositFragment parent, String title, String message, boolean allowCancel, String positiveLabel, String negativeLabel, SessionState response) {

		AlertDialog dialog;
		AlertDialog.Builder alert = new AlertDialog.Builder(parent.getActivity());
		alert.setTitle(title);
		alert.setMessage(message);
		if (allowCancel) {
			alert.setPositiveButton(positiveLabel, new AmountConfirmListener(parent, response));
			alert.setNegativeButton(null, new CancelDismissListener(parent));
		} else {
			alert.setNegativeButton(positiveLabel, new CheckCancelListener(parent));
		}
		dialog = alert.create();
		dialog.show();
	}

	/**
	 * Only a non-empty amount stores the split, so clearing the field leaves the stored amount
	 * unchanged. The split is saved before formatting is applied, so the stored amount is the
	 * unformatted text.
	 */
	public void saveAndHideKeyboard() {
		if (this.amountText.getText() != null && !amountText.getText().toString().equals("")) {
			saveCurrentSplit();
			BundleUtils.applyAmountFormat(amountText);
		}
	}
}
