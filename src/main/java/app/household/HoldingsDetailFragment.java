/*
 * Shows, in a dialog, the positions of one asset type for a household group. onCreate keeps the
 * screen intent's parameter map in responseData, and onResume sizes the window and then calls
 * showLoading. showLoading reads the group and creator ids from the controller and calls
 * reloadPage when the group differs from the last one loaded. reloadPage clears the grid state,
 * and requestDetail then sends the service request. DetailResponseHandler takes the reply and
 * stores its scroll key, and showGrid adds or refreshes the ConfigSectionFragment. That fragment
 * pulls rows back through getLinkedRowsFor and getListMapsFor, and a non-empty scroll key lets
 * onStatusUpdate fetch and append further pages.
 */
package app.household;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import com.solteto.netx360.R;

public class HoldingsDetailFragment extends ScreenFragment implements PageView, View.OnClickListener
{
	/**
	 * Null means the next showGrid creates and adds a new child grid fragment; non-null means
	 * showGrid refreshes the existing one.
	 */
	public ConfigSectionFragment gridFragment = null;
	public SessionState response;
	/**
	 * Collects rows across paged replies; reloadPage sets it to null so a new group starts empty.
	 */
	public LinkedList<HashMap<String, String>> positionRows = null;
	public String groupId;
	public String creatorId;
	/**
	 * Group of the last load; showLoading compares against it so that resuming on the same group
	 * sends no new request.
	 */
	public String loadedGroupId;
	
	public HashMap responseData;
	/**
	 * Paging key from the last reply; an empty or null value means there are no further pages to
	 * request.
	 */
	public String scrollKey = "";
	
	public SectionConfig gridConfig = new SectionConfig();
	public String gridTag = "HoldingsDetailGrid";

	public TextView assetTypeText;;

	
	/**
	 * Set by requestDetail and read by showGrid to choose between appending a page and reloading
	 * the grid.
	 */
	public boolean loadingMore = true;

	public ImageView backButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Phones get a frameless full-screen theme, while tablets keep the default dialog style
        // and are sized in onResume.
        if (!isTablet(getContext())) {
			setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
		}

       if(intentFactory != null)
        {
            // requestDetail reads "assetTypeCde" and "assetDesc" from this map.
            responseData =((ScreenIntent) intentFactory).paramMap;
        }


	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.household_holding_detail, container, false);

		// Get the back button member
		backButton = (ImageView)dialogView.findViewById(ViewIds.back);
		backButton.setOnClickListener(this);
		// Style the dialog for the center of the screen
        Window window = getDialog().getWindow();
        // The window accepts feature requests only before its content is set, so the title is
        // removed here in onCreateView.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x=0;
        params.y=0;
        params.gravity = (Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        window.setAttributes(params);
        return dialogView;
    }

	// Reads the group from the controller and reloads when it changed
	@Override
	public void showLoading() {

				groupId = ((ScreenController)activity).getBundle().getString("GROUP_ID");
				creatorId = ((ScreenController)activity).getBundle().getString("CREATOR_ID");

		// A null, empty or blank group id skips loading, and both sides are trimmed, so "G1 " and
		// "G1" count as the same group.
		if (groupId != null && !groupId.trim().equals("")) {
			if (loadedGroupId == null || !loadedGroupId.trim().equals(groupId.trim())) {
				loadedGroupId = groupId;
				reloadPage();
			}
		}
	}

	@Override
    public void onResume() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // On a 1920x1200 tablet display the dialog becomes 1620x1050; phones fill the whole
        // display.
        if (isTablet(getContext())) {
			params.width = metrics.widthPixels - 300;
			params.height = metrics.heightPixels - 150;
		} else {
			params.width = metrics.widthPixels;
			params.height = metrics.heightPixels;
		}
        window.setAttributes(params);
		super.onResume();
		// The window is sized before showLoading, so each resume checks for a changed group.
		showLoading();
    }
	
	/**
	 * Requests the positions of the given asset type
	 */
	public void requestDetail(HashMap sidObject) {

		ErrorInfo err = getCurrentPage();
		Connector connector = createPage("GetConspositionDetailService", err);
		// When the connector cannot be created, an error screen is opened and no request is sent.
		if (err.isError()) {
			openPage("onClick()", err);
			logEvent(err.message);
			return;
		}
		ParamMap paramMap = connector.getRequest();
		// loadedGroupId is sent rather than groupId; showLoading sets it just before it calls
		// reloadPage.
		paramMap.map.put("GROUP_ID", loadedGroupId);
		paramMap.map.put("CREATOR_ID", creatorId);
		paramMap.map.put("ASSET_TYPE_CODE", (String)sidObject.get("assetTypeCde"));
		// The key is sent as it stands: empty for a first page, because reloadPage clears it.
		paramMap.map.put("SCROLL_KEY", scrollKey);
		
// Only a non-empty key counts as a next-page request; a null key becomes "" so later checks see an
// empty key.
if ((scrollKey == null) || (scrollKey.trim().isEmpty()))  {
scrollKey = "";
loadingMore = false;
} else {
loadingMore = true;
}



 		// Service descriptions map case-insensitively to display labels, so "mutual funds" shows
 		// as "Mutual Fund"; any other description is shown unchanged.
 		String postionAssetType = (String)sidObject.get("assetDesc");
		if (postionAssetType.equalsIgnoreCase("EQUITIES"))
			postionAssetType = "Equities";
		else if (postionAssetType.equalsIgnoreCase("OPTIONS"))
			postionAssetType = "Options";
		else if (postionAssetType.equalsIgnoreCase("MUTUAL FUNDS"))
			postionAssetType = "Mutual Fund";
		else if (postionAssetType.equalsIgnoreCase("FIXED-INCOME SECURITIES"))
			postionAssetType = "Fixed Income";
		else if (postionAssetType.equalsIgnoreCase("ANNUTIES AND INSURANCE"))
			postionAssetType = "Annuties";
		else if (postionAssetType.equalsIgnoreCase("CASH,MONEY FUND & BANK DEPOSIT"))
			postionAssetType = "cash";
		else if (postionAssetType.equalsIgnoreCase("OTHERS"))
			postionAssetType = "Others";


 		// getView() is non-null only after onCreateView, which onResume follows.
 		assetTypeText = (TextView) getView().findViewById(ViewIds.id_asset_type);
		assetTypeText.setText(postionAssetType);


		// The progress indicator stays until the handler calls finishPage.
		showProgress("Verifying...", null);
		connector.disconnect(paramMap
                , new DetailResponseHandler("GetConspositionDetailService"));
	}
	
	// Triggered on buttons
    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Close the dialog
        if (id == ViewIds.back) {
			// The dialog is found by tag, so this works only if it was shown under
			// "HouseholdHoldingDetailView"; when it is not found the click does nothing.
			DialogFragment fragment = (DialogFragment)getFragmentManager().findFragmentByTag("HouseholdHoldingDetailView");
			if (fragment != null) {
				fragment.dismiss();
			}
        }
    }

	public static boolean isTablet(Context context) {
		return context.getResources().getBoolean(ResourceIds.isTablet);
	}

	@Override
	public void reloadPage() {
		// Clearing gridFragment makes showGrid build a new grid, and the empty key makes
		// requestDetail ask for the first page with loadingMore false.
		appInstance.restart();

		gridFragment = null;
		positionRows = null;
		scrollKey = "";

		requestDetail(responseData);
		// The scroll position resets after the request is sent; the reply arrives later through
		// the handler.
		gridConfig.scrollPosition = 0;	//	reset the saved scroll position
	}

	@Override
	public void onStatusUpdate(int appStatus, String message) {
		//  Request the next page while more rows are available
		if (scrollKey == null || scrollKey.trim().isEmpty()) return;
		requestDetail(responseData);

		// requestDetail just left this true for a non-empty key, so the reply is appended. The key
		// stays empty until the reply stores the next one, so further status updates send no second request.
		scrollKey = "";
	}

	@Override
	public List<HashMap<Integer,String>> getListMapsFor(String sectionName) {

		// Builds display rows from positionRows, which getLinkedRowsFor must have filled first.
		ArrayList<HashMap<Integer, String>> rows = new ArrayList<HashMap<Integer, String>>();

		for (HashMap inMap : positionRows) {
			HashMap<Integer, String> rowMap = new HashMap<>();

			// With tradeQty "100" and price "25.5" this gives "100 Shrs x 25.5".
			String shares = inMap.get("tradeQty") + " Shrs x " + inMap.get("price");

			 rowMap.put(ViewIds.id_symbol, String.valueOf(inMap.get("symbol")));
				 String.valueOf(inMap.get("secDesc"));

                     // String.valueOf on a missing value yields "null", so both an absent
                     // description and a literal "null" leave the description cell unset.
                     if (!String.valueOf(inMap.get("secDesc")).isEmpty()
                                     && !String.valueOf(inMap.get("secDesc")).equalsIgnoreCase("null")) {
                             rowMap.put(ViewIds.id_position_desc, (String) inMap.get("secDesc"));
                     }

                     rowMap.put(ViewIds.id_mktVal, (String) inMap.get("mktVal"));

                     rowMap.put(ViewIds.id_shares, shares);
                     rows.add(rowMap);
		}
		return rows;
	}

	@Override
	public LinkedList<HashMap<String,String>> getLinkedRowsFor(String sectionName) {

		HashMap<String,String> rowMap;
		// Created once per load and appended to on each reply, so a second page adds its rows
		// after the first.
		if (positionRows == null) {
			positionRows = new LinkedList<HashMap<String, String>>();
		}

		// keys and the tokens below are parallel arrays: index 3 pairs "formatprice" with the
		// FORMAT_PRICE attribute.
		String[] keys = { "symbol", "secDesc", "tradeQty", "formatprice", "formatMktVal", "price", "mktVal"};

		// Reads the reply stored by showGrid before the grid fragment asks for rows.
		List<Node> lines = (ArrayList) response.getGroup("POSITION").getChildren();
		for (int i = 0; i < lines.size(); i++) {
			Node element = lines.get(i);
			rowMap = new HashMap<String,String>();
			String[] tokens = { element.getAttribute("SYMBOL"), element.getAttribute("SEC_DESC"),
					element.getAttribute("TRADE_QTY"), element.getAttribute("FORMAT_PRICE"),
					element.getAttribute("F_MARKET_VALUE"), element.getAttribute("PRICE"),
					element.getAttribute("MARKET_VALUE") };

			for(int j = 0; j < keys.length; j++) {
				rowMap.put(keys[j], tokens[j]);
			}
			positionRows.add(rowMap);
		}

		return positionRows;
	}


	@Override
	public void onItemResult(HashMap itemMap, int position, String sectionName) {
		//	Item clicks need no handling here
	}

	/**
	 * Receives the service reply as a SessionState in msg.obj and dispatches on the service name
	 * given at construction.
	 */
	public class DetailResponseHandler extends Handler {

		public String serviceName;

		public DetailResponseHandler(String name) {
			this.serviceName = name;
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				// The progress indicator closes before any branch, including the error returns.
				finishPage();

				response = (SessionState) msg.obj;
				// A reply whose isReady() is true takes the error path and shows the error from
				// getListener().
				if ( response.isReady() ) {
					/* ****** Open an error screen ***** */
					ErrorInfo err = response.getListener();
					openPage("handleMessage()", err);
					logEvent(err.message);
					return;
				}
				String returnCode = response.getParam("RETURN_CODE");
				String message = response.getParam("MESSAGE");
				// The scroll key is stored before the return code is checked, so even an
				// unsuccessful reply sets the paging state.
				scrollKey = response.getParam("SCROLL_KEY");
				response.getRoot().getAttributes();

				// Return code "1" still renders whatever rows came back, after the error screen;
				// any other non-zero code shows a snackbar instead.
				if (!returnCode.equals("0")) {
					ErrorInfo err = getCurrentPage();
					err.setFailure();
					err.message = "Received unsuccessful returnCode: " + returnCode + " message:" + message;
					openPage("handleMessage()", err);
					if (! returnCode.equals("1")) {
						showSnackbar(null, getView(), null);
					} else
					{
						//  Display what was returned
						showGrid(HoldingsDetailFragment.this, response);
					}
					return;
				}

				if ("GetConspositionDetailService".equals(serviceName)) {
					showGrid(HoldingsDetailFragment.this, response);
				}

			} catch(Exception ae) {
				// Any exception, including a bad cast of msg.obj, is reported rather than thrown
				// to the handler's looper.
				reportError("handleMessage()", ae);
			}
		}

	}

	/** Loads the section */
	public static void showGrid(HoldingsDetailFragment baseHoldingsDetail, SessionState response) {
		// The response is stored first because getLinkedRowsFor reads it when the grid asks for
		// rows.
		baseHoldingsDetail.response = response;

		FragmentManager fragmentManager = baseHoldingsDetail.getChildFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		int sectionResid = ViewIds.householdHoldingDetailGridContainer4;
		// The first visible row is saved before the grid is refreshed or rebuilt.
		if (baseHoldingsDetail.gridFragment != null) {
			baseHoldingsDetail.gridConfig.scrollPosition = baseHoldingsDetail.gridFragment.firstVisibleItem;
		}
		Bundle args = new Bundle();
		args.putBoolean("enablePullToRefresh", true);
		String mapsKey = baseHoldingsDetail.scrollKey;
		// Load-more is enabled only when the reply carried a next-page key.
		if (mapsKey != null && mapsKey.trim().length() > 0)
			args.putBoolean("enableLoadMore", true);

		baseHoldingsDetail.gridConfig.rowLayout = R.layout.households_holding_detail_row_view;
		baseHoldingsDetail.gridConfig.sectionKey = baseHoldingsDetail.gridTag;	//  Ensures unique grid
		baseHoldingsDetail.gridConfig.dataSource = baseHoldingsDetail;
		// The first reply adds a new child fragment; later replies reuse it.
		if (baseHoldingsDetail.gridFragment == null) {
			baseHoldingsDetail.gridFragment = new ConfigSectionFragment(baseHoldingsDetail.gridConfig, args);
            if (isTablet(baseHoldingsDetail.getContext()))
                baseHoldingsDetail.gridFragment.dividerEnabled = false;
            else
                baseHoldingsDetail.gridFragment.dividerEnabled = true;
			baseHoldingsDetail.gridFragment.stickyEnabled = true;

			baseHoldingsDetail.gridFragment.setArguments(args);
			ft.add(sectionResid, baseHoldingsDetail.gridFragment, null);
			ft.commit();
		} else {
			baseHoldingsDetail.gridFragment.loadMoreEnabled = baseHoldingsDetail.loadingMore;
            if (isTablet(baseHoldingsDetail.getContext()))
                baseHoldingsDetail.gridFragment.dividerEnabled = false;
            else
                baseHoldingsDetail.gridFragment.dividerEnabled = true;
			// An appended page uses refresh so that existing rows stay; a first page uses
			// reloadSections.
			if (baseHoldingsDetail.loadingMore) {
				int position = baseHoldingsDetail.gridConfig.scrollPosition;
				baseHoldingsDetail.gridFragment.refresh();
			} else
				baseHoldingsDetail.gridFragment.reloadSections();
		}
	}
}
