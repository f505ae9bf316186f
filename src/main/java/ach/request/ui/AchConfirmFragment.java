/*
 * Shows a confirmation dialog for a submitted ACH request, filling its text views from a
 * SessionState (request params plus the INSTRUCTION node), a release-values map and the hosting
 * ScreenController's bundle. The public fields requestData, releaseValues, direction,
 * previousScreen and parentScreen are read by onCreateView, onResume and onClick, so whoever
 * creates the fragment must assign them before it is shown. onResume sizes the dialog window, and
 * onClick either closes dialogs or navigates through parentScreen.mainFragment.
 */
package ach.request.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.ui.contract.Mark;
import app.ui.contract.Node;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.resources.CompatIds;
import com.solteto.netx360.R;
import app.resources.ResourceIds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import app.util.BundleUtils;
public class AchConfirmFragment extends ScreenFragment {

	public TextView fromAddressView;
	public TextView toAddressView;
	public TextView amountView;
	public TextView releaseDateView;
	public TextView requestIdView;

	public TextView noteView;
	public TextView directionView;
	public TextView cancelView;

	/**
	 * Source of the AMOUNT, ACCOUNT_NUMBER, ENTERPRISE_ID and RETURN_MESSAGE params and the
	 * INSTRUCTION node; onCreateView dereferences it without a null check.
	 */
	public SessionState requestData;

	/**
	 * Used only for today's date in the note text, with zero-padded month and day, so the fifth of
	 * March renders as 03/05 followed by the four-digit year.
	 */
	public SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

	public String direction;
	public String accountNumber = null;
	public Map<String, String> releaseValues = new HashMap<String, String>();

	public String previousScreen;

	/**
	 * Owning dialog; the cancel, status and close paths reach its mainFragment and dismiss it, so
	 * it must be set before any of those views is clicked.
	 */
	public AchFragment parentScreen;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean istablet = getActivity().getResources().getBoolean(
				CompatIds.isTablet);
		// setStyle has to run before the dialog is built, which is why it sits in onCreate; phones
		// get a frameless Holo Light dialog, while tablets keep the default style.
		if (!istablet) {
			setStyle(
					ScreenFragment.STYLE_NO_FRAME,
					android.R.style.Theme_Holo_Light);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.ach_request_confirm, container,
				false);
		fromAddressView = (TextView) view.findViewById(ResourceIds.fromAddress);
		toAddressView = (TextView) view.findViewById(ResourceIds.toAddress);
		amountView = (TextView) view.findViewById(ResourceIds.amounttValue);
		releaseDateView = (TextView) view.findViewById(ResourceIds.release_val);

		requestIdView = (TextView) view.findViewById(ResourceIds.req_ID);
		noteView = (TextView) view.findViewById(ResourceIds.noteText);

		ImageView closeButton = (ImageView) view
				.findViewById(ResourceIds.Confirmclose);
		TextView status = (TextView) view.findViewById(ResourceIds.status);
		closeButton.setOnClickListener(this);
		status.setOnClickListener(this);
		TextView acctNumText = (TextView) view.findViewById(ResourceIds.acctNum);
		cancelView = (TextView) view.findViewById(ResourceIds.cancel);
		cancelView.setOnClickListener(this);
		directionView = (TextView) view.findViewById(ResourceIds.directionValue);
		directionView.setText(direction);

		String acctFrom="", acctTo="";

		Calendar calendar = Calendar.getInstance();
		String todaysDate = dateFormat.format(calendar.getTime());
		noteView.setText("If brightvale receives this request by 2:30 PM on ("
				+ todaysDate + ") the Brightvale Target Completion Time will be 8:00 PM on ("
				+ todaysDate + ").");
		// The raw amount is placed in the view first because applyAmountFormat takes the view, not
		// the string; commas in its result are then stripped, so a returned 1,234.50 would show as
		// 1234.50.
		amountView.setText(requestData.getParam("AMOUNT"));

		String amountval = BundleUtils
				.applyAmountFormat(amountView);
		amountval = amountval.replace(",", "");
		amountView.setText(amountval);

		Map<String, String> parentListValues = releaseValues;
		// A missing RELEASE_DATE shows as an empty field instead of the text "null".
		releaseDateView.setText(parentListValues.get("RELEASE_DATE") != null ? parentListValues
				.get("RELEASE_DATE") : "");

		Node data = requestData.getNode("INSTRUCTION");
		String bankname = data.getAttribute("BANK_NAME");
		String accNum = requestData.getParam("ACCOUNT_NUMBER");
		String cityVal = data.getAttribute("CITY");
		String stateVal = data.getAttribute("STATE");

		// City and state are trimmed and joined by a comma, so " Austin " and " TX " become
		// "Austin,TX".
		if(cityVal != null) cityVal = cityVal.trim();
		if(stateVal != null){
			cityVal = cityVal + "," + stateVal.trim();
		}

		String ddanum = data.getAttribute("DDA_NUMBER");
		String accType = data.getAttribute("BANK_ACCOUNT_TYPE");
		String accountType = "";
		// Only "C" (any case) is labelled Checking; every other value, including null, falls
		// through to Savings.
		if("C".equalsIgnoreCase(accType))
			accountType="Checking";
		else
			accountType="Savings";
		String abanum = data.getAttribute("ABA_NUMBER");
		String finnum = ddanum + " " + abanum;
		String accNameLine1 = data.getAttribute("ACCOUNT_HOLDER_NAME1") != null ? data
				.getAttribute("ACCOUNT_HOLDER_NAME1") : "";
		String accNameLine2 = data.getAttribute("ACCOUNT_HOLDER_NAME2") != null ? data
				.getAttribute("ACCOUNT_HOLDER_NAME2") : "";
		String accNameLine3 = data.getAttribute("ACCOUNT_HOLDER_NAME3") != null ? data
				.getAttribute("ACCOUNT_HOLDER_NAME3") : "";
		String accNameLine4 = data.getAttribute("ACCOUNT_HOLDER_NAME4") != null ? data
				.getAttribute("ACCOUNT_HOLDER_NAME4") : "";
		String accNameLine5 = data.getAttribute("ACCOUNT_HOLDER_NAME5") != null ? data
				.getAttribute("ACCOUNT_HOLDER_NAME5") : "";
		String accNameLine6 = data.getAttribute("ACCOUNT_HOLDER_NAME6") != null ? data
				.getAttribute("ACCOUNT_HOLDER_NAME6") : "";
		// The destination block stacks holder name, bank, city/state, DDA and ABA numbers, and
		// account type on separate lines; trim drops the leading line break when the first name
		// line is empty.
		acctTo = accNameLine1 + "\n" + bankname + "\n" +  cityVal + "\n"
				+ finnum + "\n" + accountType;
		if (acctTo != null)
			acctTo = acctTo.trim();

		String address = ((ScreenController) activity).getBundle().getString("FROM_ADDRESS");
		// Runs of two or more whitespace characters in FROM_ADDRESS become line breaks, so "12
		// Main St   Springfield" displays as two lines under the account number.
		acctFrom = accNum + "\n" + address.trim().replaceAll("\\s{2,}", "\n");
		if (acctFrom != null)
			acctFrom = acctFrom.trim();
		fromAddressView.setText(acctFrom);
		toAddressView.setText(acctTo);
		String reqId = requestData.getParam("ENTERPRISE_ID");
		if (reqId != null)
			reqId = reqId.trim();
		String serverMsg = requestData.getParam("RETURN_MESSAGE");
		// A non-blank server message replaces the default sent-for-approval text, which embeds the
		// trimmed ENTERPRISE_ID.
		if (serverMsg != null && !serverMsg.trim().equals(""))
			requestIdView.setText(serverMsg);
		else
			requestIdView.setText("The ACH request (ID#: "+reqId+") has been sent for approval");
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		android.view.WindowManager.LayoutParams params = getDialog()
				.getWindow().getAttributes();
		DisplayMetrics metrics = getResources()
				.getDisplayMetrics();

		// Tablets get the screen width minus 100 pixels; phones take the full screen width.
		int width = metrics.widthPixels - 100;
		boolean istablet = getActivity().getResources().getBoolean(
				CompatIds.isTablet);
		if (!istablet)
			width = metrics.widthPixels;

		params.width = width;
		getDialog().getWindow().setAttributes(
				params);

		accountNumber = ((ScreenController) activity).getBundle().getString("accountNumber");
		String shortName = ((ScreenController) activity).getBundle().getString("ShortName");

		if (previousScreen != null
				&& previousScreen.equalsIgnoreCase("ReviewView")) {
			// this path always ends in a NullPointerException
			throw null;
		}
	}

	@Override
	public void onClick(View view) {
		// Each branch dismisses this dialog first; cancel also refreshes the account list, closes
		// the parent and re-shows the bottom layout.
		int id = view.getId();
		if (id == ResourceIds.edit) {
			dismiss();
		} else if (id == ResourceIds.cancel) {
			dismiss();
			parentScreen.mainFragment.accountListFragment.refresh();
			parentScreen.dismiss();
			parentScreen.mainFragment.bottomLayout.setVisibility(View.VISIBLE);
		} else if (id == ResourceIds.status) {
			dismiss();
			ErrorInfo currentPage = this.parentScreen.mainFragment.getCurrentPage();
			Mark listeners = this.parentScreen.mainFragment.getListeners();
			// The previous account number is cached under LAST_ACCESSED_ACCT before navigating to
			// the accounts screen.
			this.parentScreen.mainFragment.appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_ACCT", this.parentScreen.mainFragment.previousAccountNumber);
			// The cast requires getListeners to return a ScreenIntent, otherwise a
			// ClassCastException is thrown before any dispatch happens.
			ScreenIntent intent = (ScreenIntent) listeners;
			intent.putExtra("fake", "true");
			intent.putExtra("navigateTo", "Work Status");
			this.parentScreen.mainFragment.dispatch("AccountsScreen",
					(Mark) intent, currentPage);
		} else if(id == ResourceIds.Confirmclose){
			dismiss();
			parentScreen.dismiss();
			// Close passes a null Mark, so the dashboard is dispatched without extras.
			parentScreen.mainFragment.dispatch("DashBoardScreen",
					(Mark) null, this.parentScreen.mainFragment.getCurrentPage());
		}
	}

}
