/*
 * Shows the violations returned for a check deposit in a dialog and, when acknowledged, sends the
 * deposit again with ALLOW_VIOLATION set to Y. onCreate takes the response map from the intent
 * factory. onResume sizes the window, resets the row state and places a ConfigSectionFragment that
 * uses this fragment as its data source. getLinkedRows turns violationList into numbered rows, and
 * getListMaps maps those rows to view ids. The resubmit builds its request through one of two
 * review fragments, picked by useCheckFragment. The reply goes to a handler that belongs to that
 * fragment, so this dialog is dismissed without waiting for it.
 */
package app.checkdeposit.bridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.model.AccountItem;
import app.model.CheckData;
import app.res.BoolRes;
import app.res.IdRes;
import com.solteto.netx360.R;
import app.ui.contract.Connector;
import app.ui.contract.ScreenController;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;
import app.util.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ViolationFragment extends ScreenFragment implements
		View.OnKeyListener {
	/**
	 * Set before the view is created; onCreateView copies it into violationTextView once.
	 */
	public String violationText;
	public TextView violationTextView;
	/**
	 * Raw entries taken from responseData under violationList; onResume sets it to null and
	 * reloads it each time.
	 */
	public LinkedList<HashMap<String, String>> violations = null;
	/**
	 * Built by getLinkedRows and read by getListMaps, so getLinkedRows has to fill it before
	 * getListMaps runs.
	 */
	public LinkedList<HashMap<String, String>> rows = null;
	/**
	 * When false, the button area is hidden and acknowledging only closes the dialog.
	 */
	public boolean showAckButton;
	public RelativeLayout buttonLayout;
	public TextView commentsView;
	public SharedPreferences prefs;
	public String region;
	public ImageView backButton;
	public Button ackButton;
	public TextView regionLabel;
	public FrameLayout containerLayout;
	public LinearLayout initiateLayout;
	public FrameLayout violationsContainer;

	public ViolationFragment() {
		// rowConfig is created here so that onResume can set its layout and data source before
		// handing it to the list fragment.
		rowConfig = new SectionConfig();
	}

	/**
	 * Chooses the resubmit path in onClick: true uses checkFragmentRef and its splits, false uses
	 * violationFragmentRef and its single account.
	 */
	public Boolean useCheckFragment = false;
	public ReviewConfirmationFragment violationFragmentRef;
	public SplitCheckReviewFragment checkFragmentRef;
	public ConfigSectionFragment listFragment;
	public SectionConfig rowConfig;
	/**
	 * Holds the map from the intent factory; onResume reads violationList from it.
	 */
	public HashMap<String, Object> responseData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only non-tablet devices get the frameless full-screen Holo Light style; tablets keep the
		// default dialog style.
		if (!isTablet(requireActivity()))
			setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
		// responseData stays null without an intent factory, and onResume then fails when it reads
		// violationList.
		if (this.intentFactory != null) {
			// The map is taken by reference, so later changes to the intent's paramMap show here
			// too.
			responseData = ((ScreenIntent) this.intentFactory).paramMap;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Every view lookup below depends on this layout defining those ids.
		View v = inflater.inflate(R.layout.check_deposit_violation, container,
				false);
		ackButton = (Button) v.findViewById(IdRes.ack_and_sub);
		ackButton.setOnClickListener(this);
		buttonLayout = (RelativeLayout) v.findViewById(IdRes.buttonLayout);
		commentsView = (TextView) v.findViewById(IdRes.voilation_comments);
		commentsView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				commentsView.requestLayout();
				// Switching the activity to adjust-resize on touch makes the window shrink for the
				// keyboard, so the comments field stays visible; returning false lets the touch
				// still reach the field.
				requireActivity().getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				return false;
			}
		});
		// The region label shows the stored Region1 value, or an empty string when none is saved.
		prefs = requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		region = prefs.getString("Region1", "");
		regionLabel = (TextView) v.findViewById(IdRes.RegionLabel);
		regionLabel.setText(region);
		commentsView
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the Done action hides the keyboard and is consumed; other actions
						// return false and keep their default handling.
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							InputMethodManager imm = (InputMethodManager) requireActivity()
									.getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
							return true;
						}
						return false;
					}
				});
		commentsView.setOnKeyListener(this);
		containerLayout = (FrameLayout) v
				.findViewById(IdRes.violationsContainer);
		// Touching the container outside the comments field hides the keyboard; returning false
		// leaves the touch for the list below.
		containerLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) requireActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				return false;
			}
		});
		// This looks up the same view id as containerLayout, so both fields refer to one view.
		violationsContainer = (FrameLayout) v
				.findViewById(IdRes.violationsContainer);
		backButton = (ImageView) v.findViewById(IdRes.violation_back);
		backButton.setOnClickListener(this);
		violationTextView = (TextView) v.findViewById(IdRes.violationText);
		violationTextView.setText(violationText);
		TextView desc = (TextView) v.findViewById(IdRes.desc);
		initiateLayout = (LinearLayout) v
				.findViewById(IdRes.initiateViolation);
		// The same check runs again in onResume, so the button stays hidden after the dialog
		// resumes.
		if (!showAckButton) {
			ackButton.setText("BACK");
			buttonLayout.setVisibility(View.GONE);
		}
		Window window = getDialog().getWindow();
		// requestFeature only takes effect before the window's content is set.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams wlp = window.getAttributes();
		// onResume overwrites this width and height with sizes taken from the display metrics.
		wlp.x = 0;
		wlp.width = 200;
		wlp.height = 100;
		wlp.y = 0;
		wlp.gravity = Gravity.CENTER;
		window.setAttributes(wlp);
		return v;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Each resume rebuilds the list from scratch: it clears violations and rows, reloads
	 * violations, and replaces the list fragment in the container.
	 */
	@Override
	public void onResume() {
		super.onResume();
		violations = null;
		rows = null;
		WindowManager.LayoutParams params = getDialog().getWindow()
				.getAttributes();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// On a tablet the dialog is inset from the display. For example, a 1600 by 2560 display
		// gives a 1200 by 2060 window; phones get the full display size.
		if (isTablet(requireActivity())) {
			params.width = metrics.widthPixels - 400;
			params.height = metrics.heightPixels - 500;
		} else {
			params.width = metrics.widthPixels;
			params.height = metrics.heightPixels;
		}
		getDialog().getWindow().setAttributes(params);
		initiateLayout.setVisibility(View.GONE);
		violationsContainer.setVisibility(View.VISIBLE);
		violations = (LinkedList<HashMap<String, String>>) responseData
				.get("violationList");
		// The list goes into this dialog's own container, so it is added through the child
		// fragment manager.
		FragmentTransaction fTransaction = getChildFragmentManager().beginTransaction();
		Bundle args = new Bundle();
		args.putBoolean("enablePullToRefresh", true);
		rowConfig.rowLayout = R.layout.check_deposit_violation_row_view;
		// This fragment is the list's data source, so its getLinkedRows and getListMaps supply the
		// rows.
		rowConfig.dataSource = this;
		listFragment = new ConfigSectionFragment(rowConfig, args);
		listFragment.stickyEnabled = true;
		listFragment.orientation = 1;
		listFragment.setArguments(listFragment.arguments);
		if (!showAckButton) {
			ackButton.setText("BACK");
			buttonLayout.setVisibility(View.GONE);
		}
		// replace removes any list fragment added on an earlier resume, so only one list sits in
		// the container.
		fTransaction.replace(IdRes.violationsContainer, listFragment,
				null);
		fTransaction.commit();

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Clicks on other views return early. Back, or acknowledge with showAckButton false, only
		// reaches dismiss(). Acknowledge with showAckButton true submits first.
		if (id != IdRes.violation_back) {
			if (id != IdRes.ack_and_sub) {
				return;
			}
			if (showAckButton) {
				// resubmit the deposit with the violations acknowledged
				if (useCheckFragment) {
					// The request is built from the split review fragment's check and splits, and
					// its SubmitResultHandler gets the reply.
					SplitCheckReviewFragment fragment = checkFragmentRef;
					ErrorInfo errorInfo = fragment.getCurrentPage();
					Connector connector = fragment.createPage(
							"DepositCheckService", errorInfo);
					// On a service lookup error nothing is submitted. The error is logged and
					// shown, and dismiss() still runs.
					if (errorInfo.isError()) {
						fragment.openPage("onClick()", errorInfo);
						fragment.showSnackbar(errorInfo.message, fragment.getView(), null);
					} else {
						fragment.showProgress("Verifying...", null);
						ParamMap params = connector.getRequest();
						// Each split fills one numbered set of keys. Three splits, for example,
						// fill ACCOUNT_1 to ACCOUNT_3 and the matching AMOUNT, REASON_CODE and
						// REASON_CODE_CHAR keys.
						for (int i = 0; i < fragment.splits.size(); i++) {
							AccountItem item = fragment.splits.get(i);
							String accountNumber = item.accountNumber;
							String amount = BundleUtils.cleanAmount(item.amount);
							String reasonCode = item.reason;
							String reasonCodeChar = item.checkType;
							switch (i) {
							case 0:
								params.map.put("ACCOUNT_1", accountNumber);
								params.map.put("AMOUNT_1", amount);
								params.map.put("REASON_CODE_1", reasonCode);
								params.map.put("REASON_CODE_CHAR_1", reasonCodeChar);
								break;
							case 1:
								params.map.put("ACCOUNT_2", accountNumber);
								params.map.put("AMOUNT_2", amount);
								params.map.put("REASON_CODE_2", reasonCode);
								params.map.put("REASON_CODE_CHAR_2", reasonCodeChar);
								break;
							case 2:
								params.map.put("ACCOUNT_3", accountNumber);
								params.map.put("AMOUNT_3", amount);
								params.map.put("REASON_CODE_3", reasonCode);
								params.map.put("REASON_CODE_CHAR_3", reasonCodeChar);
								break;
							case 3:
								params.map.put("ACCOUNT_4", accountNumber);
								params.map.put("AMOUNT_4", amount);
								params.map.put("REASON_CODE_4", reasonCode);
								params.map.put("REASON_CODE_CHAR_4", reasonCodeChar);
								break;
							case 4:
								params.map.put("ACCOUNT_5", accountNumber);
								params.map.put("AMOUNT_5", amount);
								params.map.put("REASON_CODE_5", reasonCode);
								params.map.put("REASON_CODE_CHAR_5", reasonCodeChar);
								break;
							case 5:
								params.map.put("ACCOUNT_6", accountNumber);
								params.map.put("AMOUNT_6", amount);
								params.map.put("REASON_CODE_6", reasonCode);
								params.map.put("REASON_CODE_CHAR_6", reasonCodeChar);
								break;
							case 6:
								params.map.put("ACCOUNT_7", accountNumber);
								params.map.put("AMOUNT_7", amount);
								params.map.put("REASON_CODE_7", reasonCode);
								params.map.put("REASON_CODE_CHAR_7", reasonCodeChar);
								break;
							// Splits from the eighth onward match no case, so at most seven are
							// sent.
							default:
								break;
							}
						}
						// CHECK_AMOUNT and TOTAL_AMOUNT carry the same value, the entered amount
						// passed through cleanAmount.
						String checkAmount = BundleUtils.cleanAmount(fragment.check.totalAmount);
						// On this path CHECK_RECEIVED_DATE is always sent, with no check of
						// ENABLE_CHECK_RECEIVED_DATE.
						params.map.put("CHECK_RECEIVED_DATE", fragment.receivedDate);
						params.map.put("CHECK_NUMBER", fragment.check.checkNumber);
						params.map.put("CHECK_AMOUNT", checkAmount);
						params.map.put("ENTERPRISE_ID", fragment.check.enterpriseId);
						params.map.put("ABANUMBER", fragment.check.abaNumber);
						params.map.put("SESSION_ID", fragment.check.sessionId);
						params.map.put("IQAIMAGE", "true");
						params.map.put("TOTAL_AMOUNT", checkAmount);
						params.map.put("CHECK_ACCOUNT_NUMBER", fragment.check.checkAccountNumber);
						// IBD_ID and RR_NUM are added only when the app name equals this literal,
						// and they are read from the activity's bundle.
						if (fragment.appInstance.getAppName().equals("NetX360")) {
							params.map.put("IBD_ID", ((ScreenController) fragment.activity)
									.getBundle().getString("ibdId"));
							params.map.put("RR_NUM", ((ScreenController) fragment.activity)
									.getBundle().getString("rrNum"));
						}
						params.map.put("ALLOW_VIOLATION", "Y");
						CheckData check = fragment.check;
						// Image keys are sent only when both byte arrays exist; if either one is
						// null the request carries no image at all.
						if (check.frontImageBytes != null && check.backImageBytes != null) {
							// Existing non-empty image strings are sent as they are; otherwise
							// both byte arrays are Base64-encoded, so front and back always come
							// from the same source.
							if (check.frontImage != null && !check.frontImage.equalsIgnoreCase("")
									&& fragment.check.backImage != null
									&& !fragment.check.backImage.equalsIgnoreCase("")) {
								params.map.put("FRONT_IMAGE", fragment.check.frontImage);
								params.map.put("BACK_IMAGE", fragment.check.backImage);
							} else {
								params.map.put("FRONT_IMAGE", Base64.encodeToString(
										fragment.check.frontImageBytes, Base64.DEFAULT));
								params.map.put("BACK_IMAGE", Base64.encodeToString(
										fragment.check.backImageBytes, Base64.DEFAULT));
							}
						}
						// The handler is an inner instance of the split review fragment, so it
						// handles the reply after this dialog has closed.
						connector.disconnect(params, fragment.new SubmitResultHandler());
					}
				} else {
					// Single-account path: one numbered key set comes from depositInfo, and the
					// check fields come from checkInfo.
					ReviewConfirmationFragment fragment = violationFragmentRef;
					ErrorInfo errorInfo = fragment.getCurrentPage();
					Connector connector = fragment.createPage(
							"DepositCheckService", errorInfo);
					if (errorInfo.isError()) {
						fragment.openPage("onClick()", errorInfo);
						fragment.showSnackbar(errorInfo.message, fragment.getView(), null);
					} else {
						fragment.showProgress("Verifying...", null);
						ParamMap params = connector.getRequest();
						params.map.put("ACCOUNT_1", fragment.depositInfo.accountNumber);
						params.map.put("AMOUNT_1", fragment.depositInfo.amount);
						params.map.put("REASON_CODE_1", fragment.depositInfo.reasonCode);
						params.map.put("REASON_CODE_CHAR_1", fragment.depositInfo.reasonCodeChar);
						params.map.put("CHECK_NUMBER", fragment.checkInfo.checkNumber);
						params.map.put("CHECK_AMOUNT", fragment.checkInfo.amount);
						// CHECK_AMOUNT and TOTAL_AMOUNT both get checkInfo.amount unchanged, with
						// no cleanAmount call on this path.
						params.map.put("TOTAL_AMOUNT", fragment.checkInfo.amount);
						params.map.put("ENTERPRISE_ID", fragment.checkInfo.enterpriseId);
						params.map.put("ABANUMBER", fragment.checkInfo.abaNumber);
						params.map.put("SESSION_ID", fragment.checkInfo.sessionId);
						params.map.put("IQAIMAGE", "true");
						// The received date is sent only when the bundle flag is "true", in any
						// case, and the app name matches too.
						if ("true".equalsIgnoreCase(((ScreenController) fragment.activity)
								.getBundle().getString("ENABLE_CHECK_RECEIVED_DATE"))
								&& fragment.appInstance.getAppName().equals("NetX360")) {
							params.map.put("CHECK_RECEIVED_DATE", fragment.depositInfo.receivedDate);
						}
						if (fragment.appInstance.getAppName().equals("NetX360")) {
							params.map.put("IBD_ID", ((ScreenController) fragment.activity)
									.getBundle().getString("ibdId"));
							params.map.put("RR_NUM", ((ScreenController) fragment.activity)
									.getBundle().getString("rrNum"));
						}
						params.map.put("CHECK_ACCOUNT_NUMBER", fragment.checkInfo.checkAccountNumber);
						params.map.put("ALLOW_VIOLATION", "Y");
						CheckData check = fragment.checkInfo;
						// The same image rule as the split path, applied to checkInfo.
						if (check.frontImageBytes != null && check.backImageBytes != null) {
							if (check.frontImage != null && !check.frontImage.equalsIgnoreCase("")
									&& fragment.checkInfo.backImage != null
									&& !fragment.checkInfo.backImage.equalsIgnoreCase("")) {
								params.map.put("FRONT_IMAGE", fragment.checkInfo.frontImage);
								params.map.put("BACK_IMAGE", fragment.checkInfo.backImage);
							} else {
								params.map.put("FRONT_IMAGE", Base64.encodeToString(
										fragment.checkInfo.frontImageBytes, Base64.DEFAULT));
								params.map.put("BACK_IMAGE", Base64.encodeToString(
										fragment.checkInfo.backImageBytes, Base64.DEFAULT));
							}
						}
						connector.disconnect(params, fragment.new DepositResponseHandler());
					}
				}
				// The dialog closes right after the request is sent, whether or not it succeeds.
				dismiss();
				return;
			}
		}
		dismiss();
	}

	/**
	 * Reads a boolean resource, so the answer follows whichever resource qualifiers match the
	 * current configuration.
	 */
	public static boolean isTablet(Context context) {
		return context.getResources()
				.getBoolean(BoolRes.isTablet);
	}

	/**
	 * Turns each built row into a map from view id to text, and null fields become empty strings.
	 */
	@Override
	public List<HashMap<Integer, String>> getListMaps() {
		List<HashMap<Integer, String>> data = new ArrayList<HashMap<Integer, String>>();
		for (HashMap<String, String> row : rows) {
			HashMap<Integer, String> datum = new HashMap<Integer, String>();
			// Phones also get a heading; for example a row with number "2" shows "Violation #2".
			// Tablet rows carry only code and description.
			if (!isTablet(requireActivity())) {
				datum.put(
						IdRes.violation_heading,
						"Violation #"
								+ String.valueOf(row.get("number") == null ? ""
										: row.get("number").trim()));
				datum.put(
						IdRes.codeTxt,
						String.valueOf(row.get("code") == null ? "" : row.get(
								"code").trim()));
				datum.put(
						IdRes.descTxt,
						String.valueOf(row.get("description") == null ? ""
								: row.get("description").trim()));
			} else {
				datum.put(
						IdRes.codeTxt,
						String.valueOf(row.get("code") == null ? "" : row.get(
								"code").trim()));
				datum.put(
						IdRes.descTxt,
						String.valueOf(row.get("description") == null ? ""
								: row.get("description").trim()));
			}
			data.add(datum);
		}
		return data;
	}

	/**
	 * Builds one row per violation with keys level, code, description and number, appended to
	 * rows.
	 */
	@Override
	public LinkedList<HashMap<String, String>> getLinkedRows() {
		// Each call appends a fresh copy of every violation, so rows grows on repeated calls until
		// onResume resets it.
		if (rows == null) {
			rows = new LinkedList<HashMap<String, String>>();
		}
		String[] arrayKeys = { "level", "code", "description", "number" };
		if (violations != null) {
			Object[] arrayFixedValues = null;
			for (int i = 0; i < violations.size(); i++) {
				HashMap<String, String> violation = violations
						.get(i);
				HashMap<String, String> row = new HashMap();
				// The values line up with arrayKeys by position, and number is the 1-based index,
				// so the third violation gets "3".
				arrayFixedValues = new Object[] {
						violation.get("level"),
						violation.get("code"),
						violation.get("description"),
						String.valueOf(i + 1) };
				for (int j = 0; j < arrayFixedValues.length; j++) {
					row.put(arrayKeys[j], (String) arrayFixedValues[j]);
				}
				rows.add(row);
			}
		}
		return rows;
	}

	/**
	 * Hides the keyboard and consumes the key on Enter or Search; other keys pass through.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		v.getId();
		// The && binds tighter than ||, so Enter counts only on key down, while Search matches on
		// both down and up events.
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keyCode == KeyEvent.KEYCODE_ENTER)
				|| keyCode == KeyEvent.KEYCODE_SEARCH) {
			InputMethodManager imm = (InputMethodManager) requireActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			return true;
		}
		return false;
	}
}
