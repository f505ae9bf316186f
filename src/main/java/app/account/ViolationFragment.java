/*
 * Dialog that lists an order's violations, set up from a parameter map in its screen intent.
 * onResume sizes the window, reads the code, violation list, type and response from that map, and
 * installs a ConfigSectionFragment that pulls its rows from this fragment through getLinkedRows
 * and getListMaps. When the acknowledge button is labelled "Acknowledge and Submit", a click
 * passes the approval details to submitFragment and calls its submitCancelOrder. A click on either
 * button then closes this dialog.
 */
package app.account;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;
import app.ui.contract.SessionState;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ViolationFragment extends ScreenFragment{

	public ConfigSectionFragment rowAdapter;
	public ImageView backButtonIcon;
	
	public Button ackButton;
	public View rootView;

	public TextView messageView;
	public String violationCode, violationType;
	/**
	 * Both lists are cleared on every resume so that the rows are rebuilt from the current map.
	 */
	public LinkedList<HashMap<String, String>> violationList = null, rowsList = null;
	/**
	 * Raw map read by key: "code", "list", "violationType" and "response" in onResume, and
	 * "apprCode" and "keyValue" on submit. It stays null if there was no screen intent, and
	 * onResume then fails on the first get.
	 */
	public HashMap argumentsMap;
    public SessionState responseData;
	public SectionConfig adapterConfig = new SectionConfig();
	/**
	 * When set, the button label becomes "OK". onClick compares the label text, so pressing the
	 * button then only closes the dialog.
	 */
	public boolean isAcknowledgeMode = false;

	/**
	 * Receives the submit and supplies the fragment manager used to find the dialogs to close, so
	 * it must be set before any click.
	 */
	public OrderDetailFragment submitFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only phones get the no-frame style; on tablets the default is kept.
		if (!getActivity().getResources().getBoolean(ResourceIds.isTablet)) {
			setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
		}
		ScreenIntent screenIntent = (ScreenIntent) intentFactory;
		if(screenIntent != null){
			argumentsMap = screenIntent.paramMap;
		}


	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.violation_view, container, false);

		messageView = (TextView)rootView.findViewById(ViewIds.id_violation_to_display);	

		backButtonIcon = (ImageView)rootView.findViewById(ViewIds.violation_back);
		backButtonIcon.setOnClickListener(this);

		ackButton = (Button)rootView.findViewById(ViewIds.id_violation_ack_send);
		ackButton.setOnClickListener(this);

		if (isAcknowledgeMode) {
			ackButton.setText("OK");
		}

		Window window = getDialog().getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		// params.width and params.height are plain pixels, not density-independent units.
		WindowManager.LayoutParams params = window.getAttributes();
		params.x = 0;
		
		// These 400 x 300 pixels are only the initial size; onResume resizes the window.
		int height = 300; // height is in pixel
		int width = 400; // width is in pixel

		params.width = width;
		params.height = height;

		params.y = 0;
		// Unlike the upload dialog, this one is anchored to the top of the screen.
		params.gravity = Gravity.TOP;
		window.setAttributes(params);
		return rootView;
	}

	@Override
	public void onResume() {
		// getLinkedRows appends to rowsList, so resetting it here keeps a second resume from
		// showing every violation twice.
		violationList = null;
		rowsList = null;

		WindowManager.LayoutParams attr = getDialog().getWindow().getAttributes();
		boolean isTablet =  getActivity().getResources().getBoolean(ResourceIds.isTablet);
		DisplayMetrics metrics = getResources().getDisplayMetrics();

		// On tablets the window is 300 px smaller in each dimension. For example, a 1600 x 2560
		// display gives a 1300 x 2260 window. Phones get the full display.
		if(isTablet){
			int heightMinus = 300;
			attr.width = metrics.widthPixels - 300;
			attr.height = metrics.heightPixels - heightMinus;
		}else{
			attr.width = metrics.widthPixels;
			attr.height = metrics.heightPixels;
		}

		getDialog().getWindow().setAttributes(attr);
		super.onResume();

		// Values are read only after super.onResume, and the casts fail if the map holds other
		// types under these keys.
		violationCode =(String) argumentsMap.get("code");
		violationList =(LinkedList<HashMap<String, String>>) argumentsMap.get("list");
		violationType =(String) argumentsMap.get("violationType");
		responseData = (SessionState) argumentsMap.get("response");
		messageView.setText(violationType);

		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		Bundle dataBundle = new Bundle();
		dataBundle.putBoolean("enablePullToRefresh", true);
		// config is the shared adapterConfig field, so its layout and data source are set again on
		// every resume.
		SectionConfig config = adapterConfig;
		config.rowLayout = R.layout.violation_row_view;
		config.dataSource = this;

		// A new list fragment is created on each resume and replaces the previous one in the
		// violations container, which leads to a fresh row fetch from this fragment.
		rowAdapter = new ConfigSectionFragment(config,dataBundle);
		rowAdapter.stickyEnabled = true;
		rowAdapter.orientation = Configuration.ORIENTATION_PORTRAIT;
		rowAdapter.setArguments(rowAdapter.arguments);
		fragmentTransaction.replace(ViewIds.violationsContainer, rowAdapter, null);
		fragmentTransaction.commit();

	}

	@Override
	public void onClick(View v)
	{
		// A submit needs both the acknowledge button and the exact label "Acknowledge and Submit".
		// The back icon, or the button in acknowledge mode, only closes the dialog.
		boolean submit = v.getId() == ViewIds.id_violation_ack_send && ackButton.getText().equals("Acknowledge and Submit");
		if (submit) {
			String apprCode = (String) argumentsMap.get("apprCode");
			String keyValue = (String) argumentsMap.get("keyValue");

			// The order fragment's key, approval code, product type and response are assigned
			// before submitCancelOrder is called.
			OrderDetailFragment order = submitFragment;
			order.keyValue = keyValue;
			order.apprCode = apprCode;
			order.productType = violationCode;
			order.orderResponse = responseData;
			order.submitCancelOrder();
		}
		// The violations dialog closes whichever button was pressed. After a submit the order detail
		// stays open: the cancel's confirmation closes it and reloads the orders.
		DialogFragment dialog = (DialogFragment) submitFragment.getFragmentManager().findFragmentByTag("ViolationView");
		if(dialog!=null)
			dialog.dismiss();
		dialog = (DialogFragment) submitFragment.getFragmentManager().findFragmentByTag("OrderStatusDetailView");
		if(dialog!=null && !submit)
			dialog.dismiss();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is reported as handled without doing anything. Every other item
		// returns false.
		if (id == ViewIds.action_settings) {
			return true;
		}

		return false;
	}

	@Override
	public List<HashMap<Integer, String>> getListMaps() {
		List<HashMap<Integer, String>> returnList = new ArrayList<HashMap<Integer, String>>();
		// trim() is called on both values, so a row whose violationType or violationMsg is null
		// throws here. The rows come from getLinkedRows, so this must run after it.
		for (HashMap<String, String> tempMap : rowsList) {
			HashMap<Integer, String> mapWithLabelKey = new HashMap<Integer, String>();
			mapWithLabelKey.put(ViewIds.id_violation_type, String.valueOf(tempMap.get("violationType").trim()));
			mapWithLabelKey.put(ViewIds.id_violation_msg, String.valueOf(tempMap.get("violationMsg").trim()));
			returnList.add(mapWithLabelKey);
		}
		return returnList;
	}

	/**
	 * Each call appends every violation again, so it relies on onResume having reset rowsList. Only
	 * violationType and violationMsg are copied.
	 */
	@Override
	public LinkedList<HashMap<String, String>> getLinkedRows() {
		if (rowsList == null)
			rowsList = new LinkedList<HashMap<String, String>>();
		// For example, an entry {violationType:"A", violationMsg:"B", other:"C"} becomes the row
		// {violationType:"A", violationMsg:"B"}. A missing key is stored as a null value.
		Object colIds[] = { "violationType", "violationMsg" };
		if (violationList != null) {
			for (int tempIndex = 0; tempIndex < violationList.size(); tempIndex++) {
				HashMap<String, String> tempMap = new HashMap<String, String>();
				HashMap<String, String> originalMap = violationList.get(tempIndex);
				Object colVals[] = { originalMap.get("violationType"), originalMap.get("violationMsg") };
				for (int cIndex = 0; cIndex < colIds.length; cIndex++) {
					tempMap.put((String) colIds[cIndex], (String) colVals[cIndex]);
				}
				rowsList.add(tempMap);
			}
		}
		return rowsList;
	}

	@Override
	public void onOptionSelected(HashMap selectedRow, int optionId) {
	}
}
