/*
 * Shows projected cash flow for a household group in a child section list. showLoading prompts for
 * input when no group id is present; otherwise it calls loadProjectedCash, which requests
 * GetPrjCashFlowService when the trimmed id differs from the last one. ProjectedResponseHandler
 * checks the reply and passes it to showProjectedCash. That method stores the reply and either
 * builds a section fragment or asks the existing one to reload. The section fragment is configured
 * with this class as its data source, and getLinkedRows and getListMaps turn the first cash-flow
 * item of the stored reply into dollar-prefixed display values. The class also filters and routes
 * title, screen-change and account-number events.
 */
package app.household;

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
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import com.solteto.netx360.R;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ProjectedCashFragment extends ScreenFragment implements View.OnClickListener,
		AdapterView.OnItemSelectedListener {
	/**
	 * Rebuilt by each getLinkedRows call. getListMaps iterates it, so it stays null until
	 * getLinkedRows has run.
	 */
	public LinkedList<HashMap<String, String>> rows = null;
	public SessionState response;
	/**
	 * Section fragment in the grid container. reloadPage sets it to null, which makes the next
	 * reply build and attach a new one.
	 */
	public ConfigSectionFragment householdFragment = null;
	public String lastGroupId = null;
	public String groupId = null;

	/**
	 * Static with an explicit self so the inner handler can pass its outer instance. The footer is
	 * "As of " followed by the AS_OF_DATE parameter.
	 */
	public static void showProjectedCash(ProjectedCashFragment self,
			SessionState response) {
		self.response = response;
		String footer = "As of " + self.response.getParam("AS_OF_DATE");
		FragmentManager fragmentManager = self.getChildFragmentManager();
		if (fragmentManager == null) {
			throw new NullPointerException();
		}
		{
			FragmentTransaction sectionTransaction = fragmentManager.beginTransaction();
			Bundle sectionArgs = new Bundle();

			SectionConfig config = new SectionConfig();
			config.rowLayout = R.layout.householdprojected_announced;
			config.dataSource = self;

			// onCreateView has already attached a fragment, so a first reply normally takes the
			// else branch and only updates footer and divider before reloadSections. The replace
			// branch runs after reloadPage has cleared the field.
			if (self.householdFragment == null) {
				self.householdFragment = new ConfigSectionFragment(config, sectionArgs);
				if (footer != null && !footer.isEmpty())
					self.householdFragment.footerText = footer;
				self.householdFragment.dividerEnabled = true;
				self.householdFragment.setArguments(self.householdFragment.arguments);
				sectionTransaction.replace(ViewIds.accountProjectedGridContainer2, self.householdFragment, null);
				sectionTransaction.commit();
			}
			else {
				self.householdFragment.dividerEnabled = true;
				if (footer != null && !footer.isEmpty())
					self.householdFragment.footerText = footer;
				self.householdFragment.reloadSections();
			}
		}
	}

	/**
	 * Every nonzero return code only opens the error page and logs the message. The failed reply
	 * is kept local, so the previously stored response stays the data source.
	 */
	public class ProjectedResponseHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				finishPage();

				SessionState response = (SessionState) msg.obj;
				// When isReady is true, the reply holds its own error info, which is shown and
				// logged instead of the data.
				if (response.isReady()) {
					ErrorInfo errorFocus = response.getListener();
					openPage("handleMessage()", errorFocus);
					logEvent(errorFocus.message);
					return;
				}
				String returnCode = response.getParam("RETURN_CODE");
				String message = response.getParam("MESSAGE");
				if (!returnCode.equals("0")) {
					ErrorInfo errorFocus = getCurrentPage();
					errorFocus.setFailure();
					errorFocus.message = "Received unsuccessful returnCode: "
							+ returnCode + " message:" + message;

					openPage("handleMessage()", errorFocus);
					logEvent(message);
					return;
				}
				showProjectedCash(ProjectedCashFragment.this, response);
			}
			catch (Exception ex) {
				reportError("handleMessage()", ex);
			}
		}
	}

	/**
	 * Attaches an empty section fragment at creation, with no footer, so the container is filled
	 * before any reply. Because response is still null then, getLinkedRows yields no rows.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(
				R.layout.announced_projected_view, container, false);

		FragmentManager fragmentManager = this.getChildFragmentManager();
		if (fragmentManager == null) {
			throw new NullPointerException();
		}
		{
			FragmentTransaction sectionTransaction = fragmentManager.beginTransaction();
			Bundle sectionArgs = new Bundle();

			SectionConfig config = new SectionConfig();
			config.rowLayout = R.layout.householdprojected_announced;
			config.dataSource = this;

			householdFragment = new ConfigSectionFragment(config, sectionArgs);
			householdFragment.setArguments(householdFragment.arguments);
			householdFragment.dividerEnabled = true;
			sectionTransaction.replace(ViewIds.accountProjectedGridContainer2, householdFragment, null);
			sectionTransaction.commit();
		}
		return mainView;
	}

	@Override
	public void onClick(View v) {
		int viewId = (v.getId());
	}


	/**
	 * Builds one row from the first ANN_CF_ITEM child, pairing each key in targets with the
	 * attribute at the same index; for example, ANN_INCOME lands under annIncome.
	 */
	@Override
	public LinkedList<HashMap<String, String>> getLinkedRows() {
		rows = new LinkedList<HashMap<String, String>>();

		if (response != null) {
			HashMap<String, String> mapping = new HashMap<String, String>();

			String[] targets = new String[] { "accountNumber", "shortName", "annPrincipal", "annIncome",
					"prjIncome", "totalPrjCash", "currMoneyFund", "total" };
			String[] values;
			ArrayList<Node> acctValues = (ArrayList<Node>) response.getGroup("ANN_CF_ITEM").getChildren();
			// Only the first ANN_CF_ITEM entry is read, so rows holds at most one map. An empty
			// list leaves rows empty.
			if (acctValues.isEmpty()) {
				return rows;
			}
			Node node = acctValues.get(0);
			node.getAttribute("ACCOUNT_NUMBER");
			node.getAttribute("ANN_PRINCIPAL");

			values = new String[] { node.getAttribute("ACCOUNT_NUMBER"),
					node.getAttribute("SHORT_NAME"),
					node.getAttribute("ANN_PRINCIPAL"),
					node.getAttribute("ANN_INCOME"),
					node.getAttribute("PRJ_INCOME"),
					node.getAttribute("TOTAL_PRJ_CASH"),
					node.getAttribute("CURR_MONEY_FUND"),
					node.getAttribute("TOTAL") };

			for (int i = 0; i < targets.length; ++i) {
				String source = targets[i];
				mapping.put(source, values[i]);
			}
			rows.add(mapping);
		}

		return rows;
	}

	/**
	 * A group id that is null or only spaces opens a prompt screen instead of a request. An
	 * unchanged trimmed id does nothing, so revisiting the same group keeps the shown data.
	 */
	@Override
	public void showLoading() {
		groupId = ((ScreenController) activity).getBundle().getString("GROUP_ID");
		if (groupId == null || groupId.trim().equals(""))
		{
			openAnonymousScreen("Please enter Account Number and Proceed",
					null, null);
		}
		else if (lastGroupId == null || !lastGroupId.trim().equals(groupId.trim())) {
			lastGroupId = groupId;

			loadProjectedCash();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Sends only GROUP_ID, taken from lastGroupId. If the connector reports an error at creation,
	 * the error is shown and logged and nothing is sent.
	 */
	public void loadProjectedCash() {
		ErrorInfo errorFocus = getCurrentPage();

		Connector page = createPage("GetPrjCashFlowService", errorFocus);
		if (errorFocus.isError()) {
			openPage("onClick()", errorFocus);
			logEvent(errorFocus.message);
			return;
		}

		ParamMap request = page.getRequest();
		request.map.put("GROUP_ID", lastGroupId);
		showProgress("Verifying...", null);
		page.disconnect(request, new ProjectedResponseHandler());
	}

	/**
	 * Clearing householdFragment makes the next successful reply replace the container with a new
	 * section fragment instead of reloading the old one.
	 */
	@Override
	public void reloadPage() {
		householdFragment = null;
		loadProjectedCash();
	}

	/**
	 * Maps each row to view ids, prefixing "$", so an annPrincipal of "1500.00" shows as
	 * "$1500.00". A null value appears as "$null" through string concatenation. accountNumber and
	 * shortName are not shown.
	 */
	@Override
	public List<HashMap<Integer, String>> getListMaps() {
		ArrayList<HashMap<Integer, String>> listMaps = new ArrayList<HashMap<Integer, String>>();

		for (HashMap<String, String> stringMap : rows) {
			HashMap<Integer, String> sectionMap = new HashMap<Integer, String>();
			sectionMap.put(ViewIds.id_value1, "$" + stringMap.get("annPrincipal"));
			sectionMap.put(ViewIds.id_value_inc1, "$" + stringMap.get("annIncome"));
			sectionMap.put(ViewIds.id_value_prjcash1, "$" + stringMap.get("prjIncome"));
			sectionMap.put(ViewIds.id_value_princ1, "$" + stringMap.get("totalPrjCash"));
			sectionMap.put(ViewIds.id_value_cash1, "$" + stringMap.get("currMoneyFund"));
			sectionMap.put(ViewIds.id_tot1, "$" + stringMap.get("total"));
			listMaps.add(sectionMap);
		}

		return listMaps;
	}

	/**
	 * Decides by eventId alone and ignores eventType; SET_TITLE, SYSTEM_SCREEN_CHANGED and
	 * ACCT_NUM_CHANGED are the three accepted.
	 */
	@Override
	public boolean acceptsEvent(String eventType, String eventId) {
		if (eventId.equals("SET_TITLE")) {
			return true;
		}

		if (eventId.equals("SYSTEM_SCREEN_CHANGED")) {
			return true;
		}
		if (eventId.equals("ACCT_NUM_CHANGED")) {
			return true;
		}

		return false;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		throw new NullPointerException();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * Consumes only the settings action, with no further effect; every other item returns false.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int actionId = item.getItemId();
		if (actionId == ViewIds.action_settings) {
			return true;
		}

		return false;
	}

	/**
	 * SYSTEM_SCREEN_CHANGED is accepted but, unlike the other two, not delivered on the UI thread;
	 * bindNode only logs it.
	 */
	@Override
	public boolean deliversOnUiThread(String eventType, String bindType) {
		if (bindType.equals("SET_TITLE")) {
			return true;
		}
		if (bindType.equals("ACCT_NUM_CHANGED")) {
			return true;
		}

		return false;
	}

	/**
	 * Only SYSTEM_SCREEN_CHANGED has a visible effect, a warning naming the screen. Exceptions
	 * from reading node attributes are logged rather than passed on.
	 */
	@Override
	public void bindNode(String eventType, String bindType, Node node) {
		String text = null;
		try {
			if (bindType.equals("SET_TITLE")) {
				text = node.getAttribute("TITLE");
				return;
			}
			if (bindType.equals("SYSTEM_SCREEN_CHANGED")) {
				String screenName = node.getAttribute("SCREEN_NAME");
				text = ("Screen changed to: " + screenName);
				this.logWarning("eventReceived", text);
			}
			if (bindType.equals("ACCT_NUM_CHANGED")) {
				return;
			}
		} catch (Exception ex) {
			Log.e("Exception", "Exception caught", ex);
		}
	}
}
