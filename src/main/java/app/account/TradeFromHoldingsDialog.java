/*
 * Shows a small popup of trade actions for one position in a list of account positions, and sends
 * a tapped action to the trade screen. The caller sets positions, positionIndex, canTrade and
 * fromHoldings before the dialog is shown. onCreateView reads fromHoldings to place the window.
 * onStart reads the position map and the client entitlements to choose the actions, size the
 * window and inflate one clickable row per action. onClick edits the same position map, caches the
 * account number and short name, fills the listener's extras, dismisses the popup and dispatches
 * to the trade screen, or switches the account summary pager.
 */
package app.account;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.ui.contract.Mark;
import app.ui.contract.Node;
import app.ui.contract.ScreenController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class TradeFromHoldingsDialog extends ScreenFragment implements View.OnClickListener  {

	/**
	 * Used only by the Go To Holdings action, which moves its workbook pager, so it must be set
	 * before that row can be tapped.
	 */
	public AccountSummaryFragment actionListener;
	public View containerView;
	/**
	 * Labels of the rows built in onStart; onClick picks its branch by matching a tapped row's
	 * text, ignoring case.
	 */
	public String[] actions;
	public int positionIndex;
	/**
	 * Position records keyed by field name. onStart builds no rows when this is null, and onClick
	 * edits the map at positionIndex in place.
	 */
	public LinkedList<HashMap<String, String>> positions;
	/**
	 * canTrade gates every buy and sell action. fromHoldings changes placement, width, the extra
	 * Go To Holdings row and the quantity passed on. mutualFund is set in onStart and decides
	 * where Buy navigates.
	 */
	public boolean canTrade, fromHoldings, mutualFund;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only phones get the frameless Holo Light style; tablets keep the default dialog style.
		if(!getActivity().getResources().getBoolean(R.bool.isTablet)){				
			setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		containerView = inflater.inflate(R.layout.trade_from_holdings_container, container, false);
		Window mWindow = getDialog().getWindow();
		// When opened elsewhere, the popup sits vertically centred on the right edge; when opened
		// from holdings, it sits at the bottom centre.
		mWindow.setGravity(!fromHoldings ? Gravity.CENTER_VERTICAL | Gravity.RIGHT : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// The no-title feature has to be requested before the dialog's content view is set, which
		// happens after onCreateView returns.
		mWindow.requestFeature(Window.FEATURE_NO_TITLE);
		
		WindowManager.LayoutParams layoutParams = mWindow.getAttributes();
        // Offset along x from the gravity edge: 50 pixels on tablets and 60 elsewhere.
        layoutParams.x = getActivity().getResources().getBoolean(R.bool.isTablet) ? 50 : 60;
        layoutParams.y = 0;
		mWindow.setAttributes(layoutParams);
		
		return containerView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Sizing happens here rather than in onCreateView because the number of actions is only
		// known after the position is read below.
		WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
		getDialog().setCanceledOnTouchOutside(true);		
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		String glossParCode;
		String secType ;
		String acctType ;
		if (positions != null) {
			String buySellSellShort[] = { "Buy", "Sell", "Sell Short" };
			String buySellShort[] = { "Buy", "Sell Short" };
			String buyRedeemExchange[] = { "Buy", "Redeem", "Exchange" };
			String sellShortBuyToCover[] = { "Sell Short", "Buy to cover" };
			String buyRedeem[] = { "Buy", "Redeem" };
			String buyExchange[] = { "Buy", "Exchange" };
			String redeemExchange[] = { "Redeem", "Exchange" };
			String buyOnly[] = { "Buy" };
			String redeemOnly[] = { "Redeem" };
			String exchangeOnly[] = { "Exchange" };
			String goToHoldings[] = {"Go To Holdings"};

			Node entitlementBundle = ((ScreenController) activity).getBundle().getNode("MyClientEntitlement");
			String equityBuyTrading = entitlementBundle.getAttribute("wirelessTrading");
			String equitySellTrading = entitlementBundle.getAttribute("enableTrading");
			String mfBuyTrading = entitlementBundle.getAttribute("mfBuyTrading");
			String mfRedeemTrading = entitlementBundle.getAttribute("mfRedeemTrading");
			String mfExchangeTrading = entitlementBundle.getAttribute("mfExchangeTrading");

			// get value for the "glossParCode" for this position
			glossParCode = String.valueOf(positions.get(positionIndex).get("glossParCode"));
			
			// get value for the "secTypeProdCd" for this position
			secType = String.valueOf(positions.get(positionIndex).get("secTypeProdCd"));
			
			// get value for the "acctTypTxt" for this position
			acctType = String.valueOf(positions.get(positionIndex).get("acctTypTxt"));
			
			// get value for "symbol" for this position
			String symbol = String.valueOf(positions.get(positionIndex).get("symbol"));
			
			// get value for the "quantity" for this position
			String quantity = String.valueOf(positions.get(positionIndex).get("quantity"));
			// Thousands separators are stripped so that parseDouble can read the value; for
			// example, "1,250" becomes "1250" and counts as positive.
			if(quantity.contains(",")){
				quantity = quantity.replace(",", "");
			}
			
			// String.valueOf turns a missing map value into the text "null", so these checks catch
			// absent fields. A gloss code of G, in any case, offers no trade actions, which leaves
			// actions null unless fromHoldings adds Go To Holdings.
			if (canTrade && !glossParCode.trim().equals("null")  && !glossParCode.toUpperCase().equals("G")) // the actions offered depend on the security and account type
			{
				// Only these three equity type names, ignoring case, lead to equity actions; any
				// type other than these or Mutual Fund gives none.
				if (!secType.trim().equals("null") && ( secType.equalsIgnoreCase("Common Stock") ||  secType.equalsIgnoreCase("Stock") || secType.equalsIgnoreCase("Equity") ) ) {
					mutualFund = false;
					// "MARGIN" or "CASH" accounts also get the Sell Short option
					if (!acctType.equals("null") && ( acctType.equalsIgnoreCase("MARGIN") || acctType.equalsIgnoreCase("CASH") ) ) {

						// A zero, blank or missing quantity falls to the else branch, so Sell is
						// offered only when a positive amount is held.
						if (quantity != null && !quantity.trim().isEmpty() && !quantity.equals("null") && Double.parseDouble(quantity) > 0) {
							// Positive Quantity - Will show "Buy", "Sell", "Sell Short" option
							actions = buySellSellShort;
						} else {
							// Blank / Negative Quantity - Will show "Buy", "Sell Short" option with no "Sell" option
							actions = buySellShort;
						}
					} else if ( acctType.equalsIgnoreCase("SHORT") ) {		// a short account
				
						// Short accounts get no plain Buy or Sell; account types other than
						// MARGIN, CASH and SHORT leave actions unset.
						actions = sellShortBuyToCover;
					}
				} else if ( !secType.trim().equals("null") && secType.equalsIgnoreCase("Mutual Fund") ) {
	
					mutualFund = true;
					// An entitlement counts only when its attribute equals true, ignoring case, so
					// a missing attribute counts as off. The branches run from all three down to
					// single ones; for example, buy and exchange on with redeem off gives Buy,
					// Exchange.
					if ( "true".equalsIgnoreCase(mfBuyTrading) && "true".equalsIgnoreCase(mfRedeemTrading) && "true".equalsIgnoreCase(mfExchangeTrading)) {
							// all mutual fund entitlements are enabled, show "Buy", "Redeem", "Exchange"
							actions = buyRedeemExchange;
					} else if ( "true".equalsIgnoreCase(mfBuyTrading) && "true".equalsIgnoreCase(mfRedeemTrading) ) {
							actions = buyRedeem;
					} else if ( "true".equalsIgnoreCase(mfBuyTrading) && "true".equalsIgnoreCase(mfExchangeTrading) ) {
							actions = buyExchange;
					} else if ( "true".equalsIgnoreCase(mfRedeemTrading) && "true".equalsIgnoreCase(mfExchangeTrading) ) {
							actions = redeemExchange;
					} else if ( "true".equalsIgnoreCase(mfBuyTrading) ) {
							// show only "Buy" option
							actions = buyOnly;
					} else if ( "true".equalsIgnoreCase(mfRedeemTrading) ) {
							// show only "Redeem" option
							actions = redeemOnly;
					} else if ( "true".equalsIgnoreCase(mfExchangeTrading) ) {
							// show only "Exchange" option
							actions = exchangeOnly;
					} 
				}
			}
			if ( fromHoldings ) {		
			  // Checking the last label keeps Go To Holdings from being appended twice when
			  // actions already ends with it. For example, Buy, Redeem becomes Buy, Redeem, Go To
			  // Holdings.
			  if ( actions != null && actions.length > 0 && !"Go To Holdings".equals(actions[actions.length - 1]) ) {
				  // Creating a temp String[] to store tabs information (String) "Buy", "Sell etc ".
				  String[] actionsTemp = new String[actions.length + 1];
	
				  // Adding the default tabs to temp String[]
				  for ( int k = 0; k < actions.length; k++ ) {
					  	actionsTemp[k] = actions[k];
				  }
	
				  // Adding the "Go To Holdings" at the end of String[]
				  actionsTemp[actionsTemp.length - 1] = "Go To Holdings";
	
				  // Assigning this temp String[] to the original String[]
				  actions = actionsTemp;
			  } else if ( actions == null ) {
				  // With no trade actions, a holdings user still gets the single Go To Holdings
				  // row.
				  actions = goToHoldings;
			  }
			}
			if ( actions == null ) {
				// An empty array keeps the height and row loops working: it gives zero rows and a
				// window only as tall as the padding.
				actions = new String[0];
			}
			this.actions = actions;
			
			// the popup width depends on whether it was opened from the holdings screen
			if ( fromHoldings ) {
				attributes.width = getResources().getDimensionPixelSize(R.dimen.trade_from_holdings_width1);
			} else {
				attributes.width = getResources().getDimensionPixelSize(R.dimen.trade_from_holdings_width);
			}
	
			// the popup height grows with the number of actions shown
			int listViewHeight = actions.length * (getResources().getDimensionPixelSize(R.dimen.trade_from_holdings_height));
			// For example, four actions give four row heights plus one padding.
			attributes.height = listViewHeight + getResources().getDimensionPixelSize(R.dimen.trade_from_holdings_padding);
	
			getDialog().getWindow().setAttributes(attributes);

			// inflater
			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			// get the row container
			LinearLayout linearLayout = (LinearLayout) containerView.findViewById(R.id.trade_from_holdings_container);
			
			// build one row per action
			ArrayList<View> itemViewList = new ArrayList<View>();
			for (int i = 0; i < actions.length; i++) {
				// Rows are inflated without a parent, so the container applies its own layout
				// params when they are added below.
				View view = inflater.inflate(R.layout.trade_from_holdings_container_row, null);
				TextView popUpTitleText = (TextView) view.findViewById(R.id.pop_up_title);
				popUpTitleText.setText(actions[i]);
				// The click lands on the title text view itself, and onClick checks for that
				// view's id.
				popUpTitleText.setOnClickListener(this);
				TextView dividerView = (TextView) view.findViewById(R.id.divider_line);
				dividerView.setVisibility(View.VISIBLE);
				
				itemViewList.add(view);
			}
			
			// Clearing first stops rows from an earlier onStart from piling up when the dialog is
			// started again.
			linearLayout.removeAllViews();
			for (int i = 0; i < itemViewList.size(); i++) {
				linearLayout.addView(itemViewList.get(i));
			}
			
		}
	}

	@Override
	public void onClick(View v) {
		// The account number and short name come from the controller's bundle, and each trade
		// branch caches them for the trade screen.
		final String clientAcctNum = ((ScreenController) activity).getBundle().getString("accountNumber");
		DialogFragment dialog;
		final String shortName = ((ScreenController) activity).getBundle().getString("ShortName");
		// This is the same map held in positions, so the keys written here stay in the list after
		// the click.
		HashMap<String, String> hmap = positions.get(positionIndex);
		// The position's cusipId and acctTypTxt values are copied under the names cusip and
		// acctTypeTxt, which are the keys the map carries into paramMap.
		hmap.put("cusip", hmap.get("cusipId"));
		hmap.put("acctTypeTxt", hmap.get("acctTypTxt"));
		String tag = (String) v.getTag();
    
		if (v.getId() == R.id.pop_up_title) {
			// The tapped view is the title itself, so findViewById returns that same view, and its
			// label picks the branch.
			String popUpTitleStr = String.valueOf(((TextView) v.findViewById(R.id.pop_up_title)).getText());
			if ( popUpTitleStr.equalsIgnoreCase("Buy") ) {
				// Mutual fund buys go to the MUTUAL FUNDS screen; equity buys go to EQUITY with
				// postnQty cleared.
				if ( mutualFund ) {
					ErrorInfo cp = getCurrentPage();
					Mark listener = getListeners();
					appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_ACCT", clientAcctNum);
					appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_SNAME", shortName);
					((ScreenIntent) listener).putExtra("fake", "true");
					((ScreenIntent) listener).putExtra("navigateTo", "MUTUAL FUNDS");
					((ScreenIntent) listener).putExtra("trade_type", "BUY");
					((ScreenIntent) listener).paramMap = hmap;

					// The popup is looked up by its fragment tag, so it is dismissed here only if
					// it was shown with the tag TradeFromHoldingsPopUpView.
					dialog = (DialogFragment) getFragmentManager().findFragmentByTag("TradeFromHoldingsPopUpView");
					if (dialog != null) {
						dialog.dismiss();
					}
					
					// dispatch receives the target screen name, the filled listener and the page
					// that was read before the extras were set.
					dispatch("TradeScreen", listener, cp);

				} else {
					ErrorInfo cp = getCurrentPage();
					Mark listener = getListeners();
					appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_ACCT", clientAcctNum);
					appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_SNAME", shortName);
					((ScreenIntent) listener).putExtra("fake", "true");
					((ScreenIntent) listener).putExtra("navigateTo", "EQUITY");

					// A buy starts without a position quantity, so any value left on this map by
					// an earlier Sell is cleared.
					hmap.put("postnQty", null);

					((ScreenIntent) listener).putExtra("trade_type", "BUY");
					((ScreenIntent) listener).paramMap = hmap;
	
					dialog = (DialogFragment) getFragmentManager().findFragmentByTag("TradeFromHoldingsPopUpView");
					if (dialog != null) {
						dialog.dismiss();
					}
					
					dispatch("TradeScreen", listener, cp);
				}
			} else if ( popUpTitleStr.equalsIgnoreCase("Sell") ) {
				ErrorInfo cp = getCurrentPage();
				Mark listener = getListeners();
				appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_ACCT", clientAcctNum);
				appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_SNAME", shortName);
				((ScreenIntent) listener).putExtra("fake", "true");
				((ScreenIntent) listener).putExtra("navigateTo", "EQUITY");
				((ScreenIntent) listener).putExtra("trade_type", "SELL FROM POSITION");
				if ( fromHoldings ) {
					// The held quantity is passed on as postnQty only from holdings; otherwise
					// postnQty keeps whatever the map already held.
					hmap.put("postnQty", hmap.get("quantity"));
				}
				((ScreenIntent) listener).paramMap = hmap;

				dialog = (DialogFragment) getFragmentManager().findFragmentByTag("TradeFromHoldingsPopUpView");
				if ( dialog != null ) {
					dialog.dismiss();
				}

				dispatch("TradeScreen", listener, cp);

			}  else if ( popUpTitleStr.equalsIgnoreCase("Sell Short") ) {				ErrorInfo cp = getCurrentPage();
				Mark listener = getListeners();
				appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_ACCT", clientAcctNum);
				appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_SNAME", shortName);
				((ScreenIntent) listener).putExtra("fake", "true");
				// As with an equity buy, a short sale carries no position quantity.
				hmap.put("postnQty", null);

				((ScreenIntent) listener).putExtra("navigateTo", "EQUITY");
				((ScreenIntent) listener).putExtra("trade_type", "SELL SHORT");
		
				dialog = (DialogFragment) getFragmentManager().findFragmentByTag("TradeFromHoldingsPopUpView");
				if ( dialog != null ) {
					dialog.dismiss();
				}
		
				((ScreenIntent) listener).paramMap = hmap;
				dispatch("TradeScreen", listener, cp);
			} else if ( popUpTitleStr.equalsIgnoreCase("Redeem") ) {				ErrorInfo cp = getCurrentPage();
				Mark listener = getListeners();
				appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_ACCT", clientAcctNum);
				appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_SNAME", shortName);
				((ScreenIntent) listener).putExtra("fake", "true");

				((ScreenIntent) listener).putExtra("navigateTo", "MUTUAL FUNDS");
				((ScreenIntent) listener).putExtra("trade_type", "REDEEM");

				// Off the holdings screen, the record may carry positionValue rather than
				// marketValue, so the value is copied across only when marketValue is absent.
				if ( !fromHoldings	&& !hmap.containsKey("marketValue")) {
					hmap.put("marketValue", hmap.get("positionValue"));
				}
	
				((ScreenIntent) listener).paramMap = hmap;
				dialog = (DialogFragment) getFragmentManager().findFragmentByTag("TradeFromHoldingsPopUpView");
				if ( dialog != null ) {
					dialog.dismiss();
				}
	
				dispatch("TradeScreen", listener, cp);
			} else if ( popUpTitleStr.equalsIgnoreCase("Exchange") ) {				
				ErrorInfo cp = getCurrentPage();
				Mark listener = getListeners();
				appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_ACCT", clientAcctNum);
				appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_SNAME", shortName);
				((ScreenIntent) listener).putExtra("fake", "true");
				((ScreenIntent) listener).putExtra("navigateTo", "MUTUAL FUNDS");
				((ScreenIntent) listener).putExtra("trade_type", "EXCHANGE");

				((ScreenIntent) listener).paramMap = hmap;

				dialog = (DialogFragment) getFragmentManager().findFragmentByTag("TradeFromHoldingsPopUpView");
				if ( dialog != null ) {
					dialog.dismiss();
				}
				
				dispatch("TradeScreen", listener, cp);
			}  else if ( popUpTitleStr.equalsIgnoreCase("Buy To Cover") ) {
				ErrorInfo cp = getCurrentPage();
				Mark listener = getListeners();
				appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_ACCT", clientAcctNum);
				appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_SNAME", shortName);
				((ScreenIntent) listener).putExtra("fake", "true");
				((ScreenIntent) listener).putExtra("navigateTo", "EQUITY");
				((ScreenIntent) listener).putExtra("trade_type", "BUY TO COVER");
				if ( fromHoldings ) {
					hmap.put("postnQty", hmap.get("quantity"));
				}
				((ScreenIntent) listener).paramMap = hmap;
				dialog = (DialogFragment) getFragmentManager().findFragmentByTag("TradeFromHoldingsPopUpView");
				if ( dialog != null ) {
					dialog.dismiss();
				}

				dispatch("TradeScreen", listener, cp);
			} else if ( popUpTitleStr.equalsIgnoreCase("Go To Holdings") ) {		    
				DialogFragment tradeFromHoldingsDialogFragment = (DialogFragment) getFragmentManager().findFragmentByTag("TradeFromHoldingsPopUpView");
				if ( tradeFromHoldingsDialogFragment != null ) {
					tradeFromHoldingsDialogFragment.dismiss();
				}
				
				// After the popup closes, moves the account summary's pager to page index 3.
				actionListener.workBookView.viewPager.setCurrentItem(3);
			}
		}
	}
}
