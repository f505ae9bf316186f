/*
 * Builds a trading workbook screen on WorkbookFragment. createPages adds an equity order ticket
 * and a mutual fund trade page according to the client entitlement node, prefills them from the
 * hostScreen extras and fills tabTitles in page order. onCreateView hides the page spinner and
 * binds a sliding tab strip to the view pager; on a CHANGEORDER entry, kept in fromView, it
 * disables the second tab and stops page selections from reaching selectPage. hasNoAccount is
 * shared by the back key and onCancel, which return to DashBoardScreen when no account is set.
 * Account search results and account changes reach bindNode.
 */
package com.solteto.nxtrade;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentManager;

import app.util.BundleUtils;
import app.workbook.WorkbookFragment;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ScreenIntent;
import app.ui.contract.PageView;
import app.ui.contract.Mark;
import app.ui.contract.Node;
import app.ui.contract.ScreenController;
import alerts.fyi.FeedbackFormFragment;
import app.trade.MenuResources;
import app.trade.ResourceIds;
import app.trade.OrderTicket;
import app.trade.MutualFundTradeFragment;

import com.solteto.nxaccounts.AccountSearchCommon;
import com.solteto.nxcheckdeposit.widgets.SlidingTabLayout;
import com.solteto.nxquotes.QuickQuotesView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Trade_WorkBookView extends WorkbookFragment {

    public AccountSearchCommon accountSearch = null;
    /**
     * The fromView extra as read in onCreateView; the page change listener checks it after that
     * method returns.
     */
    public String fromView;
    public Menu optionsMenu;
    public String region;
    public android.content.SharedPreferences prefs;
    public String tradeType = null;
    /**
     * Titles in the same order as the pages from createPages; null until that method runs.
     */
    public ArrayList<String> tabTitles;

    /**
     * Bound to viewPager in onCreateView; tabStrip holds one child per tab.
     */
    public SlidingTabLayout tabLayout;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(),
                getTheme()) {

            @Override
            public void onBackPressed() {
                // hasNoAccount also removes accountNumber from the activity bundle when an account
                // is set, so pressing back with an account changes the bundle as well as hiding
                // the dialog.
                if (hasNoAccount()) {
                    Mark extras = getListeners();
                    ErrorInfo info = getCurrentPage();
                    dispatch("DashBoardScreen", extras, info);
                } else {
                    hide();
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Session account values must reach the activity bundle before createPages, which the
        // superclass calls later, reads it; null values are not written.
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
     * Every listed id returns true, even those with no action, so the press counts as handled; any
     * other id returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        int id = item.getItemId();
        if (id == ResourceIds.action_feedback) {
            ErrorInfo info = getCurrentPage();
            FragmentManager fragmentHandler = getFragmentManager();
            FeedbackFormFragment feedbackFragment = new FeedbackFormFragment();
            feedbackFragment.show(fragmentHandler, "tablet_feedback");
            // The feedback dialog opens regardless; an error from getCurrentPage is only logged.
            if (info.isError()) {
                logEvent("Unable to navigate to FeedbackScreen, reason=" + info.message);
            }
            return true;
        }  else if (id == ResourceIds.action_privacy_policy) {
            ErrorInfo info = getCurrentPage();
            dispatch("PrivacyPolicyScreen", null, info);
            if (info.isError()) {
                // A privacy policy failure opens an anonymous screen with the message instead of
                // logging it.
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
            // Reloads only the page at the pager's current index, assuming pages follows
            // pager order.
            final int pos = viewPager.getCurrentItem();
            pages.get(pos).reloadPage();
            return true;
        } else if (id == ResourceIds.RegionLabel) {
            return true;
        }
        return false;
    }// end of function

    /**
     * The four entitlement attributes choose the pages, each compared to "true" ignoring case.
     * Example: mfRedeemTrading "true" and every other flag null gives one page titled MUTUAL
     * FUNDS, and the CHANGEORDER tab lock in onCreateView then has no second tab to disable.
     */
    @Override
    public List<PageView> createPages() {
        Map<String, String> equityTicketMap = new HashMap<String, String>();
        Map<String, String> mfTradeMap = new HashMap<String, String>();
        Map<String, String> optionsTicketMap = new HashMap<String, String>();

        // The entitlement node must already be in the activity bundle; it is read without a null
        // check.
        Node clientEntitlements = ((ScreenController) activity).getBundle().getNode("MyClientEntitlement");
        final String equityTrading = clientEntitlements.getAttribute("equityTrading");
        final String mfBuyTrading = clientEntitlements.getAttribute("mfBuyTrading");
        final String mfRedeemTrading = clientEntitlements.getAttribute("mfRedeemTrading");
        final String mfExchangeTrading = clientEntitlements.getAttribute("mfExchangeTrading");

        List<PageView> tabFragments = new ArrayList<PageView>();

        tabTitles = new ArrayList<String>();
        OrderTicket orderTicket = null;
        if (equityTrading != null && equityTrading.equalsIgnoreCase("true")) {
            orderTicket = new OrderTicket();

            // Unlike the prefill fields, the back reference is set on every equity ticket.
            orderTicket.workBookView = Trade_WorkBookView.this;
            Mark extras = hostScreen;

            orderTicket.intentFactory = extras;
            if (extras != null) {
                String from = ((ScreenIntent) extras).getStringExtra("navigateTo");
                String fromView=((ScreenIntent) extras).getStringExtra("fromView");
                tradeType=((ScreenIntent) extras).getStringExtra("trade_type");
                // Prefill applies only when navigateTo is Equity, ignoring case, and trade_type is
                // present; the order side comes from trade_type.
                if ((from != null) && (from.equalsIgnoreCase("Equity")) && (tradeType != null)) {
                    orderTicket.orderSide = tradeType;
                    if (((ScreenIntent) extras).paramMap != null) {
                        // CHANGEORDER fills buyToCoverMap and makes the ticket read-only (a change),
                        // with the bundle flag "true". Otherwise optionsMap is filled, the side
                        // spinner is moved (editingOrder), the flag is "false" and the ticket is
                        // marked prefilled (buyToCoverPending). Exactly one map ends up non-null.
                        if (fromView != null && (fromView.equalsIgnoreCase("CHANGEORDER"))) {
                            orderTicket.buyToCoverMap = ((ScreenIntent) extras).paramMap;
                            orderTicket.optionsMap=null;
                            orderTicket.readOnly = true;
                            ((ScreenController) activity).getBundle().putString("AdditionalChangeOrder","true");
                            orderTicket.editingOrder = false;
                        } else{
                            orderTicket.optionsMap = ((ScreenIntent) extras).paramMap;
                            orderTicket.buyToCoverMap=null;
                            orderTicket.editingOrder = true;
                            ((ScreenController) activity).getBundle().putString("AdditionalChangeOrder","false");
                            orderTicket.buyToCoverPending = true;
                        }
                    }
                }
            }
            tabFragments.add(orderTicket);
            tabTitles.add("EQUITY");
        }
    // && binds tighter than ||, so each flag is a separate null-and-true test.
    if (mfBuyTrading != null && mfBuyTrading.equalsIgnoreCase("true")
            || mfRedeemTrading != null && mfRedeemTrading.equalsIgnoreCase("true")
            || mfExchangeTrading != null && mfExchangeTrading.equalsIgnoreCase("true")){
        MutualFundTradeFragment mfTrade = new MutualFundTradeFragment();

        mfTrade.intentFactory = hostScreen;
        if (hostScreen != null) {
            String from = ((ScreenIntent) hostScreen).getStringExtra("navigateTo");
            // This local shadows the tradeType field, so the field keeps the value from the equity
            // block.
            String tradeType = ((ScreenIntent) hostScreen).getStringExtra("trade_type");
            if ((from != null) && (from.equalsIgnoreCase("Mutual Funds")) && (tradeType != null)) {
                mfTrade.tradeType = tradeType;
                // A position map is passed as positionData, with selection ignored and hasPosition
                // set.
                if (((ScreenIntent) hostScreen).paramMap != null) {
                	mfTrade.positionData = ((ScreenIntent) hostScreen).paramMap;
                	mfTrade.ignoreSelection = true;
                	mfTrade.hasPosition = true;
                }
            }
        }
        tabFragments.add(mfTrade);
        tabTitles.add("MUTUAL FUNDS");
    }


        return tabFragments;
    }

    /**
     * On searchEvent, closes the search dialog, stores the chosen ACCOUNT and ACCOUNT_SHORT_NAME
     * and redraws the header. On ON_ACCOUNT_CHANGE, refreshes the current page. Exceptions are
     * logged and swallowed.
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
                refreshCurrentPage();
            }
        } catch (Exception ex) {
            Log.e("Exception", "Exception caught", ex);
        }
    }

    /**
     * Opens a new account search dialog tagged TradeScreen on each call, passing toolTip as the
     * TAG extra; the listeners object is cast to ScreenIntent.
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

    /**
     * Cancelling with no account goes to DashBoardScreen. With an account nothing is dispatched,
     * but hasNoAccount still removes accountNumber from the bundle.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (hasNoAccount()) {
            Mark extras = getListeners();
            ErrorInfo info = getCurrentPage();
            dispatch("DashBoardScreen", extras, info);
        }
    }

    // Clears the stored account when one is selected; true when there is no account
    public boolean hasNoAccount() {
        // Example: accountNumber "" or null returns true and leaves the bundle alone; "A1" returns
        // false after removing the bundle entry.
        Boolean hasNoAccount = true;
        if (accountNumber != null && !accountNumber.equals("")) {
            hasNoAccount = false;
            ((ScreenController) activity).getBundle().remove("accountNumber");
        }
        return hasNoAccount;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(MenuResources.account_context_menu, menu);
        optionsMenu = menu;
        // Meeting mode and new note are hidden here; the region label shows the stored region,
        // empty when none was saved.
        optionsMenu.findItem(ResourceIds.meeting_mode).setVisible(false);
        optionsMenu.findItem(ResourceIds.action_new_note).setVisible(false);
        optionsMenu.findItem(ResourceIds.RegionLabel).setTitle(region);
    }

    @Override
    public String getScreenTitle() {
        return "Trading";
    }

    @Override
    public ArrayList<String> getPageTitles() {
        return tabTitles;
    }

    /**
     * Only the two events that bindNode handles are admitted.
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
     * Gives the same answer as acceptsEvent for every event.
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
        // The id is read and discarded, so a click on any view using this listener opens the
        // account search with tooltip AC.
        v.getId();
        onMissingAccount("AC");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the header so an account chosen while paused shows.
        updateAccountHeader();
    }

    /**
     * The layout from super.onCreateView must contain spinnerDropDown and sliding_tabs, since both
     * are used without null checks, and viewPager must be ready for the tab strip to bind to.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);
        Spinner spinner = (Spinner) result.findViewById(ResourceIds.spinnerDropDown);

        String from = null;

        if(hostScreen!=null) {
            from = ((ScreenIntent) hostScreen).getStringExtra("fromView");
        }
        // Kept in a field because the page change listener reads it after this method returns.
        fromView = from;

        spinner.setVisibility(View.GONE);

        tabLayout = (SlidingTabLayout) result.findViewById(ResourceIds.sliding_tabs);
        tabLayout.setVisibility(View.VISIBLE);
        // Tabs share the strip's width equally.
        tabLayout.setDistributeEvenly(true);
        tabLayout.setViewPager(viewPager);
         // Only a CHANGEORDER entry, ignoring case, disables the second tab, as the tablet does.
         if(from!=null) {
             // The child count check stops getChildAt(1) from running when only one tab exists, as
             // for an account entitled to a single kind of trading.
             if(from.equalsIgnoreCase("CHANGEORDER") && tabLayout.tabStrip.getChildCount() > 1) {
                 tabLayout.tabStrip.getChildAt(1).setEnabled(false);
             }
         }
        // Customize Sliding tabs colors
         tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Every tab position gets the same indicator color.
                return Color.YELLOW;
            }
        });


        // Only onPageSelected acts; the scroll callbacks do nothing.
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Outside a CHANGEORDER entry, each newly selected page is passed to selectPage.
                // Under CHANGEORDER the callback still fires, but selectPage is never called.
                if(!((fromView!=null)&&( fromView.equalsIgnoreCase("CHANGEORDER")))){
                selectPage(position);
        }
            }
        });
        return result;
    }

}
