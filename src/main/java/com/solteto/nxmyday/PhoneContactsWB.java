/*
 * Shows a two-tab contacts screen, with accounts and households pages, in a ViewPager under a
 * sliding tab strip, plus a region-labelled options menu. onCreate reads a "TAG" extra from the
 * screen intent. onCreateView then reads the region from "MyPrefs", styles the action bar, creates
 * both page fragments, passes homeScreen to each through showError, and loads them into the nested
 * TabPagerAdapter. The adapter takes its count from tabCount and its titles from tabTitles, so
 * fragments, fragmentList and tabTitles must keep the same length and order. A tag of "HH" opens
 * the households tab. Each tab selection calls showLoading on the chosen page.
 */
package com.solteto.nxmyday;

import com.solteto.netx360.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import alerts.fyi.AccountsFragment;
import alerts.fyi.HouseholdFragment;
import alerts.fyi.ViewIds;
import alerts.fyi.MenuRes;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.ui.contract.PageView;
import app.util.BundleUtils;

import com.solteto.nxcheckdeposit.widgets.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class PhoneContactsWB  extends ScreenFragment  implements View.OnClickListener{
	
	// This will store the number of fragments we have
	public int tabCount;
	// This array is used as a simple mean to obtain tab's title
	public String[] tabTitles = { "Accounts", "Households" };
	// reference to the array of fragments we create
	public List<PageView> fragments;
	// Our adapter
	public TabPagerAdapter pagerAdapter;
	// Our view pager
	public ViewPager viewPager;
	
	public androidx.appcompat.app.ActionBar actionBar;
	public SharedPreferences pref;
	
	/**
	 * Read from preferences in onCreateView, with an empty string as the default; shown as the
	 * region menu item's title.
	 */
	public String region;
	
	public AccountsFragment accountsFragment; 
	public HouseholdFragment householdsFragment;
	
	/**
	 * Set in onCreate only when intentFactory is non-null; it stays null otherwise, and only the
	 * value "HH" changes which tab opens.
	 */
	public String tag = null;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		if(intentFactory != null) {
			ScreenIntent intent = (ScreenIntent) intentFactory; 
			tag = intent.getStringExtra("TAG");
		}
        // Without this, Android would not call onCreateOptionsMenu and onOptionsItemSelected below
        // for this fragment.
        setHasOptionsMenu(true); // enabled options menu
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context con = requireActivity().getApplicationContext();
		View RootView = inflater.inflate(R.layout.contacts_view, container, false);
		pref = requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		region = pref.getString("Region1","");
		// New page instances are made each time the view is created, and fragments, fragmentList
		// and the adapter all refer to these same objects.
		accountsFragment = new AccountsFragment();
		householdsFragment = new HouseholdFragment();
		
		// The host activity has to be an AppCompatActivity, or this cast throws before any styling
		// happens.
		actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
		actionBar.show();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#9775bc")));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setTitle("Contacts");

		// Initialize the ViewPager and set an adapter
		viewPager = (ViewPager) RootView.findViewById(ViewIds.viewpager);
		
		pagerAdapter = new TabPagerAdapter(getFragmentManager());
		
		fragments = new ArrayList<PageView>();
		fragments.add(accountsFragment);
		fragments.add(householdsFragment);
		// tabCount becomes 2 here; before this line it is 0, and getCount returns it.
		tabCount = fragments.size();
		for (int i = 0; i < tabCount; i++) {
			PageView frag = fragments.get(i);
			frag.showError(homeScreen);
			// Each PageView must also be a Fragment for this cast to succeed; adding in list order
			// keeps adapter positions equal to indices in fragments.
			pagerAdapter.fragmentList.add((Fragment) frag);
		}
	
		// The adapter is attached only after tabCount and fragmentList are filled, so the pager
		// sees both pages from the start.
		viewPager.setAdapter(pagerAdapter);

		// Bind the tabs to the ViewPager
		SlidingTabLayout slidingTab = (SlidingTabLayout) RootView.findViewById(ViewIds.sliding_tabs);
		slidingTab.setDistributeEvenly(true);
		slidingTab.setViewPager(viewPager);
		
		// Setting Custom Color for the Scroll bar indicator of the Tab View
				slidingTab.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
					@Override
					public int getIndicatorColor(int position) {
						// Every position gets the same indicator color.
						return Color.YELLOW; //returning the color using its constant
					}
					
				});

		// With tag "HH" the pager moves to index 1, the households tab; a null or any other tag
		// leaves it on accounts at index 0.
		if(tag != null) {
			if(tag.equals("HH")) {
				viewPager.setCurrentItem(1);
			}
		}

		slidingTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int position) {
			}
			@Override
			public void onPageSelected(int position) {
				// position is both the pager position and an index into fragments, so it must
				// be in 0..tabCount-1.
				viewPager.setCurrentItem(position);
				PageView nextPage =  fragments.get(position);
				slidingTab.setFocusable(true);
				// The newly selected page is told to show loading each time a tab is chosen,
				// including a return to a page seen before.
				nextPage.showLoading();
			}
		});
		return RootView;
	}

	/**
	 * Serves pages from fragmentList by position, but its count comes from the outer tabCount
	 * rather than the list size, so getItem fails with an index error if the two ever differ.
	 */
	public class TabPagerAdapter extends FragmentStatePagerAdapter {

		public List<Fragment> fragmentList;

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
			fragmentList = new ArrayList<Fragment>();
			
		}
		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}
		@Override
		public int getCount() {
			return tabCount;
		}
		/**
		 * Index 0 gives "Accounts" and 1 gives "Households", matching the order in which the
		 * fragments are added in onCreateView.
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			// Generate title based on item position
			return tabTitles[position];
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * A click on any view dismisses the fragment registered under the "PhoneContactsWB" tag, which
	 * must be a DialogFragment for the cast to succeed.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		((androidx.fragment.app.DialogFragment) getFragmentManager().findFragmentByTag("PhoneContactsWB")).dismiss();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Every navigation branch passes the ErrorInfo from getCurrentPage to dispatch and then
		// checks isError; privacy policy opens an anonymous screen with the message, the others
		// only log.
		ErrorInfo errorInfo;
		if (id == ViewIds.action_feedback) {
			
			BundleUtils.showFeedback(this.getFragmentManager(), "tablet_feedback");
			return true;
		}

		else if (id == ViewIds.action_privacy_policy) {
          errorInfo = super.getCurrentPage();
			super.dispatch("PrivacyPolicyScreen", null, errorInfo);
			if (errorInfo.isError()) {
				super.openAnonymousScreen("Unable to navigate to Privacy Policy Screen" + errorInfo.message , null, null);
			}
			return true;
		}
		// Terms of Use
		else if (id == ViewIds.action_terms_of_use) {
          errorInfo = super.getCurrentPage();
			super.dispatch("TermsOfUseScreen", null, errorInfo);
			if (errorInfo.isError()) {
				super.logEvent("Unable to navigate to TermsOfUseScreen, reason=" + errorInfo.message );
			}
			return true;
		}

		else if (id == ViewIds.action_settings) {
			return true;
		} else if (id == ViewIds.action_home) {
		  errorInfo = super.getCurrentPage();
			super.dispatch("DashBoardScreen", null, errorInfo);
			if (errorInfo.isError()) {
				super.logEvent("Unable to navigate to DashBoardScreen, reason=" + errorInfo.message );
			}
			return true;
		}
		else if (id == ViewIds.refresh) {
			int pageId = viewPager.getCurrentItem();
			// The pager position indexes fragments directly, relying on the add order set in
			// onCreateView.
			PageView pg = fragments.get(pageId);
			pg.reloadPage();
			return true;
		}  
		else if (id == ViewIds.RegionLabel) {
			return true;
		} 

		return false;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Region is set in onCreateView, so the item's title is the stored region or an empty
		// string.
		inflater.inflate(MenuRes.cntcts_menu, menu);
		menu.findItem(ViewIds.RegionLabel).setTitle(region);
	}
	
}
