/*
 * Shows a two-tab holdings screen. The tabs are an AccountHoldingsFragment page and a
 * SymbolSearchFragment page, held in a view pager, and a legal-disclaimer dialog sits on top. Each
 * page gets a back-reference to this fragment before paging starts, so the symbol page can reach
 * the disclaimer link and this root view. Selecting a tab moves the pager, asks the chosen page to
 * show loading and recolours the labels, while swipes reach the tab host through the page-change
 * listener. Reload and showLoading are forwarded to whichever page the pager shows.
 */
package app.account.search;

import androidx.fragment.app.FragmentManager;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Mark;
import app.ui.contract.PageView;

import com.solteto.nxlibrary.MaterialTabHost;

import java.util.ArrayList;
import java.util.List;

public class AllAccountHoldingsFragment extends ScreenFragment implements View.OnClickListener{

    public TabPagerAdapter pagerAdapter;
    public int tabCount;
    public ViewPager viewPager;
    /**
     * Pages in tab order: a pager position and a tab-widget child index both pick the same entry
     * here.
     */
    public List<PageView> tabFragments;
    public TextView legalDisclaimerLink;
    public View rootView;
    /**
     * Set only by the tab-change listener and read by onClick to choose whose disclaimer text to
     * show; it starts at 0, the holdings page.
     */
    public int selectedTab;
    public Dialog disclaimerDialog;
    public TextView valuationDisclaimerView;
    public String selectedDisclaimer = null;


    @Override
    public void reloadPage() {
        // Restarts the app instance, then reloads only the page the pager currently shows; the
        // other page keeps its state.
        appInstance.restart();
        int index = viewPager.getCurrentItem();
        PageView page = tabFragments.get(index);
        page.reloadPage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.allaccount_holdingstab_view, container, false);
        MaterialTabHost tabHost = (MaterialTabHost) rootView.findViewById(android.R.id.tabhost);
        MaterialTabHost.TabType tabType = MaterialTabHost.TabType.FullScreenWidth;
        tabHost.setType(tabType);
        final MaterialTabHost mTabHost = tabHost;
        // Once attached, the tab host is removed as a touch-mode listener from its own view tree
        // observer.
        tabHost.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                mTabHost.getViewTreeObserver().removeOnTouchModeChangeListener(mTabHost);
            }

            @Override
            public void onViewDetachedFromWindow(View v) { }
        });
        String tab1;
        int tab1IndicatorColor;
        // Tablets switch to LeftOffset tabs with a CONSOLIDATED POSITION label and a white
        // indicator; phones keep full-width tabs and the ALL POSITIONS label.
        if (getActivity().getResources().getBoolean(R.bool.isTablet)) {
            tabHost.setType(MaterialTabHost.TabType.LeftOffset);
            tab1 = "CONSOLIDATED POSITION";
            tab1IndicatorColor = Color.WHITE;
        } else {
            tabHost.setType(tabType);
            tab1 = "ALL POSITIONS";
            tab1IndicatorColor = -986896; //0xfff0f0f0
        }
        tabHost.addLabeledTab(tab1, tab1IndicatorColor, -9079435);
        tabHost.addLabeledTab("HOLDINGS BY SYMBOL", tab1IndicatorColor, -9079435);
        // MaterialTabHost's own tabWidget field: the widget getTabWidget() returns once attached.
        TextView selectedTextView0 = ((TextView) tabHost.tabWidget.getChildAt(0));
        // Only the first label gets the colour state list here; later selections are recoloured by
        // the tab-change listener.
        selectedTextView0.setTextColor(getResources().getColorStateList(R.color.all_acct_tab));
        selectedTextView0.setTextSize(14);
        ((TextView) tabHost.tabWidget.getChildAt(1)).setTextSize(14);
        tabFragments = new ArrayList<>();
        AccountHoldingsFragment holdingsFragment = new AccountHoldingsFragment();
        holdingsFragment.presenter = this;
        tabFragments.add(holdingsFragment);
        SymbolSearchFragment symbolSearchFragment = new SymbolSearchFragment();
        symbolSearchFragment.tabFragment=this;
        tabFragments.add(symbolSearchFragment);
        int fragmentCount = tabFragments.size();
        // The adapter's getCount returns tabCount, so it must be set before setAdapter runs below.
        tabCount = fragmentCount;

        viewPager = (ViewPager) rootView.findViewById(R.id.workbook_viewpager2);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        for (int i = 0; i < fragmentCount; ++i) {
            PageView page = tabFragments.get(i);
            // Each page receives homeScreen through showError before it joins the adapter.
            page.showError(homeScreen);
            pagerAdapter.fragments.add((Fragment) page);
        }
        viewPager.setAdapter(pagerAdapter);
        // Swipes reach the tab host through this listener, and taps come back through the
        // TabChangeListener, which keeps tabs and pages in step.
        viewPager.setOnPageChangeListener(tabHost);
        // A limit equal to the page count keeps both pages alive, so the symbol page's results
        // survive swiping away and back.
        viewPager.setOffscreenPageLimit(fragmentCount);


        tabHost.setOnTabChangeListener(new MaterialTabHost.TabChangeListener() {
            @Override
            public void onTabSelected(int pos) {
                appInstance.restart();
                viewPager.setCurrentItem(pos);
                PageView page = tabFragments.get(pos);
                page.showLoading();
                // Reads the tab host's current tab rather than pos, paints that label and resets
                // every other label to the dark colour.
                selectedTab = mTabHost.getCurrentTab();
                TextView activeTabView = (TextView) mTabHost.tabWidget.getChildAt(selectedTab);
                activeTabView.setTextColor(getResources().getColor(R.color.all_acct_tab));
                for (int j = 0; j < mTabHost.tabWidget.getTabCount(); j++) {
                    if (j != selectedTab) {
                        TextView tabView = (TextView) mTabHost.tabWidget.getChildAt(j);
                        tabView.setTextColor(getResources().getColor(R.color.primary_dark_material_light));
                    }
                }
            }
        });

        legalDisclaimerLink = (TextView) rootView.findViewById(R.id.id_allacchbs_legal_disclaimer);
        legalDisclaimerLink.setOnClickListener(this);
        // The dialog is built once here and reused by every click on the disclaimer link.
        disclaimerDialog = new Dialog(getActivity());
        disclaimerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        disclaimerDialog.setContentView(R.layout.allaccount_legal_disclaimer);
        valuationDisclaimerView = (TextView) disclaimerDialog.findViewById(R.id.id_allaccount_valuation_disclaimer);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setMode(String mode) {
        flowId = mode;
    }

    public class TabPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Filled by onCreateView in tab order; getItem indexes straight into it.
         */
        public List<Fragment> fragments = new ArrayList();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            return fragments.get(index);
        }

        @Override
        public int getCount() {
            // Returns tabCount rather than fragments.size(); both are 2 once onCreateView has run.
            return tabCount;
        }

    }

    @Override
    public void showLoading() {
        int index = viewPager.getCurrentItem();
        PageView page = tabFragments.get(index);
        page.showLoading();
    }

    @Override
    public void dispatch(String nextFlowId, Mark marker, ErrorInfo error) {
        super.dispatch(nextFlowId,marker,error);
    }



    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        return super.onGetLayoutInflater(savedInstanceState);
    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.id_allacchbs_legal_disclaimer) {

            // Dimming is cleared and the dialog is pinned to the right edge on every click before
            // it shows.
            disclaimerDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams wmlp = disclaimerDialog.getWindow().getAttributes();
            wmlp.gravity = Gravity.RIGHT;
            disclaimerDialog.getWindow().setAttributes(wmlp);
            // The selected page's getTitle decides: on a null title, such as the symbol page's
            // before a search reply, no dialog opens.
            selectedDisclaimer = tabFragments.get(selectedTab).getTitle();
            if(selectedDisclaimer != null) {
                valuationDisclaimerView.setText(selectedDisclaimer);
                disclaimerDialog.show();
            }
        }
    }
}
