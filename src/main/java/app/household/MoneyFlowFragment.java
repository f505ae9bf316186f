/*
 * Shows one household's money flow in two tabbed grids, deposits and withdrawals, above a header
 * with the account name, address and phone numbers, and offers map and call actions from that
 * header. showLoading reads GROUP_ID and CREATOR_ID from the controller bundle; when the group
 * changed, reloadPage clears all grid state and sends the profile and money-flow requests. Each
 * reply reaches a ResponseHandler, which fills the header, or stores the paging cursors and hands
 * the reply to showDeposits and showWithdrawals. The grids then pull rows back through
 * getLinkedRowsFor and getListMapsFor, and onStatusUpdate requests the next page while a cursor is
 * present.
 */
package app.household;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;

import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;

import app.ui.section.BaseSectionFragment;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import app.util.BundleUtils;

import com.solteto.netx360.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Serves as the data source for both child grids and as the click listener for the map icon and
 * the two phone views.
 */
public class MoneyFlowFragment extends ScreenFragment implements View.OnClickListener {

	/**
	 * Null until built; reloadPage nulls both so that the next showDeposits or showWithdrawals
	 * creates a fresh grid instead of refreshing the old one.
	 */
	public ConfigSectionFragment depositsFragment, withdrawalsFragment;
	/**
	 * Rows keyed by display label, appended page by page in getLinkedRowsFor; they keep growing
	 * until they are set back to null.
	 */
	public LinkedList<HashMap<String, String>> depositRows;
	public LinkedList<HashMap<String, String>> withdrawalRows;
	/**
	 * Paging cursors taken from the last money-flow reply and sent back on the next request; when
	 * both are blank, there is no further page to fetch.
	 */
	public String scrollKey = "";
	public String transSequenceNumber = "";
	/**
	 * One instance shared by both grids; rowLayout, sectionKey, dataSource and scrollPosition are
	 * overwritten just before each ConfigSectionFragment is constructed from it.
	 */
	public SectionConfig gridConfig = new SectionConfig();
	/**
	 * Passed back by the grids to the data-source methods; any key other than depositsGridKey is
	 * served as withdrawals.
	 */
	public String depositsGridKey = "depositsGrid";
	public String withdrawalsGridKey = "withdrawalsGrid";
	public SessionState sessionState;
	/**
	 * groupId is re-read on every showLoading, while loadedGroupId is the group whose data is on
	 * screen and the one that requests send.
	 */
	public String groupId, loadedGroupId, creatorId;
	public TextView workPhoneView;
	public TextView cellPhoneView;
	public String workPhoneNumber;
	public String cellPhoneNumber;
	/**
	 * Number of the last phone view tapped, kept so that onRequestPermissionsResult can dial it
	 * after the permission dialog.
	 */
	public String pendingDialNumber;
	/**
	 * Built from the profile reply; the map icon does nothing while it is still null.
	 */
	public String address;
	/**
	 * Set by showLoading and by a money-flow reply that carries a cursor, and cleared on the last
	 * page or when onStatusUpdate starts a load; showDeposits and showWithdrawals copy it into
	 * each grid's loadMoreEnabled.
	 */
	public boolean needsReload;

	@Override
	public void reloadPage() {
		appInstance.restart();
		depositsFragment = null;
		withdrawalsFragment = null;
		depositRows = null;
		withdrawalRows = null;
		scrollKey = "";
		transSequenceNumber = "";
		gridConfig.scrollPosition = 0;
		loadAccountProfile();
		loadGroupMoneyFlow();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v;

		v = inflater.inflate(R.layout.household_summary, container, false);

		final TabHost tabHost = (TabHost) v.findViewById(android.R.id.tabhost);

		tabHost.setup();

		workPhoneView = ((TextView) v.findViewById(R.id.workPhone));
		cellPhoneView = ((TextView) v.findViewById(R.id.cellPhone));

		// The phone views get a listener only when the isTablet resource is false; onClick checks
		// the same flag again before dialing.
		if (!getActivity().getResources().getBoolean(R.bool.isTablet)) {
			workPhoneView.setOnClickListener(this);
			cellPhoneView.setOnClickListener(this);
		}
		TabHost.TabSpec depositsTabSpec = tabHost.newTabSpec("DEPOSITS");
		TabHost.TabSpec withdrawalsTabSpec = tabHost.newTabSpec("WITHDRAWALS");

		depositsTabSpec.setIndicator("DEPOSITS");
		depositsTabSpec.setContent(R.id.moneyflow_grid);
		withdrawalsTabSpec.setIndicator("WITHDRAWALS");
		withdrawalsTabSpec.setContent(R.id.moneyflow_grid1);

		tabHost.addTab(depositsTabSpec); // Adding deposits tab
		tabHost.addTab(withdrawalsTabSpec); // Adding withdrawals tab

		// Child 1 of each tab indicator is taken as its title TextView. The first tab is current
		// right after adding, so it gets the selected colour and a tinted background, and tab 1
		// gets the unselected colour.
		for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {

			ViewGroup vg = (ViewGroup) tabHost.getTabWidget().getChildAt(i);
			TextView tv = (TextView) vg.getChildAt(1);
			tv.setTypeface(Typeface.SANS_SERIF);

			if (i == 1) {
				tv.setTextColor(getResources().getColorStateList(R.color.iphone_ugl_rgl));
			} else {
				tv.setTextColor(getResources().getColorStateList(R.color.DeepSkyBlue));
				tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).getBackground()
						.setColorFilter(getResources().getColor(R.color.DeepSkyBlue), PorterDuff.Mode.SRC_IN);
			}

			// On tablets only, the tab titles are shrunk to 14.
			if (getActivity().getResources().getBoolean(R.bool.isTablet)) {
				tv.setTextSize(14f);
			}
		}

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Tints the background of the newly current tab and gives its title the selected
				// colour; the other tab (index 0 when i is 1, otherwise 1) gets the unselected
				// colour.
				appInstance.restart();
				int i = tabHost.getCurrentTab();

				ViewGroup vg = (ViewGroup) tabHost.getTabWidget().getChildAt(i);
				TextView tv = (TextView) vg.getChildAt(1);

				tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).getBackground()
						.setColorFilter(getResources().getColor(R.color.DeepSkyBlue), PorterDuff.Mode.SRC_IN);

				tv.setTextColor(getResources().getColorStateList(R.color.DeepSkyBlue));

				vg = (ViewGroup) tabHost.getTabWidget().getChildAt(i == 1 ? 0 : 1);
				tv = (TextView) vg.getChildAt(1);

				tv.setTextColor(getResources().getColorStateList(R.color.iphone_ugl_rgl));

			}
		});

		((ImageView) v.findViewById(R.id.icon_location)).setOnClickListener(this);

		// The child manager holds the grids so that they live inside this fragment's tab
		// containers.
		FragmentManager fm = getChildFragmentManager();
		if (fm == null) {
			throw new NullPointerException();
		}
		FragmentTransaction ft = fm.beginTransaction();

		// Both grids are always created anew here, sharing one transaction
		BaseSectionFragment previousWithdrawals = withdrawalsFragment;
		// Carries the old grid's first visible row into gridConfig before the rebuild. Withdrawals
		// are built first, so any deposits position written later overwrites it.
		if (previousWithdrawals != null) {
			gridConfig.scrollPosition = previousWithdrawals.firstVisibleItem;
		}
		// Here both grids start with pull-to-refresh and load-more on, whereas showDeposits and
		// showWithdrawals turn load-more on only when a cursor is present.
		Bundle withdrawalsArgs = BundleUtils.booleanBundle("enablePullToRefresh", true, "enableLoadMore", true);
		gridConfig.rowLayout = R.layout.moneyflow_withdrawal_row_view;
		gridConfig.sectionKey = withdrawalsGridKey;
		gridConfig.dataSource = this;
		withdrawalsFragment = new ConfigSectionFragment(gridConfig, withdrawalsArgs);
		withdrawalsFragment.stickyEnabled = true;
		// The second setArguments call leaves withdrawalsArgs as the fragment's arguments.
		withdrawalsFragment.setArguments(withdrawalsFragment.arguments);
		withdrawalsFragment.setArguments(withdrawalsArgs);
		withdrawalsFragment.interceptTouches = true;
		ft.replace(R.id.moneyflow_grid1, withdrawalsFragment, null);

		BaseSectionFragment previousDeposits = depositsFragment;
		if (previousDeposits != null) {
			gridConfig.scrollPosition = previousDeposits.firstVisibleItem;
		}
		Bundle depositsArgs = BundleUtils.booleanBundle("enablePullToRefresh", true, "enableLoadMore", true);
		gridConfig.rowLayout = R.layout.moneyflow_withdrawal_row_view;
		gridConfig.sectionKey = depositsGridKey;
		gridConfig.dataSource = this;
		depositsFragment = new ConfigSectionFragment(gridConfig, depositsArgs);
		depositsFragment.stickyEnabled = true;
		depositsFragment.setArguments(depositsFragment.arguments);
		depositsFragment.setArguments(depositsArgs);
		depositsFragment.interceptTouches = true;
		ft.replace(R.id.moneyflow_grid, depositsFragment, null);
		// A single commit applies both replace operations.
		ft.commit();

		return v;
	}

	@Override
	public void showLoading() {
		needsReload = true;
		groupId = ((ScreenController) activity).getBundle().getString("GROUP_ID");
		creatorId = ((ScreenController) activity).getBundle().getString("CREATOR_ID");

		if (groupId != null && !groupId.trim().equals("")) {
			if (loadedGroupId == null || !loadedGroupId.trim().equals(groupId.trim())) {
				loadedGroupId = groupId;
				reloadPage();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		showLoading();
	}

	/**
	 * Static, so the fragment is passed in explicitly; storing sessionState first lets
	 * getLinkedRowsFor read the DEPOSITS group from this reply.
	 */
	public static void showDeposits(MoneyFlowFragment mf, SessionState sessionState) {
		mf.sessionState = sessionState;
		FragmentManager fm = mf.getChildFragmentManager();
		if (fm == null) {
			throw new NullPointerException();
		}
		FragmentTransaction ft = fm.beginTransaction();
		BaseSectionFragment previousFragment = mf.depositsFragment;

		if (previousFragment != null) {
			mf.gridConfig.scrollPosition = previousFragment.firstVisibleItem;
		}

		// enableLoadMore is set when scrollKey is non-blank, or when scrollKey is blank and
		// transSequenceNumber is not. For example, scrollKey "" with transSequenceNumber "77"
		// enables it, and two blank values leave the key absent.
		Bundle args = BundleUtils.booleanBundle("enablePullToRefresh", true);

		if ((mf.scrollKey == null || mf.scrollKey.trim().length() <= 0)) {
			if (mf.transSequenceNumber != null && mf.transSequenceNumber.trim().length() > 0) {
				args.putBoolean("enableLoadMore", true);
			}
		} else {
			args.putBoolean("enableLoadMore", true);
		}
		mf.gridConfig.rowLayout = R.layout.moneyflow_withdrawal_row_view;
		mf.gridConfig.sectionKey = mf.depositsGridKey;
		mf.gridConfig.dataSource = mf;
		// With no grid yet, one is created and committed into moneyflow_grid. Otherwise the
		// existing grid is reused and args is not used at all.
		ConfigSectionFragment depositsFragment = mf.depositsFragment;
		if (depositsFragment == null) {
			depositsFragment = mf.depositsFragment = new ConfigSectionFragment(mf.gridConfig, args);
			depositsFragment.stickyEnabled = true;
			depositsFragment.setArguments(depositsFragment.arguments);
			depositsFragment.setArguments(args);
			depositsFragment.interceptTouches = true;
			ft.replace(R.id.moneyflow_grid, depositsFragment, null);
			ft.commit();
		} else {
			// The assignment copies needsReload into loadMoreEnabled and the branch tests the
			// copied value: false calls reloadSections, true calls refresh.
			if (!(depositsFragment.loadMoreEnabled = mf.needsReload)) {
				depositsFragment.reloadSections();
			} else {
				depositsFragment.refresh();
			}
		}
	}

	/**
	 * Same flow as showDeposits, but for the withdrawals grid, its key and the moneyflow_grid1
	 * container.
	 */
	public static void showWithdrawals(MoneyFlowFragment mf, SessionState sessionState) {
		mf.sessionState = sessionState;
		FragmentManager fm = mf.getChildFragmentManager();
		if (fm == null) {
			throw new NullPointerException();
		}
		FragmentTransaction ft = fm.beginTransaction();
		BaseSectionFragment previousFragment = mf.withdrawalsFragment;

		if (previousFragment != null) {
			mf.gridConfig.scrollPosition = previousFragment.firstVisibleItem;
		}

		Bundle args = BundleUtils.booleanBundle("enablePullToRefresh", true);

		if ((mf.scrollKey == null || mf.scrollKey.trim().length() <= 0)) {
			if (mf.transSequenceNumber != null && mf.transSequenceNumber.trim().length() > 0) {
				args.putBoolean("enableLoadMore", true);
			}
		} else {
			args.putBoolean("enableLoadMore", true);
		}
		mf.gridConfig.rowLayout = R.layout.moneyflow_withdrawal_row_view;
		mf.gridConfig.sectionKey = mf.withdrawalsGridKey;
		mf.gridConfig.dataSource = mf;
		ConfigSectionFragment withdrawalsFragment = mf.withdrawalsFragment;
		if (withdrawalsFragment == null) {
			withdrawalsFragment = mf.withdrawalsFragment = new ConfigSectionFragment(mf.gridConfig, args);
			withdrawalsFragment.stickyEnabled = true;
			withdrawalsFragment.setArguments(withdrawalsFragment.arguments);
			withdrawalsFragment.setArguments(args);
			withdrawalsFragment.interceptTouches = true;
			ft.replace(R.id.moneyflow_grid1, withdrawalsFragment, null);
			ft.commit();
		} else {

			if (!(withdrawalsFragment.loadMoreEnabled = mf.needsReload)) {
				withdrawalsFragment.reloadSections();
			} else {
				withdrawalsFragment.refresh();
			}
		}
	}

	/**
	 * Builds the GetGroupMoneyFlowService request. If createPage reports an error, the error is
	 * shown and no request is sent.
	 */
	public void loadGroupMoneyFlow() {
		ErrorInfo error = getCurrentPage();
		Connector conn = createPage("GetGroupMoneyFlowService", error);
		if (error.isError()) {
			openPage("onClick()", error);
			showSnackbar(error.message, getView(), null);
			return;
		}
		ParamMap creq = conn.getRequest();

		// FILTER is always "moneyflow". Each cursor is added only when it is non-blank, so a
		// first-page request carries neither.
		creq.map.put("GROUP_ID", loadedGroupId);
		creq.map.put("CREATOR_ID", creatorId);
		creq.map.put("FILTER", "moneyflow");

		if (scrollKey != null && scrollKey.trim().length() > 0) {
			creq.map.put("SCROLL_KEY", scrollKey);
		}

		if (transSequenceNumber != null && transSequenceNumber.trim().length() > 0) {
			creq.map.put("TRANS_SEQUENCE_NUMBER", transSequenceNumber);
		}
		showProgress("Verifying...", null);
		// The handler's name "getGroupMoneyFlow" is how handleMessage tells this reply apart from
		// the profile reply.
		conn.disconnect(creq, new ResponseHandler("getGroupMoneyFlow"));
	}

	/**
	 * Same request pattern as loadGroupMoneyFlow, but with only the group and creator ids and a
	 * handler named "getAccountProfile".
	 */
	public void loadAccountProfile() {
		ErrorInfo error = getCurrentPage();
		Connector conn = createPage("GetAccountProfileService", error);
		if (error.isError()) {
			openPage("onClick()", error);
			showSnackbar(error.message, getView(), null);
			return;
		}

		ParamMap creq = conn.getRequest();

		creq.map.put("GROUP_ID", loadedGroupId);
		creq.map.put("CREATOR_ID", creatorId);
		showProgress("Verifying...", null);
		conn.disconnect(creq, new ResponseHandler("getAccountProfile"));
	}

	/**
	 * Receives a request's reply as a SessionState in msg.obj and branches on requestName, which
	 * the two load methods set.
	 */
	public class ResponseHandler extends Handler {

		public String requestName;

		public ResponseHandler(String requestName) {
			this.requestName = requestName;
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				// finishPage runs before every outcome, including the error returns below.
				finishPage();
				SessionState oldState = (SessionState) msg.obj;

				// A true isReady is handled as a failure: the ErrorInfo from getListener is shown
				// and nothing else happens.
				if (oldState.isReady()) {
					ErrorInfo error = oldState.getListener();
					openPage("handleMessage()", error);
					showSnackbar(error.message, getView(), null);
					return;
				}

				String returnCode = oldState.getParam("RETURN_CODE");
				String responseMessage = oldState.getParam("MESSAGE");
				String errorCode = oldState.getParam("TAP_RETURN_CODE");
				Map oldParams = oldState.getRoot().getAttributes();

				// Any RETURN_CODE other than "0" takes the failure path. A missing RETURN_CODE
				// makes equals throw, and the catch below then routes it to reportError.
				if (!returnCode.equals("0")) {
					ErrorInfo error = getCurrentPage();
					error.reset();
					error.message = "Received unsuccessful returnCode: " + returnCode + " message:" + responseMessage;
					openPage("handleMessage()", error);

					// On a failed money-flow reply, the accumulated rows are dropped and both
					// grids are shown again from this reply's state.
					if ("getGroupMoneyFlow".equals(requestName)) {
						depositRows = null;
						withdrawalRows = null;
						showDeposits(MoneyFlowFragment.this, oldState);
						showWithdrawals(MoneyFlowFragment.this, oldState);
					} else if ("getAccountProfile".equals(requestName)) {
						((TextView) getView().findViewById(R.id.clientName)).setText(" ");
						((TextView) getView().findViewById(R.id.address1)).setText(" ");
						((TextView) getView().findViewById(R.id.address)).setText(" ");
						((ImageView) getView().findViewById(R.id.icon_location)).setVisibility(View.INVISIBLE);
						((TextView) getView().findViewById(R.id.cellPhone)).setText(" ");
						((TextView) getView().findViewById(R.id.workPhone)).setText(" ");
					}
					// The snackbar is skipped only when TAP_RETURN_CODE is exactly "100".
					if (errorCode == null || !errorCode.equals("100")) {
						showSnackbar(null, getView(), null);
					}

					return;
				}

				if ("getAccountProfile".equals(requestName)) {
					((TextView) getView().findViewById(R.id.clientName))
							.setText((CharSequence) oldParams.get("ACCOUNT_SHORT_NAME"));
					((TextView) getView().findViewById(R.id.address1))
							.setText((CharSequence) oldParams.get("ADDRESS_FIELDS_2"));
					((TextView) getView().findViewById(R.id.address))
							.setText((CharSequence) oldParams.get("ADDRESS_FIELDS_1"));
					// Joins the two address fields with a space, so "12 Main St" and "Springfield"
					// give "12 Main St Springfield"; a missing field appears as "null" in the
					// text.
					address = (String) oldParams.get("ADDRESS_FIELDS_1") + " "
							+ (String) oldParams.get("ADDRESS_FIELDS_2");
					((ImageView) getView().findViewById(R.id.icon_location)).setVisibility(View.VISIBLE);
					workPhoneView.setText((CharSequence) oldParams.get("DAY_PHONE_NUMBER"));
					cellPhoneView.setText((CharSequence) oldParams.get("EVE_PHONE_NUMBER"));
					// Numbers are read back from the views and trimmed, so a later call dials the
					// number as it is shown.
					workPhoneNumber = workPhoneView.getText().toString().trim();
					cellPhoneNumber = cellPhoneView.getText().toString().trim();

				} else if ("getGroupMoneyFlow".equals(requestName)) {
					scrollKey = oldState.getParam("SCROLL_KEY");
					transSequenceNumber = oldState.getParam("TRANS_SEQUENCE_NUMBER");

					// A reply with either cursor non-blank sets needsReload, so a later
					// onStatusUpdate fetches another page. Otherwise scrollKey is normalised to ""
					// and paging stops.
					if ((scrollKey != null && !scrollKey.trim().isEmpty())
							|| (transSequenceNumber != null && !transSequenceNumber.trim().isEmpty())) {
						needsReload = true;
					} else {
						scrollKey = "";
						needsReload = false;
					}

					// Both calls store this reply as sessionState, so each grid takes its group
					// from the same reply.
					showDeposits(MoneyFlowFragment.this, oldState);
					showWithdrawals(MoneyFlowFragment.this, oldState);
				}
			} catch (Exception t) {
				// Any exception in handling, such as a missing view or a failed cast, is passed to
				// reportError instead of propagating.
				reportError("handleMessage()", t);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		appInstance.restart();

		if ((id == R.id.icon_location) && (address != null)) {
			// The address is URL-encoded into a map search query and opened with ACTION_VIEW.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=" + Uri.encode(address))));
		}

		if (!getActivity().getResources().getBoolean(R.bool.isTablet)) {

			if (id == R.id.workPhone) {
				// Stored before the permission check so that onRequestPermissionsResult can dial this number once the
				// result arrives.
				pendingDialNumber = workPhoneNumber;
				// Trace of the permission checks: a first tap with no bundle entry requests the
				// permission. After one refusal the rationale check is true, so "DENIED" is
				// recorded and the permission is requested again. Once the system stops asking,
				// the rationale check is false and the stored "DENIED" leads only to logEvent.
				if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(),
						Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

					if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
							Manifest.permission.CALL_PHONE)) {

						((ScreenController) activity).getBundle().putString(Manifest.permission.CALL_PHONE, "DENIED");
						requestPermissions(new String[] { Manifest.permission.CALL_PHONE }, 0);

					} else {
						if ( !"DENIED"
								.equalsIgnoreCase(((ScreenController) activity).getBundle().getString(Manifest.permission.CALL_PHONE))) {
							requestPermissions(new String[] { Manifest.permission.CALL_PHONE }, 0);
						} else {
							logEvent("In order to work properly, FlowDesk needs permission to access your Phone.");
						}
					}
				} else if( !"N/A".equalsIgnoreCase(workPhoneNumber) && (workPhoneNumber !=null && !"".equals(workPhoneNumber))) {

					// With the permission held, a non-blank number other than "N/A" gets a
					// confirmation dialog, and only OK starts ACTION_CALL.
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage("Do you want to make a call?");
					builder.setTitle("Outgoing Call");
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent callIntent = new Intent(Intent.ACTION_CALL);
							// workPhoneNumber is read when OK is pressed, not when the dialog is
							// built.
							callIntent.setData(Uri.parse("tel:" + workPhoneNumber));
							startActivity(callIntent);
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					builder.show();

				}
			}

			// Same permission and confirmation flow as the work phone, using cellPhoneNumber.
			if (id == R.id.cellPhone) {
				pendingDialNumber = cellPhoneNumber;
				if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(),
						Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

					if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
							Manifest.permission.CALL_PHONE)) {

						((ScreenController) activity).getBundle().putString(Manifest.permission.CALL_PHONE, "DENIED");
						requestPermissions(new String[] { Manifest.permission.CALL_PHONE }, 0);

					} else {
						if (!"DENIED".equalsIgnoreCase(((ScreenController) activity).getBundle().getString(Manifest.permission.CALL_PHONE))) {
							requestPermissions(new String[] { Manifest.permission.CALL_PHONE }, 0);
						}
						else{
							logEvent("In order to work properly, FlowDesk needs permission to access your Phone.");
						}
					}
				} else if(!"N/A".equalsIgnoreCase(cellPhoneNumber) && (cellPhoneNumber != null && !"".equals(cellPhoneNumber))) {

					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage("Do you want to make a call?");
					builder.setTitle("Outgoing Call");
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent callIntent = new Intent(Intent.ACTION_CALL);
							callIntent.setData(Uri.parse("tel:" + cellPhoneNumber));
							startActivity(callIntent);
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					builder.show();
				}
			}
		}
	}

	@Override
	public List<HashMap<Integer, String>> getListMapsFor(String gridKey) {

		if (gridKey.equals(depositsGridKey)) {
			List<HashMap<String, String>> list = depositRows;
			List<HashMap<Integer, String>> rows = new ArrayList<HashMap<Integer, String>>();
			for (HashMap map : list) {

				HashMap<Integer, String> row = new HashMap<Integer, String>();

				BundleUtils.copyValue(map, "Account Short Name", row, R.id.accshrtname);
				BundleUtils.copyValue(map, "Process Date", row, R.id.date);
				BundleUtils.copyValue(map, "Base Net Amount", row, R.id.baseNetAmount);
				BundleUtils.copyValue(map, "Entry Description", row, R.id.entryDescription);
				rows.add(row);
			}
			return rows;
		} else {
			// The withdrawals path serves every key other than depositsGridKey.
			List<HashMap<String, String>> list = withdrawalRows;
			List<HashMap<Integer, String>> rows = new ArrayList<HashMap<Integer, String>>();
			for (HashMap map : list) {

				HashMap<Integer, String> row = new HashMap<Integer, String>();

				BundleUtils.copyValue(map, "Account Short Name", row, R.id.accshrtname);
				BundleUtils.copyValue(map, "Process Date", row, R.id.date);
				BundleUtils.copyValue(map, "Base Net Amount", row, R.id.baseNetAmount);
				BundleUtils.copyValue(map, "Entry Description", row, R.id.entryDescription);
				rows.add(row);
			}
			return rows;
		}
	}

	@Override
	public LinkedList<HashMap<String, String>> getLinkedRowsFor(String gridKey) {

		if (gridKey.equals(depositsGridKey)) {
			if (depositRows == null) {
				depositRows = new LinkedList<HashMap<String, String>>();
			}
			// field_keys and field_values pair up by index, 16 entries each, so any change to one
			// array must be made to the other.
			String[] field_keys = new String[] { "Account Short Name", "Account Number", "Security Description",
					"Process Date", "Symbol", "Cusip", "Buy Sell", "Price", "Trade Date", "Settlement Date",
					"Quantity", "Entry Description", "Transaction Code", "Transaction", "Base Net Amount",
					"Trans Net Amount" };

			// With no sessionState or no DEPOSITS group, the list is returned as it is, created
			// empty if needed.
			if (sessionState != null) {
				NodeGroup groups = sessionState.getGroup("DEPOSITS");

				if (groups != null) {
					List<Node> nodes = (ArrayList<Node>) groups.getChildren();

					for (int n = 0; n < nodes.size(); n++) {
						Node node = nodes.get(n);
						HashMap<String, String> map = new HashMap<String, String>();
						String[] field_values = new String[] { node.getAttribute("ACCOUNT_SHORT_NAME"),
								node.getAttribute("ACCOUNT_NUMBER"), node.getAttribute("SECURITY_DESCRIPTION"),
								node.getAttribute("PROCESS_DATE"), node.getAttribute("SYMBOL"),
								node.getAttribute("CUSIP"), node.getAttribute("BUY_SELL"), node.getAttribute("PRICE"),
								node.getAttribute("TRADE_DATE"), node.getAttribute("SETTLEMENT_DATE"),
								node.getAttribute("QUANTITY"), node.getAttribute("ENTRY_DESCRIPTION"),
								node.getAttribute("TRANSACTION_CODE"), node.getAttribute("TRANSACTION"),
								node.getAttribute("BASE_NET_AMOUNT"), node.getAttribute("TRANS_NET_AMOUNT") };

						for (int k = 0; k < field_values.length; k++) {
							map.put(field_keys[k], field_values[k]);
						}

						depositRows.add(map);
					}
				}
			}
			return depositRows;
		} else {
			// Same accumulation as the deposits branch, reading the WITHDRAWALS group.
			if (withdrawalRows == null) {
				withdrawalRows = new LinkedList<HashMap<String, String>>();
			}
			String[] field_keys = new String[] { "Account Short Name", "Account Number", "Security Description",
					"Process Date", "Symbol", "Cusip", "Buy Sell", "Price", "Trade Date", "Settlement Date",
					"Quantity", "Entry Description", "Transaction Code", "Transaction", "Base Net Amount",
					"Trans Net Amount" };

			if (sessionState != null) {
				NodeGroup groups = sessionState.getGroup("WITHDRAWALS");

				if (groups != null) {
					List<Node> nodes = (ArrayList<Node>) groups.getChildren();

					for (int n = 0; n < nodes.size(); n++) {
						Node node = nodes.get(n);
						HashMap<String, String> map = new HashMap<String, String>();
						String[] field_values = new String[] { node.getAttribute("ACCOUNT_SHORT_NAME"),
								node.getAttribute("ACCOUNT_NUMBER"), node.getAttribute("SECURITY_DESCRIPTION"),
								node.getAttribute("PROCESS_DATE"), node.getAttribute("SYMBOL"),
								node.getAttribute("CUSIP"), node.getAttribute("BUY_SELL"), node.getAttribute("PRICE"),
								node.getAttribute("TRADE_DATE"), node.getAttribute("SETTLEMENT_DATE"),
								node.getAttribute("QUANTITY"), node.getAttribute("ENTRY_DESCRIPTION"),
								node.getAttribute("TRANSACTION_CODE"), node.getAttribute("TRANSACTION"),
								node.getAttribute("BASE_NET_AMOUNT"), node.getAttribute("TRANS_NET_AMOUNT") };

						for (int k = 0; k < field_values.length; k++) {
							map.put(field_keys[k], field_values[k]);
						}

						withdrawalRows.add(map);
					}
				}
			}
			return withdrawalRows;
		}
	}

	@Override
	public void onStatusUpdate(int gridId, String gridKey) {
		if (!needsReload) {
			return;
		}

		if (gridKey.equals(depositsGridKey) || gridKey.equals(withdrawalsGridKey)) {

			if ((scrollKey == null || scrollKey.trim().isEmpty())
					&& (transSequenceNumber == null || transSequenceNumber.trim().isEmpty())) {
				return;
			} else {
				// needsReload is cleared before the load, so more status updates while the request
				// is pending send no duplicate request; the reply sets it again if another page
				// follows.
				needsReload = false;
				loadGroupMoneyFlow();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 0 :
				// The call dialog appears only when the permission was granted and the pending
				// number is non-blank and not "N/A"; a refusal shows nothing.
				if ((grantResults.length) > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)
						&& !"N/A".equalsIgnoreCase(pendingDialNumber) && (pendingDialNumber != null && !"".equals(pendingDialNumber))) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage("Do you want to make a call?");
					builder.setTitle("Outgoing Call");
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent callIntent = new Intent(Intent.ACTION_CALL);
							callIntent.setData(Uri.parse("tel:" + pendingDialNumber));
							startActivity(callIntent);
						}
					});

					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});

					builder.show();

				}
				break;
		}

	}
}
