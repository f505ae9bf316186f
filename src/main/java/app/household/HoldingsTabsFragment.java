/*
 * Hosts three pages of household holdings behind a tab bar and a view pager: all positions,
 * unrealized gain/loss and realized gain/loss. Each page gets a back-reference to this fragment
 * and a showError(homeScreen) call before it is added to the adapter. Selecting a tab moves the
 * pager, calls showLoading on that page and recolors the tab labels. reloadPage and showLoading
 * act on whichever page is current. The adapter swaps in page instances kept by the fragment
 * manager, so the pages list tracks the live fragments.
 */
package app.household;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.PageView;

import com.solteto.nxlibrary.MaterialTabHost;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import com.solteto.netx360.R;

public class HoldingsTabsFragment extends ScreenFragment implements PageView,  View.OnClickListener {

    public TabPagerAdapter pagerAdapter;
    public ViewPager pager;
    public int pageCount;
    public List<PageView> pages;
    public View rootView;

    // Triggered on buttons
    @Override
    public void onClick(View v) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        this.rootView = inflater.inflate(R.layout.household_holdings_tabbed_view, container, false);
        final MaterialTabHost tabHost = (MaterialTabHost) rootView.findViewById(android.R.id.tabhost);

        // Tablets show full labels with a left offset; phones use full-width tabs with short
        // labels.
        if (getContext().getResources().getBoolean(ResourceIds.isTablet)) {
            tabHost.setType(MaterialTabHost.TabType.LeftOffset);
            tabHost.addLabeledTab("ALL POSITIONS",Color.WHITE, 0xFF757575);
            tabHost.addLabeledTab("UNREALIZED GAIN/LOSS",Color.WHITE, 0xFF757575);
            tabHost.addLabeledTab("REALIZED GAIN/LOSS",Color.WHITE, 0xFF757575);
        } else {
            tabHost.setType(MaterialTabHost.TabType.FullScreenWidth);
            tabHost.addLabeledTab("ALL POSITIONS", 0xFFF0F0F0, 0xFF757575);
            tabHost.addLabeledTab("UGL", 0xFFF0F0F0, 0xFF757575);
            tabHost.addLabeledTab("RGL", 0xFFF0F0F0, 0xFF757575);
        }
        // The tab widget's children follow the order of the addLabeledTab calls, so child 0 is
        // "ALL POSITIONS", which starts out highlighted.
        TextView textView = (TextView) tabHost.getTabWidget().getChildAt(0);
        textView.setTextColor(getResources().getColorStateList(ColorResources.DeepSkyBlue));
        textView.setTextSize(14);
        textView = (TextView) tabHost.getTabWidget().getChildAt(1);
        textView.setTextSize(14);
        textView = (TextView) tabHost.getTabWidget().getChildAt(2);
        textView.setTextSize(14);


        // Page order must match tab order, because the tab number indexes pages directly.
        this.pages = new ArrayList<>();
        HouseholdHoldingView positionsView = new HouseholdHoldingView();
        positionsView.parentActivity = this;
        pages.add(positionsView);
        UnrealizedGainLossFragment unrealizedGainLossFragment = new UnrealizedGainLossFragment();
        unrealizedGainLossFragment.binding = HoldingsTabsFragment.this;
        pages.add(unrealizedGainLossFragment);
        RealizedGainLossFragment realizedGainLossFragment = new RealizedGainLossFragment();
        realizedGainLossFragment.binding = HoldingsTabsFragment.this;
        pages.add(realizedGainLossFragment);

        this.pageCount = this.pages.size();
        this.pager = (ViewPager) rootView.findViewById(ViewIds.household_holdings_viewpager);
        // The adapter uses this fragment's own fragment manager rather than its child manager.
        this.pagerAdapter = new TabPagerAdapter(getFragmentManager());
        for (int i = 0; i < pageCount; i++) {
            // Each page gets its setup call before it goes into the adapter, in the same order as
            // pages.
            pages.get(i).showError(homeScreen);
            this.pagerAdapter.fragments.add((Fragment) pages.get(i));
        }
        pager.setAdapter(this.pagerAdapter);
        pager.setOnPageChangeListener(tabHost);
        // A limit equal to the page count keeps all three pages alive while the user swipes.
        pager.setOffscreenPageLimit(pageCount);
        tabHost.setOnTabChangeListener(new MaterialTabHost.TabChangeListener() {
            @Override
            public void onTabSelected(int tabNumber) {

                // Runs before the pager moves and the new page loads.
                appInstance.restart();

                pager.setCurrentItem(tabNumber);

                pages.get(tabNumber).showLoading();

                // The highlighted label is taken from the tab host's current tab rather than from
                // tabNumber.
                int i = tabHost.getCurrentTab();
                PrintStream out = System.out;
                new StringBuilder().append("ugl i is").append(tabHost.getTabWidget().getChildAt(i)).toString();

                TextView selectedtextView = (TextView) tabHost.getTabWidget().getChildAt(i);
                selectedtextView.setTextColor(getResources().getColor(ColorResources.DeepSkyBlue));
                int j = 0;
                // Every tab other than the selected one gets the unselected color.
                while (j < tabHost.getTabWidget().getTabCount())
                {
                    if (j != i) {
                        TextView unselectedtextView = (TextView) tabHost.getTabWidget().getChildAt(j);
                        unselectedtextView.setTextColor(getResources().getColor(ColorResources.primary_dark_material_light));
                    }
                    j++;
                }
            }
        });
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {

        public List<Fragment> fragments = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager calls this only when the fragment manager holds no fragment for the
            // position.
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class returns a fragment the manager already holds for this position, if
            // there is one.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment != fragments.get(position)) {
                // A page kept by the fragment manager takes the new page's place and gets the same setup.
                if (fragment instanceof HouseholdHoldingView) ((HouseholdHoldingView) fragment).parentActivity = HoldingsTabsFragment.this;
                if (fragment instanceof UnrealizedGainLossFragment) ((UnrealizedGainLossFragment) fragment).binding = HoldingsTabsFragment.this;
                if (fragment instanceof RealizedGainLossFragment) ((RealizedGainLossFragment) fragment).binding = HoldingsTabsFragment.this;
                ((PageView) fragment).showError(homeScreen);
                // Both lists are updated so that reloadPage and showLoading reach the instance the
                // pager actually shows.
                fragments.set(position, fragment);
                pages.set(position, (PageView) fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at three by onCreateView; it must match the size of fragments.
            return pageCount;
        }
    }

    @Override
    public void reloadPage() {
        // The call goes to the page currently shown in the pager.
        int i = pager.getCurrentItem();
        PageView page = pages.get(i);
        page.reloadPage();
    }

    @Override
    public void showLoading() {
        // Loading follows the pager's current page, as reloadPage does.
        int i = pager.getCurrentItem();
        PageView page = pages.get(i);
        page.showLoading();
    }
}
