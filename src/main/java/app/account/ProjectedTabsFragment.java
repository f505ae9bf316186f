/*
 * Builds a two-tab screen with tabs labeled ANNOUNCED and PROJECTED, each holding a cash-flow page
 * shown through a ViewPager. onCreateView creates both pages and stores them in tabFragments and
 * in the adapter's fragments list. It also wires the tab host and the pager so each follows the
 * other. reloadPage and showLoading forward to whichever page the pager shows, so they need
 * onCreateView to have run first. The adapter's instantiateItem keeps both lists pointing at the
 * fragment instances the fragment manager actually uses.
 */
package app.account;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Mark;
import app.ui.contract.PageView;


import com.solteto.nxlibrary.MaterialTabHost;

import java.util.ArrayList;
import java.util.List;

public class ProjectedTabsFragment extends ScreenFragment implements PageView, View.OnClickListener {

    /**
     * Pages in tab order. An index here is both a tab id and a pager position, and instantiateItem
     * may swap in restored instances.
     */
    public List<PageView>  tabFragments;
    /**
     * Set from tabFragments.size() once the pages are added, so it is 2 here; it drives getCount
     * and the offscreen page limit.
     */
    public int             tabCount;
    public ViewPager       viewPager;
    public TabPagerAdapter pagerAdapter;

    @Override
    public void reloadPage() {
        // Only the page currently shown reloads; the other page keeps its data.
        appInstance.restart();
        int pos = viewPager.getCurrentItem();
        tabFragments.get(pos).reloadPage();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.projected_tab_view, container, false);
        MaterialTabHost tabHost = (MaterialTabHost) view.findViewById(android.R.id.tabhost);
        tabHost.setType(MaterialTabHost.TabType.FullScreenWidth);
        tabHost.addLabeledTab("ANNOUNCED", 0xfff0f0f0, 0xff757575);
        tabHost.addLabeledTab("PROJECTED", 0xfff0f0f0, 0xff757575);
        ((TextView) tabHost.getTabWidget().getChildAt(0)).setTextColor(getResources().getColorStateList(ColorIds.DeepSkyBlue));
        ((TextView) tabHost.getTabWidget().getChildAt(0)).setTextSize(14);
        ((TextView) tabHost.getTabWidget().getChildAt(1)).setTextSize(14);
        tabFragments = new ArrayList<>();

        // Index 0 is the announced page and index 1 the projected one, matching the order in which
        // the tabs were added above.
        tabFragments.add(new AnnouncedCashFlowFragment("Accounts"));
        tabFragments.add(new ProjectedCashFlowFragment("Accounts"));
        tabCount = tabFragments.size();

        viewPager = (ViewPager) view.findViewById(ViewIds.workbook_viewpager1);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        for (int i = 0; i < tabCount; i++) {
            PageView page = tabFragments.get(i);
            // Each page receives homeScreen through showError before the adapter gets it.
            page.showError(homeScreen);
            pagerAdapter.fragments.add((Fragment)page);
        }
        viewPager.setAdapter(pagerAdapter);
        // The tab host listens to swipes so the highlighted tab follows the pager; the tab
        // listener below drives the pager from the tabs.
        viewPager.setOnPageChangeListener(tabHost);
        // A limit equal to the page count keeps both pages alive off-screen, so switching tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(tabCount);
        tabHost.setOnTabChangeListener(new MaterialTabHost.TabChangeListener() {
            @Override
            public void onTabSelected(int tabId) {
                // A tab selection restarts the idle timer, then asks the new tab to load.
                appInstance.restart();
                // tabId serves as both the pager position and the index into tabFragments, which
                // holds only while the tab order and the list order match.
                viewPager.setCurrentItem(tabId);
                tabFragments.get(tabId).showLoading();
                int i = tabHost.getCurrentTab();
                System.out.println( "Projected i is"+ tabHost.getTabWidget().getChildAt(i));
                // highlight the selected tab and reset the others
                int i1 = tabHost.getCurrentTab();
                ((TextView) tabHost.getTabWidget().getChildAt(i1)).setTextColor(getResources().getColor(ColorIds.DeepSkyBlue));
                // Every tab other than the current one is reset to the primary_dark_material_light
                // color, so only one tab appears highlighted.
                for (int j = 0; j < tabHost.getTabWidget().getTabCount(); j++) {
                    if (j != i1) {
                        ((TextView) tabHost.getTabWidget().getChildAt(j)).setTextColor(getResources().getColor(ColorIds.primary_dark_material_light));
                    }
                }
            }

        });
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    // *** PUBLIC METHODS **
    @Override
    public void setMode(String reason) {
        // Only stores the reason in flowId; nothing is reloaded here.
        flowId = reason;
       }


    @Override
    public void showLoading() {
        // Forwards to the visible page only. For example, with the pager on position 1, only the
        // projected page starts loading.
        int pos = viewPager.getCurrentItem();
        tabFragments.get(pos).showLoading();
    }


    @Override
    public void dispatch(String source, Mark action, ErrorInfo listener) {
        super.dispatch(source, action, listener);
    }


    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        return super.onGetLayoutInflater(savedInstanceState);
    }


    @Override
    public void onClick(View view) {
    }

    /**
     * Supplies the pages from its own fragments list, which onCreateView fills before setAdapter.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public List<Fragment> fragments = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when its fragment manager holds no fragment for
            // the position yet.
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass reuses a fragment already attached for this position. After a
            // restore, that fragment is not the instance built in onCreateView.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment != fragments.get(position)) {
                // A page restored by the fragment manager replaces the one created in onCreateView.
                ((PageView) fragment).showError(homeScreen);
                // Both lists are updated so later reloadPage and showLoading calls reach the
                // instance actually on screen.
                fragments.set(position, fragment);
                tabFragments.set(position, (PageView) fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Reads tabCount, not fragments.size(); the two agree once onCreateView has added
            // every page.
            return tabCount;
        }
    }

}
