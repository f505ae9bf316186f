/*
 * Hosts a search dialog with a text field, back and clear buttons, and a ViewPager of search tabs.
 * The accounts tab is always built, and the household tab is added unless the fragment tag is
 * "TradeScreen". Each text change schedules a DelayedRefreshTask on searchTimer every 500 ms.
 * Enter or Search cancels that timer and calls performSearch, which sends the text to the current
 * tab's fragment. Two receivers on the app context show and hide the progress bar, and
 * onDestroyView unregisters them. Back, cancel and the back icon open "DashBoardScreen" when
 * isEmptySearch finds no saved account or group.
 */
package com.solteto.nxaccounts;

import com.solteto.netx360.R;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;


import app.account.AccountSearchFragment;
import app.account.DelayedRefreshTask;
import app.account.HouseholdSearchFragment;
import app.account.ResourceIds;
import app.account.ViewIds;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.ui.contract.Mark;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;

import com.solteto.nxcheckdeposit.widgets.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Shown as a dialog, and listens for clicks and keys on its own header views.
 */
public class AccountSearchCommon extends ScreenFragment implements PageView, View.OnClickListener, View.OnKeyListener {
    /**
     * Number of tabs built in onCreateView, one or two; TabPagerAdapter.getCount returns it, so it
     * must equal the size of fragmentList.
     */
    public int tabCount;
    /**
     * Read from the screen intent's "TAG" extra, not the fragment manager tag; "HH" opens the
     * household tab first and makes isEmptySearch check the group description.
     */
    public String tag = null;
    public ViewPager viewPager;
    public List<PageView> tabFragments;
    public String[] tabTitles = null;
    public Timer searchTimer = new Timer();
    /**
     * Reset to zero when the timer is replaced; a nonzero value makes the next text change cancel
     * and replace the timer before scheduling.
     */
    public int timerTicks = 0;
    /**
     * onKey sets this to "enter" for Enter or Search; performSearch needs that value to take the
     * nine-character verification path, then resets it.
     */
    public String lastKeyAction = "anyKeyPressed";
    public IntentFilter accountsLoadedFilter;
    public BroadcastReceiver accountsLoadedReceiver;
    public IntentFilter loadingStartedFilter;
    public BroadcastReceiver loadingStartedReceiver;
    public ProgressBar progressBar;


    public AccountSearchCommon() {

        // Titles are read by pager position, so the accounts tab must stay first and households
        // second.
        this.tabTitles = new String[] { "Accounts", "Households" };
    }
    public ImageView navigateBackView;
    public TextView searchField;

    public ImageView clearTextView;

    public TabPagerAdapter pagerAdapter;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back press goes to the dashboard when isEmptySearch reports nothing saved; otherwise it
        // only hides the dialog.
        return new Dialog(getActivity(), this.getTheme()) {
            public void onBackPressed() {

                if (isEmptySearch()) {

                    Mark listeners = getListeners();

                    ErrorInfo errorInfo = getCurrentPage();

                    dispatch("DashBoardScreen", listeners, errorInfo);

                } else {
                    hide();
                }
            }
        };
    }
    @Override
    public void onCreate(Bundle savedInstanceState)

    {

        super.onCreate(savedInstanceState);

       // Phones get a frameless Holo Light theme; tablets keep the dialog style and are placed in
       // onCreateView and onResume.
       if (!isTablet(getActivity())) {
            this.setStyle(DialogFragment.STYLE_NO_FRAME,

                    android.R.style.Theme_Holo_Light);
       }

        if (intentFactory != null) {
            tag = ((ScreenIntent) intentFactory).getStringExtra("TAG");
        }

    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,

                             Bundle savedInstanceState)

    {

        getActivity().getApplicationContext();

        /* Inflate the layout for this fragment */

        View result = inflater.inflate(
                R.layout.account_search_view,
                container, false);

        progressBar = result.findViewById(ViewIds.progressbar);

        accountsLoadedFilter = new IntentFilter();

        accountsLoadedFilter.addAction("AccountsLoaded");

        // Both receivers are registered on the application context, so they outlive this view
        // unless onDestroyView unregisters them.
        accountsLoadedReceiver = new BroadcastReceiver() {

            @Override

            public void onReceive(Context context, Intent intent) {

                progressBar.setVisibility(View.GONE);

            }

        };

        loadingStartedFilter = new IntentFilter();

        loadingStartedFilter.addAction("LoadingStarted");

        loadingStartedReceiver = new BroadcastReceiver() {

            @Override

            public void onReceive(Context context, Intent intent) {

                progressBar.setVisibility(View.VISIBLE);

            }

        };

        appInstance.getAppContext().registerReceiver(accountsLoadedReceiver,

                accountsLoadedFilter);

        appInstance.getAppContext().registerReceiver(loadingStartedReceiver,

                loadingStartedFilter);

        /* Initialize the top view */

        searchField = (TextView) result
                .findViewById(ViewIds.id_account_search);

        searchField.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

                // Empty text does nothing, so clearing the field leaves any scheduled refresh task
                // in place.
                if (s.toString().length() <= 0) {

                }

                else {

                    if (searchTimer != null) {

                        // When timerTicks is nonzero the old timer is cancelled, replaced and the
                        // count reset. The refresh task is then scheduled on the current timer to
                        // run at once and every 500 ms.
                        if (timerTicks != 0) {

                            cancelSearchTimer();

                            searchTimer = new Timer();

                            timerTicks = 0;

                        }

                        searchTimer.scheduleAtFixedRate(new DelayedRefreshTask(

                                AccountSearchCommon.this), 0, 500L);

                    }

                }



            }



            public void beforeTextChanged(CharSequence s, int start, int count,

                                          int after) {

            }



            public void onTextChanged(CharSequence s, int start, int before,

                                      int count) {

            }

        });

        // Routes Enter and Search keys to onKey, which runs the search without waiting for the
        // timer.
        searchField.setOnKeyListener(this);

        navigateBackView = (ImageView) result

                .findViewById(ViewIds.search_navigateback);

        navigateBackView.setOnClickListener(this);

        clearTextView = (ImageView) result.findViewById(ViewIds.clear_text);

        clearTextView.setOnClickListener(this);

        if (isTablet(getActivity()))

        {

            // Tablet window drops its title and sits at the end edge, 100 pixels down; onResume
            // later sets its size and final position.
            Window window = getDialog().getWindow();

            window.requestFeature(Window.FEATURE_NO_TITLE);

            WindowManager.LayoutParams params = window.getAttributes();

            params.gravity = Gravity.END;

            params.y = 100;

            window.setAttributes(params);

        }

        AccountSearchFragment accounts = new AccountSearchFragment();

        // Passes this fragment's manager tag on to the accounts tab.
        accounts.callerScreen = this.getTag();

        /* setup viewPager */

        viewPager = (ViewPager) result.findViewById(ViewIds.viewpager);

        pagerAdapter = new TabPagerAdapter(this.getChildFragmentManager());



        tabFragments = new ArrayList<PageView>();

        tabFragments.add(accounts);

        // getTag() is dereferenced, so the fragment must have been added with a tag; "TradeScreen"
        // builds only the accounts tab and changes the hint.
        if (!getTag()

                .equalsIgnoreCase("TradeScreen")) {

            tabFragments.add(new HouseholdSearchFragment());

        } else {

            searchField.setHint("Search by Account");

        }



        tabCount = tabFragments.size();



        // Each tab receives showError(homeScreen) and is added to the adapter list in tabTitles
        // order.
        for (int i = 0; i < tabCount; i++) {

            PageView tabFragment = tabFragments.get(i);

            tabFragment.showError(homeScreen);

            pagerAdapter.fragmentList.add((Fragment) tabFragment);

        }



        // Set after fragmentList is filled, because getCount reports tabCount from the first
        // query.
        viewPager.setAdapter(pagerAdapter);

        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) result

                .findViewById(ViewIds.sliding_tabs);

        slidingTabLayout.setDistributeEvenly(true); // To make the Tabs Fixed set

        // this true, This makes the tabs

        // Space Evenly in Available width

        slidingTabLayout.setViewPager(viewPager);



        // Customize tab

        slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.

                TabColorizer() {

            @Override

            public int getIndicatorColor(int position) {

                return Color.YELLOW;

            }

        });

        slidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override

            public void onPageSelected(int position) {



            }



            @Override

            public void onPageScrollStateChanged(int state) {



            }



            @Override

            public void onPageScrolled(int position, float positionOffset,

                          int positionOffsetPixels) {

                // Any page scroll clears the field when it exists, so text typed for one tab does
                // not carry into the other.
                if (searchField != null && !(searchField.toString().isEmpty())) {

                    searchField.setText("");

                }

            }

        });

        // Position 1 is the household tab.
        if ((tag != null) && tag.equals("HH")) {

            viewPager.setCurrentItem(1);

        }

        return (result);

    }



    @Override

    public void onResume() {

        // On tablets the window is pinned top right. Example: on a 1200 x 1920 screen it becomes
        // 400 pixels wide and 1770 high, offset 50 in x and 30 in y.
        Window window = getDialog().getWindow();

        WindowManager.LayoutParams params = window.getAttributes();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();



        if (isTablet(getActivity()))

        {



            int height = displayMetrics.heightPixels;

            params.gravity = Gravity.RIGHT | Gravity.TOP;

            int width = displayMetrics.widthPixels;

            params.width = width / 3;

            params.height = height - 150;

            params.y = 30;

            params.x = 50;

            getDialog().getWindow().setAttributes(params);

        }

        super.onResume();

    }

    @Override
    public void onDestroyView() {

        // Each field is nulled after unregistering; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        if (accountsLoadedReceiver != null) {
            appInstance.getAppContext().unregisterReceiver(accountsLoadedReceiver);
            accountsLoadedReceiver = null;
        }

        if (loadingStartedReceiver != null) {
            appInstance.getAppContext().unregisterReceiver(loadingStartedReceiver);
            loadingStartedReceiver = null;
        }

        super.onDestroyView();

    }



    /**
     * Returns true unless the activity bundle, reached through ScreenController, holds a non-empty
     * "GROUP_DESCRIPTION" (tag "HH") or "accountNumber" (any other tag). A null value and an empty
     * string both count as empty.
     */
    public boolean isEmptySearch() {



        String nameOrNumber = null;

        Boolean isEmpty = true;



        if (tag != null && (tag.equals("HH"))) {

            nameOrNumber = ((ScreenController) activity).getBundle().getString("GROUP_DESCRIPTION");

            if (nameOrNumber == null || nameOrNumber.equals("")) {

                ;

            } else {

                isEmpty = false;

            }



        } else {

            nameOrNumber = ((ScreenController) activity).getBundle().getString("accountNumber");

            if (nameOrNumber == null || nameOrNumber.equals("")) {

                ;

            } else {

                isEmpty = false;

            }

        }



        return isEmpty;

    }



    @Override

    public void onClick(View view) {

        int id = view.getId();

        // Looks up the dialog by tag "AccountSearch", then "TradeScreen"; if neither is found the
        // click does nothing.
        if (id == ViewIds.search_navigateback) {

                DialogFragment searchFragment = (DialogFragment) getFragmentManager().findFragmentByTag("AccountSearch");

                if (searchFragment == null) {

                    searchFragment = (DialogFragment) getFragmentManager().findFragmentByTag("TradeScreen");

                }

                if (searchFragment != null) {

                    if (isEmptySearch()) {

                        Mark listeners = getListeners();

                        ErrorInfo errorInfo = getCurrentPage();

                        dispatch("DashBoardScreen", listeners, errorInfo);

                    } else {

                        searchFragment.dismiss();

                    }

                }

        } else if (id == ViewIds.clear_text) {

                // The resulting empty text reaches afterTextChanged, which ignores it.
                searchField.setText("");

        }



    }



    /**
     * Reads a boolean resource, so the answer follows the device's resource qualifiers.
     */
    public static boolean isTablet(Context context) {

        boolean xlarge = (context.getResources().getBoolean

                (ResourceIds.isTablet));

        return xlarge;

    }



    @Override

    public boolean isVisible(String entityInScope) {

        // Always visible, whatever entity is passed.
        return true;

    }



    /**
     * Sends the current text to the visible tab. Example: "AB1234567" with Enter on the accounts
     * tab is nine alphanumeric characters, so verifyAccount runs. The same text from the timer,
     * with "anyKeyPressed", goes to searchAccounts. " AB1234567" trims to nine but fails the regex
     * because of the space, so it also goes to searchAccounts.
     */
    public void performSearch() {

        cancelSearchTimer();



        searchField.clearFocus();



        String searchText = searchField.getText().toString();



        // Position 0 is the accounts tab at tabFragments index 0; any other position uses index 1,
        // the household tab.
        if (viewPager.getCurrentItem() == 0) {



            AccountSearchFragment accountsFragment =

                    (AccountSearchFragment) tabFragments.get(0);



            if ((null != searchText) && (searchText.trim().length() == 9) && (lastKeyAction.equalsIgnoreCase("enter")) && (searchText.matches("^[a-zA-Z0-9]*$"))) {



                lastKeyAction = "anyKeyPressed";

                accountsFragment.verifyAccount(searchText);



            } else if (null != searchText && searchText.trim().length() > 0) {



                lastKeyAction = "anyKeyPressed";

                accountsFragment.searchAccounts(searchText);



            }

        } else {

            HouseholdSearchFragment hhFragment = (HouseholdSearchFragment)

                    tabFragments.get(1);



            // Whitespace-only text starts no group search.
            if (null != searchText && searchText.trim().length() > 0) {



                hhFragment.searchGroups(searchText);



            }



        }



    }



    /**
     * Cancel stops scheduled runs and purge drops the cancelled tasks; a cancelled java.util.Timer
     * accepts no new tasks.
     */
    public void cancelSearchTimer() {

        // Kill the timer if it is running

        if (searchTimer != null) {

            searchTimer.cancel();

            searchTimer.purge();

        }

    }

    /**
     * Cancelling with nothing saved goes to the dashboard; otherwise the dialog's default cancel
     * handling applies.
     */
    @Override
    public void onCancel(DialogInterface dialog) {

        if (isEmptySearch()) {

            Mark listeners = getListeners();

            ErrorInfo errorInfo = getCurrentPage();

            dispatch("DashBoardScreen", listeners, errorInfo);

        }

    }

    @Override

    public boolean onKey(View v, int keyCode, KeyEvent event) {

        boolean consumed = false;

        if (v.getId() == ViewIds.id_account_search) {



            // Enter and Search both count only on key-down, so each press runs one search.
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && ((keyCode == KeyEvent.KEYCODE_ENTER)

                    || (keyCode == KeyEvent.KEYCODE_SEARCH))) {



                // The pending timer is cancelled so the explicit search is not followed by a
                // timer-driven one with a different lastKeyAction.
                cancelSearchTimer();



                lastKeyAction = "anyKeyPressed";



                // Repeats the outer key test, so lastKeyAction is always "enter" when
                // performSearch runs from here.
                if ((keyCode == KeyEvent.KEYCODE_ENTER)

                        || (keyCode == KeyEvent.KEYCODE_SEARCH)) {

                    lastKeyAction = "enter";

                }

                performSearch();

                // Returning true keeps the key from the text field; other keys return false and
                // are handled normally.
                consumed = true;

            }



        }



        return consumed;

    }

    /**
     * Serves the prebuilt tab fragments; a position indexes both fragmentList and tabTitles.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {  // tabs with fixed elements

        // This holds all the list Fragments

        public List<Fragment> fragmentList = new ArrayList<Fragment>();



        public TabPagerAdapter(FragmentManager fm) {

            super(fm);

        }



        @Override

        public Fragment getItem(int position) {

            // Throws IndexOutOfBoundsException if tabCount ever exceeds the fragments added in
            // onCreateView.
            return fragmentList.get(position);

        }



        @Override

        public int getCount() {

            // get item count - equal to number of tabs

            return tabCount;

        }



        @Override

        public CharSequence getPageTitle(int position) {

            return (tabTitles[position]);

        }



    }

}
