/*
 * Builds a two-tab header over a ViewPager whose two page fragments are created in onCreateView
 * and kept at the same indexes in pages and in the adapter's fragments list. Selecting a tab moves
 * the pager, calls showLoading on that page and recolours the tab labels. reloadPage and
 * showLoading forward to the page the pager shows, and TabPagerAdapter keeps both lists pointing
 * at the fragment instances actually displayed.
 */
package app.household;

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

import com.solteto.netx360.R;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Hosts the announced and projected pages in a tabbed pager.
 */
public class HouseholdTabsFragment extends ScreenFragment implements View.OnClickListener {
    public HouseholdTabsFragment.TabPagerAdapter pagerAdapter;
    /**
     * Set from pages.size(), which is 2, and used both as the adapter count and as the offscreen
     * page limit.
     */
    public int pageCount;
    /**
     * Index-aligned with the tabs and with pagerAdapter.fragments; tab 0 maps to
     * ProjectedCashFragment and tab 1 to ProjectedCashFlowFragment.
     */
    public List<PageView> pages;
    public ViewPager pager;

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        return super.onGetLayoutInflater(savedInstanceState);

    }

    @Override
    public void dispatch(String sender, Mark listeners, ErrorInfo targetPage) {
        super.dispatch(sender, listeners, targetPage);
    }

    @Override
    public void setMode(String mode) {
        // The mode is only stored in flowId.
        this.flowId = mode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       final View headerView = inflater.inflate(R.layout.householdsprojected_common, container, false);
        final MaterialTabHost tabHost = (MaterialTabHost) headerView.findViewById(android.R.id.tabhost);
        tabHost.setType(MaterialTabHost.TabType.FullScreenWidth);
        tabHost.addLabeledTab("ANNOUNCED", 0xfff0f0f0, 0xff757575);
        tabHost.addLabeledTab("PROJECTED", 0xfff0f0f0, 0xff757575);
        // The first tab starts highlighted because the pager opens on page 0; the second tab only
        // gets its text size here.
        TextView txtTabWidget =(TextView) tabHost.getTabWidget().getChildAt(0);
        txtTabWidget.setTextColor(getResources().getColorStateList(R.color.DeepSkyBlue));
        txtTabWidget.setTextSize(14);
        ((TextView)tabHost.getTabWidget().getChildAt(1)).setTextSize(14);

        pages = new ArrayList<>();
        pages.add(new ProjectedCashFragment());
        pages.add(new ProjectedCashFlowFragment());
        pageCount = pages.size();
        pager = (ViewPager) headerView.findViewById(R.id.workbook_viewpager_households);
        pagerAdapter = new HouseholdTabsFragment.TabPagerAdapter(getChildFragmentManager());
        for (int i = 0; i <pageCount ; i++)
        {
            PageView page=pages.get(i);
            // Each page receives homeScreen before it is added to the adapter.
            page.showError(homeScreen);
            pagerAdapter.fragments.add((Fragment) page);
        }
        pager.setAdapter(pagerAdapter);

        pager.setOnPageChangeListener(tabHost);
        // The limit equals the page count, so neither page is torn down while the other is
        // showing.
        pager.setOffscreenPageLimit(pageCount);
        tabHost.setOnTabChangeListener(new MaterialTabHost.TabChangeListener()
        {
            @Override
            public void onTabSelected(int position) {
                // After moving the pager, the chosen page is asked to load, then the current tab
                // is highlighted and every other tab is reset.
                appInstance.restart();
                pager.setCurrentItem(position);
                pages.get(position).showLoading();
                int i = tabHost.getCurrentTab();
                ((TextView)tabHost.getTabWidget().getChildAt(i)).setTextColor(getResources().getColor(R.color.DeepSkyBlue));
                for(int j=0;j<tabHost.getTabWidget().getTabCount();j++){
                    if(j != i){
                        ((TextView)tabHost.getTabWidget().getChildAt(j)).setTextColor(getResources().getColor(R.color.primary_dark_material_light));
                    }
                }
            }
        });
        return headerView;
    }


    @Override
    public void onClick(View view) {

    }
    @Override
    public void reloadPage() {
        // Needs onCreateView to have run first, because pager and pages are assigned there.
        int index = pager.getCurrentItem();
        PageView currentPage = pages.get(index);
        currentPage.reloadPage();
    }

    @Override
    public void showLoading() {
        int index = pager.getCurrentItem();
        PageView currentPage = pages.get(index);
        currentPage.showLoading();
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
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment manager may hand back an instance it kept, not the one created in
            // onCreateView. Writing that instance into both lists makes reloadPage and showLoading
            // reach the page actually shown.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment != fragments.get(position)) {
                // A page restored by the fragment manager replaces the one created in onCreateView.
                ((PageView) fragment).showError(homeScreen);
                fragments.set(position, fragment);
                pages.set(position, (PageView) fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Returns pageCount rather than fragments.size(); the two are equal once onCreateView
            // has filled the adapter.
            return pageCount;
        }


    }


}
