/*
 * Shows household balances in two tabs, daily and monthly, each backed by its own page fragment in
 * a ViewPager. onCreateView builds the tab host, the two pages and a TabPagerAdapter, and keeps
 * tabFragments and the adapter's fragments list parallel by index. Selecting a tab moves the pager
 * and asks that page to load. reloadPage and showLoading forward to whichever page the pager is
 * showing.
 */
package app.household;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.PageView;

import com.solteto.nxlibrary.MaterialTabHost;

import java.util.ArrayList;
import java.util.List;

import com.solteto.netx360.R;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class HouseholdBalanceFragment extends ScreenFragment implements PageView, View.OnClickListener {

    public ViewPager pager;
    public int pageCount;
    /**
     * Holds the same page objects as TabPagerAdapter.fragments, typed as PageView; index i in both
     * lists must be the same page.
     */
    public List<PageView> tabFragments;
    public TabPagerAdapter pagerAdapter;

    /**
     * Serves pages from its fragments list. getCount returns pageCount rather than the list size,
     * so the two must agree.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public List<Fragment> fragments = new ArrayList<Fragment>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment != fragments.get(position)) {
                // A page restored by the fragment manager replaces the one created in onCreateView.
                ((PageView) fragment).showError(homeScreen);
                fragments.set(position, fragment);
                // tabFragments is updated as well, so tab selection and reloadPage reach the page
                // actually on screen.
                tabFragments.set(position, (PageView) fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.household_balance, container, false);

        MaterialTabHost mth = (MaterialTabHost) root
                .findViewById(android.R.id.tabhost);
        mth.setType(MaterialTabHost.TabType.FullScreenWidth);
        mth.addLabeledTab("DAILY BALANCES", 0xfff0f0f0, 0xff757575);
        mth.addLabeledTab("MONTHLY BALANCES", 0xfff0f0f0, 0xff757575);
        // Only the first tab starts highlighted, matching the pager's initial page 0.
        for (int i = 0; i < mth.getTabWidget().getTabCount(); i++) {
            TextView tv = (TextView) mth.getTabWidget().getChildAt(i);
            if (i == 0) {
                tv.setTextColor(getResources().getColorStateList(ColorResources.DeepSkyBlue));
                tv.setTextSize(14);
            } else {
                tv.setTextSize(14);
            }
        }
        tabFragments = new ArrayList<PageView>();
        tabFragments.add(new GroupBalanceFragment());
        tabFragments.add(new MonthlyBalanceFragment());
        pageCount = tabFragments.size();
        pager = (ViewPager) root.findViewById(ViewIds.household_balances_viewpager);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        // Each page gets showError(homeScreen) before it is added, the same call instantiateItem
        // makes on restored pages.
        for (int i = 0; i < pageCount; i++) {
            PageView thisPage = tabFragments.get(i);
            thisPage.showError(homeScreen);
            pagerAdapter.fragments.add((Fragment) thisPage);
        }
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(mth);
        // Keeping pageCount pages offscreen means both tabs stay created while the user switches
        // between them.
        pager.setOffscreenPageLimit(pageCount);

        mth.setOnTabChangeListener(new MaterialTabHost.TabChangeListener() {
            @Override
            public void onTabSelected(int position) {
                // Tab selection restarts appInstance, shows the page and asks it to load, then
                // highlights the current tab and resets the color of the others.
                appInstance.restart();
                pager.setCurrentItem(position);
                tabFragments.get(position).showLoading();
                int i = mth.getCurrentTab();
                ((TextView) mth.getTabWidget().getChildAt(i)).setTextColor(getResources().getColor(ColorResources.DeepSkyBlue));
                for (int j = 0; j < mth.getTabWidget().getTabCount(); j++) {
                    if (j != i)
                        ((TextView) mth.getTabWidget().getChildAt(j))
                                .setTextColor(getResources().getColor(ColorResources.primary_dark_material_light));
                }
            }
        });

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void reloadPage() {
        // Only the page the pager currently shows is reloaded.
        int i = pager.getCurrentItem();
        tabFragments.get(i).reloadPage();
    }


    @Override
    public void showLoading() {
        int i = pager.getCurrentItem();
        tabFragments.get(i).showLoading();
    }


    @Override
    public void onClick(View v) {

    }
}
