/*
 * Builds a tabbed trading screen on TabWorkbookFragment with an equity order ticket page and a
 * mutual fund trade page. Each page is added only when the client entitlement node in the activity
 * bundle grants that kind of trading. onCreate reads the saved region and copies the session's
 * last account and short name into the activity bundle before getTabFragments builds the pages,
 * prefills them from the incoming extras and fills tabTitles4 in page order. Account search
 * results and account change events come back through bindNode. The action bar menu opens
 * feedback, quotes, the legal screens, the dashboard or a reload of the visible page.
 */
package com.solteto.nxtrade;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.util.BundleUtils;
import app.workbook.TabWorkbookFragment;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ScreenIntent;
import app.ui.contract.Mark;
import app.ui.contract.Node;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import alerts.fyi.FeedbackFormFragment;
import app.trade.MenuResources;
import app.trade.ResourceIds;
import app.trade.OrderTicket;
import app.trade.MutualFundTradeFragment;

import com.solteto.nxaccounts.AccountSearchCommon;
import com.solteto.nxquotes.QuickQuotesView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tab_Trade_WorkBookView extends TabWorkbookFragment {

    /**
     * Created anew by each onMissingAccount call; bindNode dismisses it on a searchEvent, so that
     * event is expected only after the search dialog has been opened.
     */
    public AccountSearchCommon accountSearch = null;
    /**
     * Set by getTabFragments from the trade_type extra whenever extras exist, even when the entry
     * is not for equity.
     */
    public String tradeType = null;

    public Menu optionsMenu;
    /**
     * Value of Region1 in MyPrefs, or empty when none was saved; onCreateOptionsMenu uses it as
     * the RegionLabel item title.
     */
    public String region;
    public android.content.SharedPreferences prefs;


    /**
     * Titles in the same order as the pages from getTabFragments; null until that method first
     * runs, and replaced on each call.
     */
    public ArrayList<String> tabTitles4;

    /**
     * The dialog's back key goes to DashBoardScreen, passing the listeners as extras, when there
     * is no account. With an account it removes accountNumber from the activity bundle and only
     * hides the dialog.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(),
                getTheme()) {

            @Override
            public void onBackPressed() {
                Boolean hasNoAccount = true;
                // An empty account number counts as no account, the same as null.
                if (accountNumber != null && !accountNumber.equals("")) {
                    hasNoAccount = false;
                    ((ScreenController) activity).getBundle().remove("accountNumber");
                }
                if (hasNoAccount) {
                    Mark extras = getListeners();
                    ErrorInfo info = getCurrentPage();
                    dispatch("DashBoardScreen", extras, info);
                } else {
                    hide();
                }
            }
        };
    }

    /**
     * Session values are copied into the activity bundle here so the pages, built later, can read
     * them. A null value is not written, so any entry already in the bundle stays as it was.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        prefs = getActivity().getSharedPreferences("MyPrefs", android.content.Context.MODE_PRIVATE);
        region = prefs.getString("Region1", "");

        accountNumber = BundleUtils.sessionValue(appInstance, "LAST_ACCESSED_ACCT");
        shortName = BundleUtils.sessionValue(appInstance, "LAST_ACCESSED_SNAME");

        if(accountNumber != null) {
            ((ScreenController) activity).getBundle().putString("accountNumber", accountNumber);
        }
        if(shortName != null) {
            ((ScreenController) activity).getBundle().putString("ShortName", shortName);
        }
    }




    /**
     * Returns true for every listed id, including those with no action (settings, trade, check
     * deposit, legal, RegionLabel), so the press counts as handled. Any other id returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == ResourceIds.action_feedback) {
            ErrorInfo info = getCurrentPage();
            FragmentManager fragmentHandler = getFragmentManager();
            FeedbackFormFragment feedbackFragment = new FeedbackFormFragment();
            feedbackFragment.show(fragmentHandler, "tablet_feedback");
            // The feedback dialog is shown whatever info holds; an error in info is only logged.
            if (info.isError()) {
                logEvent("Unable to navigate to FeedbackScreen, reason=" + info.message);
            }
            return true;
        }  else if (id == ResourceIds.action_privacy_policy) {
            ErrorInfo info = getCurrentPage();
            dispatch("PrivacyPolicyScreen", null, info);
            if (info.isError()) {
                // Unlike the other entries, a privacy policy failure opens an anonymous screen
                // carrying the message instead of logging it.
                openAnonymousScreen("Unable to navigate to Privacy Policy Screen"
                        + info.message, null, null);
            }
            return true;
        }  else if (id == ResourceIds.action_terms_of_use) {
            ErrorInfo info = getCurrentPage();
            dispatch("TermsOfUseScreen", null, info);
            if (info.isError()) {
                logEvent("Unable to navigate to TermsOfUseScreen, reason=" + info.message);
            }
            return true;
        } else if (id == ResourceIds.action_settings) {
            return true;
        }  else if (id == ResourceIds.action_trade) {
            return true;
        }  else if (id == ResourceIds.action_quote) {
            FragmentManager fragmentHandler = getFragmentManager();
            QuickQuotesView dialog = new QuickQuotesView();
            dialog.show(fragmentHandler, "phonequotes");
            return true;
        }  else if (id == ResourceIds.action_check_deposit) {
            return true;
        } else if (id == ResourceIds.action_legal) {
            return true;
        } else if (id == ResourceIds.action_home) {
            ErrorInfo info = getCurrentPage();
            dispatch("DashBoardScreen", null, info);
            if (info.isError()) {
                logEvent("Unable to navigate to DashBoardScreen, reason="+info.message);
            }
            return true;
        } else if (id == ResourceIds.refresh) {
            // The pager index is used directly as an index into tabFragments, so both must list
            // the pages in the same order.
            final int pos = viewPager.getCurrentItem();
            tabFragments.get(pos).reloadPage();
            return true;
        } else if (id == ResourceIds.RegionLabel) {
            return true;
        }
        return false;
    }

    /**
     * A page is added only when its attribute equals "true", ignoring case; the fund page needs
     * any one of the buy, redeem or exchange flags. Example: equityTrading "TRUE" with all three
     * fund flags absent gives one page titled EQUITY; with every flag absent, both lists come back
     * empty.
     */
    @Override
    public List<PageView> getTabFragments() {
        Map<String, String> equityTicketMap = new HashMap<String, String>();
        Map<String, String> mfTradeMap = new HashMap<String, String>();
        Map<String, String> optionsTicketMap = new HashMap<String, String>();

        // The entitlement node is read without a null check, so it must already be in the activity
        // bundle when the pages are built.
        Node clientEntitlements = ((ScreenController) activity).getBundle().getNode("MyClientEntitlement");
        final String equityTrading = clientEntitlements.getAttribute("equityTrading");
        final String mfBuyTrading = clientEntitlements.getAttribute("mfBuyTrading");
        final String mfRedeemTrading = clientEntitlements.getAttribute("mfRedeemTrading");
        final String mfExchangeTrading = clientEntitlements.getAttribute("mfExchangeTrading");

        List<PageView> tabFragments = new ArrayList<PageView>();

        tabTitles4 = new ArrayList<String>();
        OrderTicket orderTicket = null;
        if (equityTrading != null && equityTrading.equalsIgnoreCase("true")) {
            orderTicket = new OrderTicket();

            Mark extras = extrasSource;

            orderTicket.intentFactory = extras;
            if (extras != null) {
                String from = ((ScreenIntent) extras).getStringExtra("navigateTo");
                String fromView=((ScreenIntent) extras).getStringExtra("fromView");
                tradeType=((ScreenIntent) extras).getStringExtra("trade_type");
                // Prefill needs navigateTo equal to Equity, ignoring case, and a non-null
                // trade_type; otherwise the ticket opens with its defaults but still receives the
                // extras as intentFactory.
                if ((from != null) && (from.equalsIgnoreCase("Equity")) && (tradeType != null)) {
                    orderTicket.orderSide = tradeType;
                    if (((ScreenIntent) extras).paramMap != null) {
                        // A CHANGEORDER prefill goes to buyToCoverMap, makes the ticket read-only
                        // and sets the bundle flag to "true". Any other prefill goes to optionsMap
                        // with the flag "false" and moves the side spinner (editingOrder). Exactly
                        // one of the two maps is left set.
                        if (fromView != null && (fromView.equalsIgnoreCase("CHANGEORDER"))) {
                            orderTicket.buyToCoverMap = ((ScreenIntent) extras).paramMap;
                            orderTicket.optionsMap=null;
                            orderTicket.readOnly = true;
                            ((ScreenController) activity).getBundle().putString("AdditionalChangeOrder","true");
                            orderTicket.editingOrder = false;
                        } else{
                            orderTicket.optionsMap = ((ScreenIntent) extras).paramMap;
                            orderTicket.buyToCoverMap=null;
                            ((ScreenController) activity).getBundle().putString("AdditionalChangeOrder","false");
                            orderTicket.editingOrder = true;
                            // As on phones: the prefilled holding is applied once the defaults load.
                            orderTicket.buyToCoverPending = true;
                        }
                    }
                    // This back reference is set only on a prefilled equity entry; a ticket opened
                    // any other way does not get it.
                    orderTicket.tabWorkBookView=Tab_Trade_WorkBookView.this;
                }
            }
            tabFragments.add(orderTicket);
            tabTitles4.add("EQUITY");
        }
    // Because && binds tighter than ||, each flag is tested as its own null-and-true pair.
    if (mfBuyTrading != null && mfBuyTrading.equalsIgnoreCase("true")
            || mfRedeemTrading != null && mfRedeemTrading.equalsIgnoreCase("true")
            || mfExchangeTrading != null && mfExchangeTrading.equalsIgnoreCase("true")){
        MutualFundTradeFragment mfTrade = new MutualFundTradeFragment();

        mfTrade.intentFactory = extrasSource;
        if (extrasSource != null) {
            String from = ((ScreenIntent) extrasSource).getStringExtra("navigateTo");
            // This local shadows the tradeType field, so a fund entry leaves the field as the
            // equity block set it.
            String tradeType = ((ScreenIntent) extrasSource).getStringExtra("trade_type");
            if ((from != null) && (from.equalsIgnoreCase("Mutual Funds")) && (tradeType != null)) {
                mfTrade.tradeType = tradeType;
                // With a position map, the fund page receives it as positionData and is flagged to
                // ignore selection and to hold a position.
                if (((ScreenIntent) extrasSource).paramMap != null) {
                	mfTrade.positionData = ((ScreenIntent) extrasSource).paramMap;
                	mfTrade.ignoreSelection = true;
                	mfTrade.hasPosition = true;
                }
            }
        }
        tabFragments.add(mfTrade);
        tabTitles4.add("MUTUAL FUNDS");
    }


        return tabFragments;
    }

    /**
     * On searchEvent, closes the search dialog, takes ACCOUNT and ACCOUNT_SHORT_NAME from the
     * chosen node and redraws the header. On ON_ACCOUNT_CHANGE, refreshes the current tab.
     * Exceptions are logged, not rethrown.
     */
    @Override
    public void bindNode(String fromview, String event, Node node) {
        try {
            if (event.equals("searchEvent")) {
                accountSearch.dismiss();
                accountNumber = node.getAttribute("ACCOUNT");
                shortName = node.getAttribute("ACCOUNT_SHORT_NAME");
                updateAccountHeader();
                return;
            } else if (event.equals("ON_ACCOUNT_CHANGE")) {
                refreshCurrentTab();
            }
        } catch (Exception ex) {
            Log.e("Exception", "Exception caught", ex);
        }
    }

    /**
     * Each call opens a new search dialog tagged TradeScreen. toolTip is stored as the TAG extra
     * on the listeners object, which must be a ScreenIntent for the cast.
     */
    @Override
    public void onMissingAccount(String toolTip) {
        accountSearch = new AccountSearchCommon();
        accountSearch.homeScreen = homeScreen;
        Mark extras = getListeners();
        ((ScreenIntent)extras).putExtra("TAG", toolTip);
        FragmentManager fragmentHandler = getFragmentManager();

        accountSearch.intentFactory = extras;
        accountSearch.show(fragmentHandler, "TradeScreen");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(MenuResources.account_context_menu, menu);
        optionsMenu = menu;
        // Meeting mode and new note are hidden on this screen.
        optionsMenu.findItem(ResourceIds.meeting_mode).setVisible(false);
        optionsMenu.findItem(ResourceIds.action_new_note).setVisible(false);
        optionsMenu.findItem(ResourceIds.RegionLabel).setTitle(region);
    }

    @Override
    public String getHeadingTitle(){
        return "Trading";
    }

    @Override
    public ArrayList<String> getTabTitles() {
        return tabTitles4;
    }

    /**
     * Admits only the two events that bindNode handles.
     */
    @Override
    public boolean acceptsEvent(String from, String navigateTo) {
        if (navigateTo.equals("searchEvent")) {
            return true;
        } else if (navigateTo.equals("ON_ACCOUNT_CHANGE")) {
            return true;
        }
        return false;
    }

    /**
     * Returns true for the same two events that acceptsEvent admits.
     */
    @Override
    public boolean deliversOnUiThread(String from, String navigateTo) {
        if (navigateTo.equals("searchEvent")) {
            return true;
        } else if (navigateTo.equals("ON_ACCOUNT_CHANGE")) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the account search view opens the search, with tooltip AC.
        if (v.getId() == ResourceIds.id_tab_acc_search)
            onMissingAccount("AC");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the header so an account chosen while the screen was paused is shown.
        updateAccountHeader();

    }
}
