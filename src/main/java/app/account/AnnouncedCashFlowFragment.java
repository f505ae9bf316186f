/*
 * Shows announced and projected cash-flow totals for an account, a household group or an IBD, with
 * the mode chosen by accountType. The totals appear in a ConfigSectionFragment grid that uses this
 * fragment as its data source. showLoading takes the identifier from the controller's bundle and
 * requests data only when it differs from the last one sent. The nested ResponseHandler passes a
 * successful reply to populate, which stores it in report and creates or refreshes the grid.
 * getListMaps reads the rows that getLinkedRows builds, so getLinkedRows must run first.
 */
package app.account;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;
import app.util.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class AnnouncedCashFlowFragment extends ScreenFragment implements PageView,
		View.OnClickListener, AdapterView.OnItemSelectedListener {
	public LinkedList<HashMap<String,String>> rows = null;
	public ConfigSectionFragment grid = null;

	/**
	 * One of "Accounts", "Households" or "AllAccounts", compared ignoring case. It selects which
	 * identifier showLoading checks and which keys requestData sends, and it must be non-null
	 * before showLoading runs.
	 */
	public String accountType;
	/**
	 * Last identifiers sent, one per mode. showLoading skips a request when the bundle's value,
	 * compared against the trimmed stored one, is unchanged.
	 */
	public String lastAccountNumber = null;
	public String selectedGroupId = null;
	public String lastIbdId = null;
	public String lastGroupId = null;
	public String accountNumber = null;
	public String groupId = null;
	public String ibdId = null;
	public SessionState report;

	public AnnouncedCashFlowFragment() {
	}

	/**
	 * A value given here wins; a fragment rebuilt through the no-argument constructor gets
	 * accountType back from the saved state in onCreateView.
	 */
	public AnnouncedCashFlowFragment(String accountType) {
		this.accountType = accountType;
	}

	@Override
	public void reloadPage() {
		// Dropping the grid makes the next populate create and commit a new grid fragment instead
		// of reloading the sections of the existing one.
		grid = null;
		requestData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView;
		if (accountType == null && savedInstanceState != null)
			accountType = savedInstanceState.getString("accountType");
		rootView = inflater.inflate(R.layout.announced_projected_view,
				container, false);
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// An empty grid is attached at once so the container has content before any reply; while
		// report is null, getLinkedRows returns an empty list.
		Bundle gridData = BundleUtils.booleanBundle("enablePullToRefresh", true);
		SectionConfig config = new SectionConfig();
		config.rowLayout = R.layout.projected_announced;
		config.dataSource = this;
		grid = new ConfigSectionFragment(config, gridData);
		grid.dividerEnabled = true;
		grid.setArguments(grid.arguments);
		ft.replace(ViewIds.accountProjectedGridContainer2, grid, null);
		ft.commit();
		return rootView;
	}

	@Override
	public LinkedList<HashMap<String, String>> getLinkedRows() {
		// Rebuilt on every call and kept in the field for getListMaps. With a report, exactly one
		// map is added, and it stays empty when the group has no items.
		rows = new LinkedList<HashMap<String, String>>();
		if (report != null) {
			HashMap<String, String> count = new HashMap<String, String>();
			String[] keys = new String[] { "accountNumber",
					"shortName",
					"annPrincipal",
					"annIncome",
					"prjIncome",
					"totalPrjCash",
					"currMoneyFund",
					"total" };
			for (Node element : report.getGroup("ANN_CF_ITEM").getChildren()) {
				{
					element.getAttribute("ACCOUNT_NUMBER");
					element.getAttribute("ANN_PRINCIPAL");
					String[] values = new String[1 * 8];
					values[0]=element.getAttribute("ACCOUNT_NUMBER");
					values[1]=element.getAttribute("SHORT_NAME");
					values[2]=element.getAttribute("ANN_PRINCIPAL");
					values[3]=element.getAttribute("ANN_INCOME");
					values[4]=element.getAttribute("PRJ_INCOME");
					values[5]=element.getAttribute("TOTAL_PRJ_CASH");
					values[6]=element.getAttribute("CURR_MONEY_FUND");
					values[7]=element.getAttribute("TOTAL");
					// all items are merged into a single row
					for(int i=0;i<values.length;i++){
							// Every item writes the same keys into one map, so later items
							// overwrite earlier ones: items with ANN_PRINCIPAL 100 then 200 leave
							// annPrincipal as 200.
							count.put(keys[i], values[i]);
					}
							
				}
			}
			rows.add(count);
		}
		return rows;
	}

	@Override
	public List<HashMap<Integer, String>> getListMaps() {
		ArrayList<HashMap<Integer, String>> maps = new ArrayList<HashMap<Integer, String>>();
		// rows must already be filled by getLinkedRows. Each row yields one map from view id to
		// text, with only the six amount keys mapped and each given a builder started with "$";
		// accountNumber and shortName are not shown.
		for (HashMap<String, String> row : rows) {
			HashMap<Integer, String> map = new HashMap<Integer, String>();
			BundleUtils.copyValue(row, "annPrincipal", BundleUtils.newBuilder("$"), map, ViewIds.id_value1);
			
			BundleUtils.copyValue(row, "annIncome", BundleUtils.newBuilder("$"), map, ViewIds.id_value_inc1);
			
			BundleUtils.copyValue(row, "prjIncome", BundleUtils.newBuilder("$"), map, ViewIds.id_value_prjcash1);
			
			BundleUtils.copyValue(row, "totalPrjCash", BundleUtils.newBuilder("$"), map, ViewIds.id_value_princ1);
			
			BundleUtils.copyValue(row, "currMoneyFund", BundleUtils.newBuilder("$"), map, ViewIds.id_value_cash1);
			
			BundleUtils.copyValue(row, "total", BundleUtils.newBuilder("$"), map, ViewIds.id_tot1);
			maps.add(map);
		}
		return maps;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("accountType", accountType);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void showLoading() {
		accountNumber = ((ScreenController) activity).getBundle().getString(
				"accountNumber");
        groupId = ((ScreenController)activity).getBundle().getString("GROUP_ID");
        ibdId = ((ScreenController)activity).getBundle().getString("IBD");

		// Each mode takes the same three steps: a blank identifier prompts for input, an unchanged
		// one does nothing, and a new one is recorded and requested. Households goes through
		// reloadPage, so its reply builds a new grid. An accountType matching none of the three
		// modes does nothing.
		if(accountType.equalsIgnoreCase("Accounts")){
		if (accountNumber == null || accountNumber.trim().equals(""))
			openAnonymousScreen("Please enter Account Number and Proceed",
					null, null);
		else if (lastAccountNumber != null
				&& lastAccountNumber.trim().equals(accountNumber)) {
			// already loaded for this account
		} else {
			lastAccountNumber = accountNumber;
			requestData();
		}
	}else if(accountType.equalsIgnoreCase("Households")){
        if (groupId == null || groupId.trim().equals(""))
            openAnonymousScreen("Please enter Account Number and Proceed",
                    null, null);
        else if (lastGroupId != null
                && lastGroupId.trim().equals(groupId)) {
            // already loaded for this group
        } else {
            lastGroupId = groupId;
            // Both fields get the same group id; requestData sends them as GROUP_ID and
            // GROUP_NAME.
            selectedGroupId = groupId;
            reloadPage();
        }
    }else if(accountType.equalsIgnoreCase("AllAccounts")){
        if (ibdId == null || ibdId.trim().equals(""))
            openAnonymousScreen("Please enter Account Number and Proceed",
                    null, null);
        else if (lastIbdId != null
                && lastIbdId.trim().equals(ibdId)) {
            // already loaded for this IBD
        } else {
            lastIbdId = ibdId;
            requestData();
        }
    }
	}

	/**
	 * Unlike the balance screen, a non-zero return code is shown and logged with no retry; a zero
	 * code passes the state to populate.
	 */
	public class ResponseHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				finishPage();
				SessionState state = (SessionState) msg.obj;
				if (state.isReady()) {
					ErrorInfo error = state.getListener();
					openPage("handleMessage()", error);
					logEvent(error.message);
					return;
				}
				String returnCode = state.getParam("RETURN_CODE");
				String returnMessage = state.getParam("MESSAGE");
				if (!returnCode.equals("0")) {
					ErrorInfo error = getCurrentPage();
					error.setFailure();
					error.message = "Received unsuccessful returnCode: "
							+ returnCode + " message:" + returnMessage;
					openPage("handleMessage()", error);
					logEvent(returnMessage);
				} else {
					populate(AnnouncedCashFlowFragment.this, state);
				}
			} catch (Exception e) {
				reportError("handleMessage()", e);
			}
		}
	}

	public void requestData() {
		ErrorInfo error = getCurrentPage();
		Connector connector = createPage("GetPrjCashFlowService", error);
		if (error.isError()) {
			openPage("onClick()", error);
			logEvent(error.message);
			return;
		}
		ParamMap params = connector.getRequest();
		// With an unrecognised accountType, the request goes out with no identifier.
		if(accountType.equalsIgnoreCase("Accounts"))
		params.map.put("ACCOUNT_NUMBER", lastAccountNumber);
		else if(accountType.equalsIgnoreCase("Households"))
        {
            params.map.put("GROUP_ID",selectedGroupId);
            params.map.put("GROUP_NAME",lastGroupId);
        }
        else if(accountType.equalsIgnoreCase("AllAccounts"))
			params.map.put("IBD_ID", lastIbdId);
		showProgress("Verifying...", null);
		connector.disconnect(params, new ResponseHandler());
	}

	@Override
	public boolean acceptsEvent(String command, String eventType) {
		if (eventType.equals("SET_TITLE"))
			return true;
		else if (eventType.equals("SYSTEM_SCREEN_CHANGED"))
			return true;
		else if (eventType.equals("ACCT_NUM_CHANGED"))
			return true;
		return false;
	}

	@Override
	public boolean deliversOnUiThread(String command, String eventType) {
		// Unlike acceptsEvent, SYSTEM_SCREEN_CHANGED is not listed here.
		if (eventType.equals("SET_TITLE"))
			return true;
		else if (eventType.equals("ACCT_NUM_CHANGED"))
			return true;

		return false;
	}

	public static void populate(
			AnnouncedCashFlowFragment fragment, SessionState report) {
		// The fixed prefix means asOf is never empty, so the checks below always pass and the
		// footer is set on every call.
		String asOf = BundleUtils.newBuilder("As of ")
				.append(report.getParam("AS_OF_DATE")).toString();
		fragment.report = report;

		FragmentManager fm = fragment.getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Bundle gridData = BundleUtils
				.booleanBundle("enablePullToRefresh", true);
		SectionConfig config = new SectionConfig();
		config.rowLayout = R.layout.projected_announced;
		config.dataSource = fragment;
		// A null grid, as on the first reply after reloadPage, gets a new fragment that replaces
		// the container's content. Otherwise the existing grid stays in place and only its footer
		// and sections are refreshed.
		if (fragment.grid == null) {
			fragment.grid = new ConfigSectionFragment(config,
					gridData);
			if (asOf != null && !asOf.isEmpty()) {
				fragment.grid.footerText = asOf;
			}
			fragment.grid.dividerEnabled = true;
			fragment.grid
					.setArguments(fragment.grid.arguments);
			ft.replace(ViewIds.accountProjectedGridContainer2,
					fragment.grid, null);
			ft.commit();
		} else {
			fragment.grid.dividerEnabled = true;
			if (asOf != null && !asOf.isEmpty()) {
				fragment.grid.footerText = asOf;
			}
			fragment.grid.reloadSections();
		}
	}// populate

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Claims the settings item without acting on it and leaves every other item unhandled.
		if (id == ViewIds.action_settings)
			return true;
		return false;
	}// onOptionsItemSelected

	@Override
	public void bindNode(String page, String id, Node model) {
		try {
			if (id.equals("SET_TITLE")) {
				String title = model.getAttribute("TITLE");
				return;
			} else if (id.equals("SYSTEM_SCREEN_CHANGED")) {
				String screen = model.getAttribute("SCREEN_NAME");
				logWarning("eventReceived", "Screen changed to: " + screen);
			} else if (id.equals("ACCT_NUM_CHANGED")) {
				return;
			}
		} catch (Exception t) {
			Log.e("Exception", "Exception caught", t);
		}
	}
	

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long rowId) {
		throw new NullPointerException();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
