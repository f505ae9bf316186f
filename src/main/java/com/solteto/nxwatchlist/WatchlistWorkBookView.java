/*
 * A fragment screen that lists the user's watch lists, one swipeable page per list, with a
 * drop-down Spinner kept in step with a ViewPager. On start it sends a "WatchListService" request;
 * the reply reaches WatchlistResponseHandler, which either hides the list widgets (TAP_RETURN_CODE
 * "100" or "320") or passes the WATCHLIST group to loadWatchlists to build the spinner rows and
 * pages. Menu actions work on the page at selectedPosition, which the spinner's onItemSelected
 * keeps current. The view type ("grid" or "heatMap") is read from the SELECTED_VIEW value via
 * lookup and saved through the router's PreferenceStore when the user toggles it.
 */
package com.solteto.nxwatchlist;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.BundleUtils;

import app.workbook.NavigationAdapter;
import app.workbook.TextHolder;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.PreferenceStore;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.quote.popup.BoolRes;
import app.quote.popup.R;
import app.quote.popup.MenuRes;
import app.quote.popup.NewWatchlistFragment;
import app.quote.popup.ViewIds;
import app.quote.popup.WatchListEditFragment;
import app.quote.popup.WatchlistFragment;

import com.solteto.nxquotes.QuickQuotesView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for page swipes, spinner selections and the legal dialog's back button,
 * so all three kinds of event update the same fields on this instance.
 */
public class WatchlistWorkBookView extends ScreenFragment implements ViewPager.OnPageChangeListener, AdapterView.OnItemSelectedListener, View.OnClickListener {
    public View rootView;
    public ActionBar actionBar;
    /**
     * Latest service reply, replaced on every message the handler receives.
     */
    public SessionState serviceResponse;
    public WorkbookPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public ArrayList<TextHolder> iList;
    public Spinner spinner;
    public NavigationAdapter spinnerAdapter;
    /**
     * Index of the list chosen in the spinner; delete, edit, new and the view toggle all act on
     * the page at this index.
     */
    public int selectedPosition;
    public String viewType;
    public String region;
    public Menu menu;
    /**
     * TAP_RETURN_CODE from the last reply; "100" or "320" marks the no-lists state, in which the
     * menu's refresh, view-toggle and list-specific actions back off.
     */
    public String tapReturnCode;
    /**
     * Number of pages; the pager adapter's getCount returns this field, so it must match the
     * adapter's fragment list.
     */
    public int pageCount;
    public TextView legalTextView;
    /**
     * Text for the legal dialog, refreshed from the selected page each time the options menu is
     * prepared.
     */
    public String legalText = null;
    /**
     * Built only on phones in onCreateView, so it stays null on tablets.
     */
    public Dialog legalDialog;
    /**
     * Set after a successful reply so onStart does not ask the service again.
     */
    public boolean watchList;
    public ImageView backButton;
    public SharedPreferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.watchlist_workbook_view, container, false);
        View view = null;

        // The host must be an AppCompatActivity with a support action bar, or the cast or the
        // calls below fail.
        AppCompatActivity aActivity = (AppCompatActivity) getActivity();
        this.actionBar = aActivity.getSupportActionBar();
        actionBar.show();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4d4d4d")));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        // Only phones show a title in the bar; tablets rely on the custom view's text set below.
        if (!isTablet(getActivity())) {
            actionBar.setTitle(Html.fromHtml("<font color='#ffffff'>Watch Lists </font>"));
            actionBar.setDisplayShowTitleEnabled(true);
        }
        actionBar.setCustomView(R.layout.watchlist_icon);
        preferences = (getActivity().getSharedPreferences("MyPrefs", android.content.Context.MODE_PRIVATE));
        // Region falls back to an empty string and later becomes the RegionLabel menu item's
        // title.
        region = preferences.getString("Region1", "");

        view = actionBar.getCustomView();
        TextView tv = view.findViewById(ViewIds.topic);
        tv.setText(Html.fromHtml("<font color='#ffffff'>Watch Lists  </font>"));

        // Without this call onCreateOptionsMenu never runs and the menu field stays null, which
        // the response handler later dereferences.
        setHasOptionsMenu(true);

        // Defaults to "grid" when no view type has been stored yet.
        if (lookup("SELECTED_VIEW") != null) {
            viewType = lookup("SELECTED_VIEW");
        } else {
            viewType = "grid";
        }

        // The legal dialog and its back button exist only on phones; tablets show the disclaimer
        // in the layout itself.
        if (!isTablet(getActivity())) {
            legalDialog = new Dialog(getActivity(),android.R.style.Theme_Translucent_NoTitleBar);
            legalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            legalDialog.setContentView(R.layout.watchlist_legal_disclaimer);
            legalTextView= legalDialog.findViewById(ViewIds.id_watchlist_valuation_disclaimer);
            backButton = legalDialog.findViewById(ViewIds.navigate_back);
            backButton.setOnClickListener(this);
        }

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Kept so the response handler can show or hide edit and delete once the reply arrives.
        this.menu = menu;
        inflater.inflate(MenuRes.watchlist_context_menu, menu);
        if (lookup("SELECTED_VIEW") != null) {
            viewType = lookup("SELECTED_VIEW");

            final MenuItem item = menu.findItem(ViewIds.action_heatmapView);

            // The item names the view the user can switch to: with "grid" stored it reads "Heatmap
            // View", otherwise "Grid View".
            if (viewType != null && !viewType.isEmpty() && "grid".equals(viewType)) {
                item.setTitle("Heatmap View");
               item.setIcon(R.drawable.heatmap_ico);
            } else {
               item.setTitle("Grid View");
               item.setIcon(R.drawable.grid_view_ico);
            }
        }
        final MenuItem editMnu = menu.findItem(ViewIds.action_edit);
        editMnu.setVisible(true);
        final MenuItem deleteMnu = menu.findItem(ViewIds.action_delete);
        deleteMnu.setVisible(true);
        // Shows the region read in onCreateView as the item's title.
        final MenuItem regionMnu = menu.findItem(ViewIds.RegionLabel);
        regionMnu.setTitle(region);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        final MenuItem legalMnu = menu.findItem(ViewIds.action_legal);
        // The pageCount check keeps getItem from indexing an empty fragment list before any lists
        // are loaded.
        WatchlistFragment obj = pageCount > 0 ? (WatchlistFragment) pagerAdapter.getItem(selectedPosition) : new WatchlistFragment();
        // Legal text comes from the selected list's page (a new, empty WatchlistFragment while no
        // page exists). On phones the legal item is shown only when that text is non-null.
        legalText = obj.getTitle();
        if(!isTablet(getActivity())){
            legalMnu.setVisible(legalText != null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == ViewIds.action_feedback) {
            FragmentManager fManager = getFragmentManager();
            BundleUtils.showFeedback(fManager, "tablet_feedback");
            return true;
        } else if (id == ViewIds.action_quote) {
            FragmentManager fManager = getFragmentManager();
            new QuickQuotesView().show(fManager, "phonequotes");
            return true;
        } else if (id == ViewIds.action_delete) {
            // Returning false here leaves the selection unhandled until pages exist.
            if (pagerAdapter == null) return false;
            ((WatchlistFragment) pagerAdapter.getItem(this.selectedPosition)).manageWatchList("D", null);
            return true;
        } else if (id == ViewIds.action_privacy_policy) {
            ErrorInfo info = getCurrentPage();
            dispatch("PrivacyPolicyScreen", null, info);
            if (info.isError()) logEvent("Unable to navigate to PrivacyPolicyScreen, reason=" + info.message);
            return true;
        } else if (id == ViewIds.action_terms_of_use) {
            ErrorInfo info = getCurrentPage();
            dispatch("TermsOfUseScreen", null, info);
            if (info.isError()) logEvent("Unable to navigate to TermsOfUseScreen, reason=" + info.message);
            return true;
        } else if (id == ViewIds.action_edit) {
            if (pagerAdapter == null) return false;
            // The edit popup gets the selected page's config and uses that page as its listener,
            // so edits are reported back to the page they came from.
            WatchlistFragment fObj = ((WatchlistFragment) pagerAdapter.getItem(this.selectedPosition));
            WatchListEditFragment fEdit = new WatchListEditFragment();
            fEdit.watchListInfo = fObj.watchlistConfig;
            fEdit.listener = fObj;
            fEdit.show(fObj.getFragmentManager(),"WatchlistEditPopUpView");
            return true;
        } else if (id == ViewIds.action_new) {
            NewWatchlistFragment fNew = new NewWatchlistFragment();
            fNew.workBookView = this;
            // An existing record is handed to the new-list popup only when lists exist; in the
            // "100"/"320" state or with no adapter the popup gets just the tap code.
            if (!"100".equals(tapReturnCode) && !"320".equals(tapReturnCode) && pagerAdapter != null) {
                fNew.watchlistRecord = ((WatchlistFragment) pagerAdapter.getItem(this.selectedPosition)).watchlistConfig;
            }
            fNew.portType = this.tapReturnCode;
            fNew.show(getFragmentManager(),"NewWatchlistView");
            return true;
        } else if (id == ViewIds.action_settings) {
            return true;
        } else if (id == ViewIds.action_legal) {
            // Clears the dim and centres the window each time, then shows it only if the selected
            // page supplied text.
            legalDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams wlp = legalDialog.getWindow().getAttributes();
            wlp.gravity = Gravity.CENTER;
            legalDialog.getWindow().setAttributes(wlp);
            if (legalText != null) {
                legalTextView.setText(legalText);
                legalDialog.show();
            }
            return true;
        } else if (id == ViewIds.action_heatmapView) {
            // In the no-lists state the toggle does nothing.
            if ("100".equals(tapReturnCode) || "320".equals(tapReturnCode))
                return false;
            // The current title decides the switch: a title of "Heatmap View" moves to "heatMap"
            // and relabels the item "Grid View"; any other title goes back to "grid". Each choice
            // is saved under SELECTED_VIEW before being applied.
            if (item.getTitle().equals("Heatmap View")) {
                item.setTitle("Grid View");
                item.setIcon(R.drawable.grid_view_ico);
                viewType = "heatMap";
                ((PreferenceStore) ((ScreenController) this.activity).getRouter()).savePreference("SELECTED_VIEW", viewType);
            } else {
                item.setTitle("Heatmap View");
                item.setIcon(R.drawable.heatmap_ico);
                viewType = "grid";
                ((PreferenceStore) ((ScreenController) this.activity).getRouter()).savePreference("SELECTED_VIEW", viewType);
            }
            // Only the selected page is redrawn; other pages pick up the saved type when they are
            // next selected.
            applyViewType(selectedPosition);
            return true;
        } else if (id == ViewIds.action_home) {
            ErrorInfo info = getCurrentPage();
            dispatch("DashBoardScreen", null, info);
            if (info.isError()) logEvent("Unable to navigate to DashBoardScreen, reason=" + info.message);
            return true;
        } else if (id == ViewIds.refresh) {
            if ("100".equals(tapReturnCode) || "320".equals(tapReturnCode) || pagerAdapter == null)
                return false;
            // Refresh uses the pager's current item rather than selectedPosition, and requires
            // every page to implement PageView.
            int currItem = viewPager.getCurrentItem();
            PageView fo = (PageView) pagerAdapter.getItem(currItem);
            fo.reloadPage();
            return true;
        }else if (id == ViewIds.RegionLabel) {
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.navigate_back) {
            legalDialog.dismiss();
        }
    }
    /**
     * Reads a boolean resource, so the phone or tablet choice follows the device's resource
     * qualifiers.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(BoolRes.isTablet);
    }
    /**
     * Holds the pages built by loadWatchlists; getCount reads the outer pageCount, so both must
     * change together.
     */
    public class WorkbookPagerAdapter extends FragmentStatePagerAdapter {
        public List<Fragment> fragments;

        public WorkbookPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragments = new ArrayList<>();
        }

        @Override
        public Fragment getItem(int pos) {
            return this.fragments.get(pos);
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }

    /**
     * Receives the WatchListService reply sent from verifyWatchlists and chooses between the
     * error, no-lists and success paths.
     */
    public class WatchlistResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Runs before any branch, so it happens on every reply, including failures.
                WatchlistWorkBookView.this.finishPage();
                String returnCode = null;
                String message = null;
                WatchlistWorkBookView.this.serviceResponse = (SessionState) msg.obj;
                // On this branch the reply's listener info is reported through openPage and
                // logged, and no lists are loaded.
                if (WatchlistWorkBookView.this.serviceResponse.isReady()) {
                    ErrorInfo info = serviceResponse.getListener();
                    openPage("handleMessage()", info);
                    logEvent(info.message);
                    return;
                }
                returnCode = WatchlistWorkBookView.this.serviceResponse.getParam("RETURN_CODE");
                message = WatchlistWorkBookView.this.serviceResponse.getParam("MESSAGE");
                Node messageNode = WatchlistWorkBookView.this.serviceResponse.getRoot();
                messageNode.getAttributes();
                // Any RETURN_CODE other than "0" is reported through openPage with both the code
                // and MESSAGE before checking the tap code.
                if (!returnCode.equals("0")) {
                    ErrorInfo info = getCurrentPage();
                    info.reset();
                    info.message = ("Received unsuccessful returnCode: " + returnCode + " message:" + message);
                    openPage("handleMessage()", info);
                    WatchlistWorkBookView.this.tapReturnCode = (WatchlistWorkBookView.this.serviceResponse.getParam("TAP_RETURN_CODE"));
                    // For tap codes "100" or "320" the pager, spinner, edit and delete items are
                    // hidden, and on tablets the as-of date and disclaimer text are cleared; any
                    // other failure only shows a snackbar.
                    if ("100".equals(WatchlistWorkBookView.this.tapReturnCode) || "320".equals(WatchlistWorkBookView.this.tapReturnCode)) {
                        viewPager = rootView.findViewById(ViewIds.workbook_viewpager);
                        viewPager.setVisibility(View.GONE);
                        menu.findItem(ViewIds.action_edit).setVisible(false);
                        menu.findItem(ViewIds.action_delete).setVisible(false);
                        if(isTablet(getActivity())){
                            TextView watchListAsOfDateTv = rootView.findViewById(ViewIds.watchlist_as_of_date);
                            TextView watchListDisclaimerTv = rootView.findViewById(ViewIds.watchlist_disclaimer);
                            watchListAsOfDateTv.setText("");
                            watchListDisclaimerTv.setText("");
                        }
                        spinner = rootView.findViewById(ViewIds.spinnerDropDown);
                        spinner.setVisibility(View.GONE);
                    } else {
                        WatchlistWorkBookView.this.showSnackbar(null, getView(), null);
                    }
                    return;
                }
                // Success path: marks lists as loaded, records the tap code, re-enables edit and
                // delete, then builds pages from the WATCHLIST group.
                watchList = true;
                WatchlistWorkBookView.this.tapReturnCode = (WatchlistWorkBookView.this.serviceResponse.getParam("TAP_RETURN_CODE"));
                menu.findItem(ViewIds.action_edit).setVisible(true);
                menu.findItem(ViewIds.action_delete).setVisible(true);
                NodeGroup response = WatchlistWorkBookView.this.serviceResponse.getGroup("WATCHLIST");
                loadWatchlists(response);
            } catch (Exception x) {
                WatchlistWorkBookView.this.reportError("handleMessage()", x);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-shows the custom title view each time the fragment starts.
        View view = actionBar.getCustomView();
        if (view != null) view.setVisibility(View.VISIBLE);

        // The request repeats on every start until a reply has loaded lists.
        if (!watchList) {
            verifyWatchlists();
        }
    }


    /**
     * Builds the spinner rows from each child's NAME and one WatchlistFragment per child, in the
     * same order, so spinner position and page index match. With 3 children, pageCount is 3, pages
     * get instanceId 0 to 2, and the offscreen limit of 3 keeps every page alive. The children
     * list must really be an ArrayList or the cast throws.
     */
    public void loadWatchlists(NodeGroup response) {
        ArrayList<Node> watchlists = (ArrayList) response.getChildren();

        pageCount = watchlists.size();
        iList = new ArrayList<>();
        for (int ix = 0; ix < watchlists.size(); ix++) {
            Node node = watchlists.get(ix);
            String watchlistName = node.getAttribute("NAME");
            iList.add(new TextHolder(watchlistName));
        }

        spinnerAdapter = new NavigationAdapter(getActivity(), iList);
        spinner = (Spinner) rootView.findViewById(ViewIds.spinnerDropDown);
        spinner.setVisibility(View.VISIBLE);
        spinner.setAdapter(spinnerAdapter);
        // Setting the adapter makes the spinner report its initial selection to onItemSelected,
        // which loads the first page's details.
        spinner.setOnItemSelectedListener(WatchlistWorkBookView.this);

        viewPager = (ViewPager) rootView.findViewById(ViewIds.workbook_viewpager);
        viewPager.setVisibility(View.VISIBLE);
        pagerAdapter = new WorkbookPagerAdapter(getFragmentManager());
        for (int ix = 0; ix < pageCount; ix++) {
            WatchlistFragment page = new WatchlistFragment();
            page.watchlistConfig = (watchlists.get(ix));
            page.instanceId = (ix);
            // Each page keeps a back reference to this screen and the current homeScreen value.
            page.workBookView = this;
            page.homeScreen = homeScreen;
            pagerAdapter.fragments.add(page);
        }

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(WatchlistWorkBookView.this);
        viewPager.setOffscreenPageLimit(pageCount);
    }

    /**
     * Creates the service connector; on failure the error is shown and logged and no request is
     * sent. On success it shows a progress message and sends the request, with a new
     * WatchlistResponseHandler to receive the reply.
     */
    public void verifyWatchlists() {
        ErrorInfo info = getCurrentPage();
        Connector connector = createPage("WatchListService", info);
        if (info.isError()) {
            openPage("onClick()", info);
            logEvent(info.message);
            return;
        }
        ParamMap attributes = connector.getRequest();
        showProgress("Verifying...", null);
        connector.disconnect(attributes, new WatchlistResponseHandler());
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * A swipe moves the spinner, whose selection callback then updates selectedPosition and the
     * page's view.
     */
    @Override
    public void onPageSelected(int pos) {
        spinner.setSelection(pos);
    }

    @Override
    public void onPageScrollStateChanged(int scrollState) {
    }

    /**
     * Re-reads the stored view type before applying it; in the no-lists state the page's
     * returnCode is set to "1" first.
     */
    public void applyViewType(int position) {
        WatchlistFragment frg = (WatchlistFragment) this.pagerAdapter.fragments.get(position);
        if (lookup("SELECTED_VIEW") != null) {
            viewType = lookup("SELECTED_VIEW");
        }
        if ("100".equals(tapReturnCode) || "320".equals(tapReturnCode)) {
            frg.returnCode = "1";
        }

        frg.setCurrentView(viewType);
        System.out.print("######view is ::" + viewType);
    }

    /**
     * Moves the pager to the chosen list and resets viewType to the stored value or "grid". The
     * first visit to a page requests its details; later visits only redraw it in the current view.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, android.view.View view, int pos, long id) {
        this.selectedPosition = pos;
        this.viewPager.setCurrentItem(pos, true);
        WatchlistFragment frg = (WatchlistFragment) this.pagerAdapter.fragments.get(pos);
        if (lookup("SELECTED_VIEW") != null) {
            viewType = lookup("SELECTED_VIEW");
        } else {
            viewType = "grid";
        }
        frg.currentView = viewType;
        frg.homeScreen = "WatchListView";
        if (!frg.detailsLoaded) {
            frg.requestWatchListDetails();
        } else {
            frg.setCurrentView(viewType);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapter) {
    }
}
