/*
 * Shows a grid of market index tiles, as a frameless centred dialog on tablets and as a plain
 * fragment on phones. reloadPage creates a MarketIndicesService page and sends its request.
 * ResponseHandler takes the resulting SessionState, sends errors and non-zero return codes to
 * openPage, and otherwise calls showIndices. showIndices stores the response and swaps in a new
 * ConfigSectionFragment whose data source is this fragment, which supplies rows through
 * getLinkedRows and getListMaps. hasLoaded stops a tablet from reloading after its first
 * successful load, while phones clear their data and reload on every resume.
 */
package alerts.fyi;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.solteto.netx360.R;

import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.PageView;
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

public class MarketIndicesFragment extends ScreenFragment  implements
		PageView {
	public View rootView;
	public ConfigSectionFragment indicesList;
	public Button closeButton;
	public SessionState response;
	/**
	 * Set only by showIndices; on tablets it stops reloadPage from requesting again.
	 */
	public boolean hasLoaded;

	/**
	 * Filled lazily by getLinkedRows. getListMaps iterates it, so it expects getLinkedRows to have
	 * run first.
	 */
	public LinkedList<HashMap<String, String>> indicesData = null;
	public SectionConfig listConfig = new SectionConfig();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.mkt_indices_view, viewGroup, false);

		// add close button click listener and set up the dialog window
		if (isTablet(getActivity()) && getDialog() != null) {
			closeButton = (Button) rootView.findViewById(ViewIds.id_mkt_ind_close);
			closeButton.setOnClickListener(this);

			Window window = getDialog().getWindow();
			window.requestFeature(Window.FEATURE_NO_TITLE);
			WindowManager.LayoutParams attributes = window.getAttributes();
			// Assigning flags replaces whatever flags were set with FLAG_DIM_BEHIND alone. A
			// dimAmount of 0.6 darkens the content behind the dialog by 60%.
			window.getAttributes().flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			window.getAttributes().dimAmount = 0.6f;
			attributes.x = 0;
			attributes.y = 0;
			attributes.gravity = Gravity.CENTER;
		}

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// stretch the dialog to full width and the configured height
		if (isTablet(getActivity()) && getDialog() != null) {
			int dialogHeight = getResources().getDimensionPixelSize(R.dimen.activity_mkt_view_height);
			getDialog().getWindow().setLayout(
					WindowManager.LayoutParams.MATCH_PARENT, dialogHeight);
		}

		reloadPage();

	}

	@Override
	public void reloadPage() {
		appInstance.restart();

		// clear listSectionFragment to reload data on phone
		if (!isTablet(getActivity())) {
			indicesList = null;
			indicesData = null;
		}
		// Check is tablet loaded, then doPageLoad
		if (!hasLoaded || !isTablet(getActivity())) {
			// If creating the page reports an error, it is shown through openPage and logged, and
			// no request is sent.
			ErrorInfo listenerTemp = getCurrentPage();
			Connector page = createPage("MarketIndicesService", listenerTemp);

			if (listenerTemp.isError()) {
				openPage("onClick()", listenerTemp);
				logEvent(listenerTemp.message);
			} else {
				ParamMap request = page.getRequest();
				showProgress("Verifying...", null);
				// ResponseHandler receives the outcome and reads it from msg.obj as a
				// SessionState.
				page.disconnect(request, new ResponseHandler());
			}
		}

		// set the scroll position to 0
		listConfig.scrollPosition = 0;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the settings item is claimed, and nothing is done with it. Every other item returns
		// false so other handlers can take it.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == ViewIds.action_settings) {

			return true;
		}

		return false;
	}

	public class ResponseHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			try {
				finishPage();

				response = (SessionState) msg.obj;

				// When isReady() is true, the response's own ErrorInfo goes to openPage and is
				// logged, and no indices are shown.
				if (response.isReady()) {
					ErrorInfo listener = response.getListener();
					openPage("handleMessage()", listener);
					logEvent(listener.message);
				} else {
					// RETURN_CODE must be present, because a null code throws at equals below and
					// ends up in reportError. Only exactly "0" reaches showIndices.
					String returnCode = response.getParam("RETURN_CODE");
					String message = response.getParam("MESSAGE");
					response.getRoot().getAttributes();

					// if not zero, an error code is returned along with an
					// optional message alert which we can display
					if (!returnCode.equals("0")) {
						ErrorInfo listener = getCurrentPage();
						listener.setFailure();
						listener.message = "Received unsuccessful returnCode: "
								+ returnCode + " message:" + message;
						openPage("handleMessage()", listener);
						showSnackbar(null,getView(),null);
					} else {

						showIndices(MarketIndicesFragment.this,response);
					}
				}
			} catch (Exception e) {
				// Any exception, including a ClassCastException from msg.obj, is passed to
				// reportError rather than leaving the handler.
				reportError("handleMessage()", e);
			}
		};
	}

	/**
	 * Reads a boolean resource, so the answer follows the resource qualifiers of the current
	 * configuration.
	 */
	public static boolean isTablet(Context context) {
		return context.getResources().getBoolean(BoolRes.isTablet);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isTablet(getActivity())) {
			// frameless panel style on tablets
			setStyle(DialogFragment.STYLE_NO_FRAME,
					android.R.style.Theme_DeviceDefault_Light_Panel);
		}
	}


	@Override
	public void onClick(View v) {
		// Handle any clicks here
		int id = v.getId();
		if (id == ViewIds.id_mkt_ind_close) {
			String TAG = "MarketIndicesView";
			// Finds the dialog by tag rather than dismissing this instance, so nothing happens
			// unless it was shown under the tag MarketIndicesView.
			DialogFragment marketFrag = (DialogFragment) getFragmentManager()
					.findFragmentByTag(TAG);
			if (marketFrag != null) {
				marketFrag.dismiss();
			}
		}
	}

	public static void showIndices(MarketIndicesFragment owner, SessionState response) {
		owner.response = response;
		owner.hasLoaded = true;

		// Fragment transaction
		FragmentTransaction transaction = owner.getChildFragmentManager().beginTransaction();

		// Carries the old section's first visible item into the new one so a refresh keeps its
		// scroll position. On phones, reloadPage nulls indicesList first, so the position stays at
		// the 0 that reloadPage set.
		if (owner.indicesList != null) {
			owner.listConfig.scrollPosition = owner.indicesList.firstVisibleItem;
		}

		Bundle arguments = new Bundle();
		arguments.putBoolean("enablePullToRefresh", true);

		owner.listConfig.rowLayout = R.layout.mkt_ind_tile_view;
		owner.listConfig.dataSource = owner;

		owner.indicesList = new ConfigSectionFragment(owner.listConfig,
				arguments);
		owner.indicesList.stickyEnabled = true;

		// grid layout
		owner.indicesList.useGrid = true;

		// SpanCount: 2 for PHONE - showing two entries per row, 1 for TABLET -
		// showing one entry per row
		owner.indicesList.spanCount = 2;

		// Orientation : 1 (vertical) for PHONE - displayed one after other vertical,
		// 0 (horizontal) for Tablet - displayed horizontally
		owner.indicesList.orientation = 1;

		// On phones, the formatted quote time becomes the footer text when the response carries a
		// non-empty value.
		if (!isTablet(owner.getActivity())) {
			String qdt = response.getParam("QUOTE_DATE_TIME_STR_FORMATTED");
			if(qdt != null && !qdt.isEmpty()) {
				owner.indicesList.footerText = qdt;
			}
		}

		owner.indicesList.setArguments(owner.indicesList.arguments);
		transaction.replace(ViewIds.marketIndicesContainer, owner.indicesList, null);
		// commitAllowingStateLoss lets the replace go through even after the activity's state has
		// been saved, at the cost of not restoring it.
		transaction.commitAllowingStateLoss();

		// The tablet values are set after commit(), which only schedules the transaction.
		// IndicesRefresher is posted to the current thread's looper and scrolls the list 20 px
		// sideways every 50 ms.
		if (isTablet(owner.getActivity())) {
			owner.indicesList.spanCount = 1;
			owner.indicesList.orientation = 0;
			owner.indicesList.stickyEnabled = true;
			new Handler().post(new IndicesRefresher(owner));
		}
	}

	@Override
	public List<HashMap<Integer, String>> getListMaps() {

		List<HashMap<Integer, String>> list = new ArrayList<HashMap<Integer, String>>();

		// Each percent is wrapped in brackets, so 1.25 becomes "(1.25%)". A missing value yields
		// "(null%)" through string concatenation.
		for (HashMap<String, String> row : indicesData) {

			HashMap<Integer, String> rowMap = new HashMap<Integer, String>();
			rowMap.put(ViewIds.id_mkt_id_desc, row.get("idDesc"));
			rowMap.put(ViewIds.id_mkt_last_price, row.get("last"));
			rowMap.put(ViewIds.id_mkt_chg_price, row.get("change"));
			rowMap.put(ViewIds.id_mkt_chg_pct, new StringBuilder("(").append(row
					.get("changepct") + "%)").toString());

			// The two numeric keys copy the two colour strings that getLinkedRows stored under the
			// same names.
			rowMap.put(Integer.parseInt("999999999"),row.get("999999999"));
			rowMap.put(Integer.parseInt("888888888"),row.get("888888888"));

			list.add(rowMap);
		}
		return list;
	}

	@Override
	public LinkedList<HashMap<String, String>> getLinkedRows() {
		// Rows are appended, not replaced, so a second call without clearing doubles them;
		// reloadPage clears the list only on phones.
		if (indicesData == null) {
			indicesData = new LinkedList<HashMap<String, String>>();
		}
		String[] keys = new String[] { "idDesc", "last", "change", "changepct","999999999","888888888" };

		// Each child of the SYMBOL group becomes one row, and the cast requires getChildren to
		// return an ArrayList.
		ArrayList<Node> nodes = (ArrayList<Node>) response.getGroup(
				"SYMBOL").getChildren();

		for (int i = 0; i < nodes.size(); i++) {
				Node node = nodes.get(i);
				HashMap<String, String> data = new HashMap<String, String>();
				String netChgPct = node.getAttribute("CHANGE_PCT");

				// The colours come from CHANGE_PCT. A missing, blank or zero value gives grey text
				// on white. Any other value containing '-' gives the red pair, and everything else
				// the green pair: "-0.5" is red and "0.00" is grey. A non-numeric value throws
				// NumberFormatException. The colour ints are stored as decimal strings.
				String rexpressdata=String.valueOf(netChgPct!=null && !"".equals(netChgPct.trim()) && (Float.compare(Float.parseFloat(netChgPct.trim()), (float) 0.00) != 0) ? (netChgPct.contains("-")) ? android.graphics.Color.parseColor("#c62828") :  android.graphics.Color.parseColor("#43a047") :  android.graphics.Color.GRAY);
				String rbackgrounddata=String.valueOf(netChgPct!=null && !"".equals(netChgPct.trim()) && (Float.compare(Float.parseFloat(netChgPct.trim()), (float) 0.00) != 0) ? (netChgPct.contains("-")) ? android.graphics.Color.parseColor("#ffcdd2") :  android.graphics.Color.parseColor("#b2e5b4") :  android.graphics.Color.WHITE);

				String[] values = new String[] { node.getAttribute("ID_DESC"),
						node.getAttribute("LAST"), node.getAttribute("CHANGE"),
						node.getAttribute("CHANGE_PCT") ,rexpressdata,rbackgrounddata
						};

				// keys and values are index-aligned, six entries each.
				for (int j = 0; j < values.length; j++) {
					data.put(keys[j] ,values[j]);
				}

				indicesData.add(data);
			}

		return indicesData;
	}


	@Override
	public void showLoading() {
		// Showing the loading state simply reruns reloadPage.
		this.reloadPage();
	}
}
