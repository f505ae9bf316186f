/*
 * Builds a three-tab holdings screen in which a MaterialTabHost's labeled tabs and a ViewPager are
 * kept in step, with the positions, unrealized gain/loss and realized gain/loss fragments as the
 * pages. onCreateView creates the page fragments and gives each a back-reference to this screen.
 * It stores them at matching indices in tabFragments and in the adapter's list. reloadPage,
 * showLoading and getTitle forward to one page, picked by the pager's current item or by the
 * recorded tab index. On tablets a disclaimer label opens a right-aligned dialog showing the
 * current page's title. The other methods read fields set in onCreateView, so they rely on it
 * having run first.
 */
package app.account;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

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
import androidx.viewpager.widget.ViewPager;

import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.PageView;

import com.solteto.nxlibrary.MaterialTabHost;

import java.util.ArrayList;
import java.util.List;

public class AccountHoldingsFragment extends ScreenFragment implements PageView, View.OnClickListener {
    public ViewPager viewPager;
    public HoldingsPagerAdapter pagerAdapter;
    public List<PageView> tabFragments;
    /**
     * Index of the selected tab, written only in onTabSelected; it starts at 0, so getTitle uses
     * the first page until a tab is selected.
     */
    public int currentTab;
    public View holdingsView;
    /**
     * Number of pages, taken from tabFragments (three); it feeds both the adapter's getCount and
     * the offscreen page limit.
     */
    public int pageCount;
    public TextView legalDisclaimerView, valuationDisclaimerText;
    public Dialog disclaimerDialog;
    public String disclaimerText;

    @Override
    public void reloadPage() {
        appInstance.restart();
        // Uses the pager's visible item, not currentTab, to pick the page to reload.
        int index = viewPager.getCurrentItem();
        PageView currentTab = tabFragments.get(index);
        currentTab.reloadPage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        holdingsView = inflater.inflate(R.layout.account_holdings_tabbed_view, container, false);
        final MaterialTabHost tabHost = (MaterialTabHost) holdingsView.findViewById(android.R.id.tabhost);
        // Tablets get offset tabs with full labels, and other devices get full-width tabs with
        // abbreviated labels; the tab order is the same in both.
        if (getActivity().getResources().getBoolean(R.bool.isTablet)) {
            tabHost.setType(MaterialTabHost.TabType.LeftOffset);
            tabHost.addLabeledTab("POSITIONS", Color.WHITE, 0xFF757575);
            tabHost.addLabeledTab("UNREALIZED GAIN/LOSS", Color.WHITE, 0xFF757575);
            tabHost.addLabeledTab("REALIZED GAIN/LOSS", Color.WHITE, 0xFF757575);

        } else {
            tabHost.setType(MaterialTabHost.TabType.FullScreenWidth);
            tabHost.addLabeledTab("POSITIONS", 0xFFF0F0F0, 0xFF757575);
            tabHost.addLabeledTab("UGL", 0xFFF0F0F0, 0xFF757575);
            tabHost.addLabeledTab("RGL", 0xFFF0F0F0, 0xFF757575);
        }
        // The first tab is highlighted at start because the pager opens on item 0; the next two
        // lines assume exactly three tab children.
        final TextView selectedTextView = (TextView) tabHost.getTabWidget().getChildAt(0);
        selectedTextView.setTextColor(getResources().getColorStateList(R.color.DeepSkyBlue));
        selectedTextView.setTextSize(14);
        ((TextView) tabHost.getTabWidget().getChildAt(1)).setTextSize(14);
        ((TextView) tabHost.getTabWidget().getChildAt(2)).setTextSize(14);
        // The add order fixes the page indices (0 positions, 1 unrealized, 2 realized) and must
        // match the tab label order above.
        tabFragments = new ArrayList<>();

        AccountPositionsFragment holdingsFragment = new AccountPositionsFragment();
        holdingsFragment.accountFragment = this;
        tabFragments.add(holdingsFragment);

        UnrealizedGainFragment unrealizedGainFragment = new UnrealizedGainFragment();
        unrealizedGainFragment.host = this;
        tabFragments.add(unrealizedGainFragment);

        RealizedGainLossFragment realizedGainLossFragment = new RealizedGainLossFragment();
        realizedGainLossFragment.parentScreen = this;
        tabFragments.add(realizedGainLossFragment);
        pageCount = tabFragments.size();

        viewPager = (ViewPager) holdingsView.findViewById(R.id.acct_holdings_viewpager);
        pagerAdapter = new HoldingsPagerAdapter(getChildFragmentManager());
        for (int i = 0; i < pageCount; i++) {
            PageView nextFragment = tabFragments.get(i);
            // Each page receives homeScreen before the adapter holds it; instantiateItem repeats
            // this for pages the fragment manager restores.
            nextFragment.showError(homeScreen);
            pagerAdapter.fragments.add((Fragment) nextFragment);
        }

        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps all three pages alive while switching tabs.
        viewPager.setOffscreenPageLimit(pageCount);
        // Swipes notify the tab host, and the tab listener below moves the pager, so each one
        // follows the other.
        viewPager.setOnPageChangeListener(tabHost);
        tabHost.setOnTabChangeListener(new MaterialTabHost.TabChangeListener() {

            @Override
            public void onTabSelected(int i) {
                appInstance.restart();
                viewPager.setCurrentItem(i);
                tabFragments.get(i).showLoading();
                // Read back from the tab host after moving the pager, so the highlight and
                // getTitle use the host's own index.
                currentTab = tabHost.getCurrentTab();
                new StringBuilder("ugl i is").append(tabHost.getTabWidget().getChildAt(currentTab)).toString();
                ((TextView) tabHost.getTabWidget().getChildAt(currentTab)).setTextColor(getResources().getColor(R.color.DeepSkyBlue));
                // Every tab except the selected one is reset to the unselected color.
                for (int j = 0; j < tabHost.getTabWidget().getTabCount(); j++) {
                    if (j != currentTab)
                        ((TextView) tabHost.getTabWidget().getChildAt(j)).setTextColor(getResources().getColor(R.color.primary_dark_material_light));
                }
            }
        });
        // The disclaimer label and dialog exist only on tablets; setDisclaimerVisible and onClick
        // depend on this branch having run.
        if (getActivity().getResources().getBoolean(R.bool.isTablet)) {
            legalDisclaimerView = (TextView) holdingsView.findViewById(R.id.id_accholdings_legal_disclaimer);
            legalDisclaimerView.setOnClickListener(this);
            disclaimerDialog = new Dialog(getActivity());
            disclaimerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            disclaimerDialog.setContentView(R.layout.account_legal_disclaimer_land);
            valuationDisclaimerText = (TextView) disclaimerDialog.findViewById(R.id.id_account_valuation_disclaimer);
        }
        return holdingsView;
    }

    /*
        Pager adapter over the fixed list of tab fragments.
     */
    public class HoldingsPagerAdapter extends FragmentPagerAdapter {
        /**
         * Filled by onCreateView in the same order as tabFragments.
         */
        public List<Fragment> fragments = new ArrayList<>();

        public HoldingsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment manager may return an existing fragment for this position instead of
            // the instance created in onCreateView.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment != fragments.get(position)) {
                // A page restored by the fragment manager replaces the one created in onCreateView.
                if (fragment instanceof AccountPositionsFragment) {
                    ((AccountPositionsFragment) fragment).accountFragment = AccountHoldingsFragment.this;
                } else if (fragment instanceof UnrealizedGainFragment) {
                    ((UnrealizedGainFragment) fragment).host = AccountHoldingsFragment.this;
                } else if (fragment instanceof RealizedGainLossFragment) {
                    ((RealizedGainLossFragment) fragment).parentScreen = AccountHoldingsFragment.this;
                }
                ((PageView) fragment).showError(homeScreen);
                // Replacing the entry in both lists keeps forwarding from reloadPage, showLoading
                // and getTitle pointed at the instance actually shown.
                fragments.set(position, fragment);
                tabFragments.set(position, (PageView) fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Reports pageCount rather than fragments.size(); the two agree once onCreateView has
            // filled the list.
            return pageCount;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void showLoading() {
        int index = viewPager.getCurrentItem();
        PageView currentTab = tabFragments.get(index);
        currentTab.showLoading();
    }

    @Override
    public String getTitle() {
        // Picks the page by the recorded tab index, which changes only on tab selection.
        PageView currentTab = tabFragments.get(this.currentTab);
        return currentTab.getTitle();
    }

    public void setDisclaimerVisible(Boolean flag) {
        if (flag) {
            legalDisclaimerView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the label but keeps its layout space.
            legalDisclaimerView.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.id_accholdings_legal_disclaimer) {
            disclaimerDialog.getWindow().clearFlags(View.FOCUS_FORWARD);
            WindowManager.LayoutParams wlmp = disclaimerDialog.getWindow().getAttributes();
            // Anchors the dialog to the right edge of the screen.
            wlmp.gravity = Gravity.RIGHT;
            disclaimerDialog.getWindow().setAttributes(wlmp);

            // The dialog text is the current page's title; when that is null, the dialog is not
            // shown.
            disclaimerText = getTitle();
            if (disclaimerText != null) {
                valuationDisclaimerText.setText(disclaimerText);
                disclaimerDialog.show();
            }
        }
    }

}
