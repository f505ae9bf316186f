/*
 * Builds a tablet grid of tappable tiles, one for each client screen the user is entitled to, and
 * routes taps on them to other screens. onCreateView sizes the tile container and records a pixel
 * width. Then onResume, once per view, reads the streamline flag and the MyClientEntitlement node
 * from the activity bundle, picks the visible screen names and lays them out three to a row. Each
 * tile frame is tagged with its screen name, and onClick reads that tag to dispatch, open the
 * recently viewed dialog or log an RDC error. The loaded flag ties these together: onDestroyView
 * clears it so the next onResume rebuilds the tiles.
 */
package app.myday;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.ui.contract.Mark;
import app.ui.contract.Node;
import app.ui.contract.ScreenController;

import app.util.BundleUtils;

import com.solteto.netx360.R;

import com.solteto.nxmyclient.RecentlyViewedView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabletMyClientFragment extends ScreenFragment implements View.OnClickListener {

	/**
	 * Set at the end of onResume and cleared in onDestroyView, so tiles are added to
	 * tilesContainer once per created view rather than on every resume.
	 */
	public boolean loaded;
	/**
	 * Maps a screen name to its drawable id, filled from screenNames and tileIconIds by index, so
	 * both arrays must keep the same length and order.
	 */
	public Map tileIconMap = new HashMap();
	public int[] tileIconIds;
	public String[] screenNames;
	/**
	 * Screen names in tile order, built in onResume; the first three entries are always recently
	 * viewed, accounts and households.
	 */
	public String[] visibleScreens;
	public LinearLayout tilesContainer;
	public LinearLayout rowLayout;
	/**
	 * The MyClientEntitlement node, or null when the bundle has none; both onResume and onClick
	 * read its attributes.
	 */
	public Node entitlement;
	/**
	 * Each row overwrites these, so after onResume they refer to the frames of the last row built.
	 */
	public FrameLayout tile1Frame;
	public FrameLayout tile2Frame;
	public FrameLayout tile3Frame;
	public RecentlyViewedView recentlyViewedView;
	/**
	 * Pixel width of 872dp, set in onCreateView; onResume gives a RedTail tile one fifth of it.
	 */
	public int screenWidth = 0;

	@Override
  public void onDestroyView() {
        super.onDestroyView();
		// Makes the next onResume rebuild the tiles, because onCreateView inflates a new
		// tilesContainer that does not hold the old rows.
		loaded = false;
  }

	@Override
	public void onResume() {
		super.onResume();

		// Skips the whole build when tiles were already added to this view, so a resume does not
		// append duplicate rows.
		if (!loaded) {
			homeScreen = "MyClientView";
			ScreenController activity = (ScreenController) this.activity;
			// A value of "true", in any case, selects the web check deposit screen in place of the
			// native one, both in the icon map and in the visible list.
			String enableStreamline = activity.getBundle().getString(
					"ENABLE_STREAMLINE_RCD");
			TextView tv = (TextView) getActivity().findViewById(ViewIds.my_client_title);
			tv.setText("My Clients");
			if (enableStreamline != null
					&& enableStreamline.equalsIgnoreCase("true")) {
				screenNames = new String[] { "RecentlyViewedScreen",
						"AccountsScreen", "HouseHoldScreen", "TradeScreen",
						"CheckDepositWebScreen", "CheckRequestScreen",
						"ACHRequestScreen", "NotesScreen", "MoneyGuideScreen",
						"RedTailScreen", "SalesForceScreen" };
			} else {
				screenNames = new String[] { "RecentlyViewedScreen",
						"AccountsScreen", "HouseHoldScreen", "TradeScreen",
						"CheckDepositScreen", "CheckRequestScreen",
						"ACHRequestScreen", "NotesScreen", "MoneyGuideScreen",
						"RedTailScreen", "SalesForceScreen" };
			}
			tileIconIds = new int[] { R.drawable.tab_tile_recents,
					R.drawable.tab_tile_accounts,
					R.drawable.tab_tile_households,
					R.drawable.tab_tile_trade,
					R.drawable.tab_tile_checkdeposit,
					R.drawable.tile_checkrequest,
					R.drawable.tab_tile_ach,
					R.drawable.tab_tile_note,
					R.drawable.tab_tile_mgp,
					R.drawable.myclientredtail,
					R.drawable.tile_salesforce };
			// Pairs names with icons by position; with the streamline flag the check deposit icon
			// is stored under CheckDepositWebScreen, otherwise under CheckDepositScreen.
			for (int i = 0; i < screenNames.length; i++) {
				tileIconMap.put(screenNames[i], tileIconIds[i]);
			}
			entitlement = activity.getBundle()
					.getNode("MyClientEntitlement");
			// Recently viewed, accounts and households are always shown; the rest depend on
			// entitlement attributes, so with no entitlement node only these three tiles appear.
			List tempList = new ArrayList();
			tempList.add("RecentlyViewedScreen");
			tempList.add("AccountsScreen");
			tempList.add("HouseHoldScreen");
			if (entitlement != null) {
				String entitlementWirelessTrading = entitlement
						.getAttribute("wirelessTrading");
				String entitlementEquityTrading = entitlement
						.getAttribute("equityTrading");
				String entitlementMfBuyTrading = entitlement
						.getAttribute("mfBuyTrading");
				String entitlementMfRedeemTrading = entitlement
						.getAttribute("mfRedeemTrading");
				String entitlementMfExchangeTrading = entitlement
						.getAttribute("mfExchangeTrading");
				String entitlementEnableNotes = entitlement.getAttribute("enablenNotes");
				String entitlementEnableRDC = entitlement.getAttribute("enablenRDC");
				String entitlementEnableMGP = entitlement.getAttribute("enablenMGP");
				String entitlementEnableRedTail = entitlement
						.getAttribute("enableRedTail");
				String entitlementEnableSF = entitlement.getAttribute("enablenSF");
				String entitlementEnableCheckRequest = entitlement.getAttribute("enableCheckRequest");
				String entitlementEnableAchRequest = entitlement.getAttribute("enableAchRequest");
				// Trading needs wirelessTrading plus at least one of the equity or mutual fund
				// trade attributes, each compared ignoring case.
				if ("True".equalsIgnoreCase(entitlementWirelessTrading)
						&& ("TRUE".equalsIgnoreCase(entitlementEquityTrading)
								|| "TRUE".equalsIgnoreCase(entitlementMfBuyTrading)
								|| "TRUE".equalsIgnoreCase(entitlementMfRedeemTrading)
								|| "TRUE".equalsIgnoreCase(entitlementMfExchangeTrading))) {
					tempList.add("TradeScreen");
				}
				if (entitlementEnableRDC != null
						&& entitlementEnableRDC.equalsIgnoreCase("TRUE")) {
					if (enableStreamline != null
							&& enableStreamline.equalsIgnoreCase("true")) {
						tempList.add("CheckDepositWebScreen");
					} else {
						tempList.add("CheckDepositScreen");
					}
				}
				if (entitlementEnableNotes != null
						&& entitlementEnableNotes.equalsIgnoreCase("TRUE"))
					tempList.add("NotesScreen");
				if (entitlementEnableMGP != null
						&& entitlementEnableMGP.equalsIgnoreCase("TRUE"))
					tempList.add("MoneyGuideScreen");
				if (entitlementEnableRedTail != null
						&& entitlementEnableRedTail.equalsIgnoreCase("TRUE"))
					tempList.add("RedTailScreen");
				if (entitlementEnableSF != null
						&& entitlementEnableSF.equalsIgnoreCase("TRUE"))
					tempList.add("SalesForceScreen");
				// These two are appended last, so they follow SalesForce in tile order even though
				// screenNames lists them earlier.
				if (entitlementEnableCheckRequest != null && entitlementEnableCheckRequest.equalsIgnoreCase("true")) {
					tempList.add("CheckRequestScreen");
				}
				if (entitlementEnableAchRequest != null && entitlementEnableAchRequest.equalsIgnoreCase("true")) {
					tempList.add("ACHRequestScreen");
				}
			}
			visibleScreens = new String[tempList.size()];
			visibleScreens = (String[]) tempList.toArray(visibleScreens);

			// Tiles are laid out in rows of up to three; unused slots of the last row stay invisible
			int screenCount = visibleScreens.length;
			int lastRowCount = 0;
			LinearLayout.LayoutParams lp = null;
			View v = null;
			String temp[] = null;
			// i counts rows and j is the index of the row's first name; the update runs i++ before
			// j = i * 3, so j is 0, 3, 6. For example, five screens give a full row at j 0, then a
			// row at j 3 with two tiles and tile3 hidden, after which screenCount is zero.
			for (int i = 0, j = 0; screenCount > 0; i++, j = i * 3) {
				if (screenCount >= 3) {
					v = LayoutInflater.from(getActivity()).inflate(
							R.layout.home_my_client, null, false);
					temp = new String[] { visibleScreens[j],
							visibleScreens[j + 1],
							visibleScreens[j + 2] };
					screenCount = screenCount - 3;
					// lastRowCount is the number of tiles in the row being built, and the blocks
					// below use it to decide which frames to fill.
					lastRowCount = 3;
				} else if (screenCount == 2) {
					v = LayoutInflater.from(getActivity()).inflate(
							R.layout.home_my_client, null, false);
					View view = v.findViewById(ViewIds.tile3);
					view.setVisibility(View.INVISIBLE);
					temp = new String[] { visibleScreens[j],
							visibleScreens[j + 1] };
					screenCount = screenCount - 2;
					lastRowCount = 2;
				} else if (screenCount == 1) {
					v = LayoutInflater.from(getActivity()).inflate(
							R.layout.home_my_client, null, false);
					View view = v.findViewById(ViewIds.tile2);
					view.setVisibility(View.INVISIBLE);
					view = v.findViewById(ViewIds.tile3);
					view.setVisibility(View.INVISIBLE);
					temp = new String[] { visibleScreens[j] };
					screenCount = screenCount - 1;
					lastRowCount = 1;
				}
				rowLayout = new LinearLayout(getActivity());
				rowLayout.setOrientation(LinearLayout.VERTICAL);
				// The first row is twice as wide as the following ones
				int cellCount = 0;
				if (i == 0) {
					cellCount = 2;
				} else {
					cellCount = 1;
				}
				// Width is in raw pixels, not dp: 2 * 168 * 2 = 672 for the first row and 336 for
				// later ones, with weight 1.
				lp = new LinearLayout.LayoutParams(cellCount * 168 * 2,
						LinearLayout.LayoutParams.MATCH_PARENT, 1f);
				lp.setMargins(0, 0, 8, 0);
				rowLayout.setLayoutParams(lp);
				lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT, 1f);
				// 4dp converted to pixels separates this tile block from the next row.
				lp.rightMargin = (int) BundleUtils.dpToPx(
						getActivity(), 4f);
				v.setLayoutParams((android.view.ViewGroup.LayoutParams) lp);
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				View view;
				// For example, 872dp gives a RedTail view about 174dp wide, since integer division
				// drops the fraction.
				int redtailWidth = (screenWidth / 5);
				if (lastRowCount >= 1) {
					// RedTail gets an inflated view inside its frame instead of a background icon;
					// either way the frame tag holds the screen name that onClick reads.
					if (temp[0].equalsIgnoreCase("RedTailScreen")) {
						tile1Frame = (FrameLayout) v
								.findViewById(ViewIds.tile1);
						view = inflater.inflate(
								R.layout.redtail_view, null,
								false);
						tile1Frame.addView(view, redtailWidth,
								LinearLayout.LayoutParams.MATCH_PARENT);
						tile1Frame.setTag(temp[0]);
					} else {
						tile1Frame = (FrameLayout) v
								.findViewById(ViewIds.tile1);
						tile1Frame.setBackgroundResource((Integer) tileIconMap
								.get(temp[0]));
						tile1Frame.setTag(temp[0]);
					}
					tile1Frame.setOnClickListener(this);
				}
				if (lastRowCount >= 2) {
					if (temp[1].equalsIgnoreCase("RedTailScreen")) {
						tile2Frame = (FrameLayout) v
								.findViewById(ViewIds.tile2);
						view = inflater.inflate(
								R.layout.redtail_view, null,
								false);
						tile2Frame.addView(view, redtailWidth,
								LinearLayout.LayoutParams.MATCH_PARENT);
						tile2Frame.setTag(temp[1]);
					} else {
						tile2Frame = (FrameLayout) v
								.findViewById(ViewIds.tile2);
						tile2Frame.setBackgroundResource((Integer) tileIconMap
								.get(temp[1]));
						tile2Frame.setTag(temp[1]);
					}
					tile2Frame.setOnClickListener(this);
				}
				if (lastRowCount == 3) {
					if (temp[2].equalsIgnoreCase("RedTailScreen")) {
						tile3Frame = (FrameLayout) v
								.findViewById(ViewIds.tile3);
						view = inflater.inflate(
								R.layout.redtail_view, null,
								false);
						tile3Frame.addView(view, redtailWidth,
								LinearLayout.LayoutParams.MATCH_PARENT);
						tile3Frame.setTag(temp[2]);
					} else {
						tile3Frame = (FrameLayout) v
								.findViewById(ViewIds.tile3);
						tile3Frame.setBackgroundResource((Integer) tileIconMap
								.get(temp[2]));
						tile3Frame.setTag(temp[2]);
					}
					tile3Frame.setOnClickListener(this);
				}
				// Each row holds one inflated tile block and is appended to tilesContainer in
				// order, so tile order follows visibleScreens.
				rowLayout.addView(v);
				tilesContainer.addView(rowLayout);
			}
		}
		loaded = true;
	}

	@Override
	public void onClick(View v) {
		v.getId();
		String selectedTag = (String) v.getTag();
		// Each attribute is null when there is no entitlement node, and the nulls are still passed
		// on as extras.
		String tradesEquity = entitlement == null ? null : entitlement
				.getAttribute("equityTrading");
		String tradesFBuyMF = entitlement == null ? null : entitlement
				.getAttribute("mfBuyTrading");
		String tradesMFRedeem = entitlement == null ? null : entitlement
				.getAttribute("mfRedeemTrading");
		String tradesMFExchange = entitlement == null ? null : entitlement
				.getAttribute("mfExchangeTrading");
		String onRDC = entitlement == null ? null : entitlement.getAttribute("onRDC");
		String rdcErrorMessage = entitlement == null ? null : entitlement
				.getAttribute("rdcErrorMessage");
		ErrorInfo currentPage = getCurrentPage();
		Mark transactionListners = getListeners();
		// The cast requires getListeners to return a ScreenIntent; that object carries the trading
		// flags to whichever screen is dispatched.
		ScreenIntent returnIntent = (ScreenIntent) transactionListners;
		returnIntent.putExtra("equityTrading", tradesEquity);
		returnIntent.putExtra("mfBuyTrading", tradesFBuyMF);
		returnIntent.putExtra("mfRedeemTrading", tradesMFRedeem);
		returnIntent.putExtra("mfExchangeTrading", tradesMFExchange);
		// Some names are matched exactly and some ignoring case; the tags set in onResume use
		// these exact names, so every listed screen matches.
		if (selectedTag.equals("AccountsScreen")
				|| selectedTag.equals("HouseHoldScreen")
				|| selectedTag.equals("TradeScreen")
				|| selectedTag.equalsIgnoreCase("CheckRequestScreen")
				|| selectedTag.equalsIgnoreCase("ACHRequestScreen")
				|| selectedTag.equalsIgnoreCase("NotesScreen")
				|| selectedTag.equalsIgnoreCase("MoneyGuideScreen") 
				|| selectedTag.equalsIgnoreCase("SalesForceScreen")){
			dispatch(selectedTag,
					transactionListners, currentPage);
		}
		// Check deposit opens only when onRDC is TRUE; otherwise the rdcErrorMessage, if present,
		// is logged and no screen opens.
		if (selectedTag.equalsIgnoreCase("CheckDepositScreen") || selectedTag.equalsIgnoreCase("CheckDepositWebScreen")) {
			if(onRDC!=null && onRDC.equalsIgnoreCase("TRUE")){
				dispatch(selectedTag,
						transactionListners, currentPage);
			}else if(rdcErrorMessage!=null){
				logEvent(rdcErrorMessage);
			}
		}
		// Recently viewed opens as a dialog instead of being dispatched; it gets the home screen
		// name and a listener whose TAG extra names the source tile.
		if (selectedTag.equals("RecentlyViewedScreen")) {
			appInstance.restart();
			recentlyViewedView = new RecentlyViewedView();
			recentlyViewedView.homeScreen = homeScreen;
			Mark recentsListener= getListeners();
			((ScreenIntent) recentsListener).putExtra("TAG",
					"RecentlyViewedScreen");
			FragmentManager fm = getFragmentManager();
			recentlyViewedView.addListener(recentsListener);
			recentlyViewedView.show(fm, "RecentlyViewedView");
			
		}
		
		if (selectedTag.equalsIgnoreCase("RedTailScreen")){
			dispatch(selectedTag, transactionListners, currentPage);
		}
		// Runs after every tap, whichever branch was taken.
		currentPage.reset();
	}

	@Override
	public boolean isVisible(String tag) {
		// Only the password view tag reports visible; every other tag returns false.
		if (tag.equals("NXLOGIN.PasswordView"))
			return true;
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater
				.inflate(R.layout.my_client_view, container, false);

		tilesContainer = (LinearLayout) v
				.findViewById(ViewIds.my_client_tiles);

		// The container gets a fixed height of 504dp in pixels and wraps its width around the rows
		// added in onResume.
		int cellHeight = (int) BundleUtils.dpToPx(
				getActivity(), 504f);
		screenWidth = (int) BundleUtils.dpToPx(getActivity(), 872f);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, cellHeight);

		tilesContainer.setLayoutParams(lp);
		return v;
	}
}
