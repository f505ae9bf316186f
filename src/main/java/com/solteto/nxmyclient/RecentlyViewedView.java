/*
 * Shows recently viewed accounts and households as two pages, each given a back-reference to this
 * screen. When the isTablet resource is set, the screen's dialog window is centred, the two pages
 * are added into two containers of the layout, and a cancel button dismisses it. Otherwise the
 * action bar is styled and the pages become tabs of a view pager under a sliding tab strip.
 * onCreate reads an optional TAG extra before the view is built, and "HH" opens the Households tab
 * first. The stored region labels a menu item, and menu selections go to other screens or open a
 * feedback dialog.
 */
package com.solteto.nxmyclient;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import alerts.fyi.FeedbackFormFragment;
import app.ui.contract.PageView;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.accounts.ui.BoolResources;
import app.accounts.ui.HouseholdRecentsScreen;
import app.accounts.ui.MenuResources;
import app.accounts.ui.RecentAccountsFragment;
import app.accounts.ui.ViewIds;

import com.solteto.netx360.R;
import com.solteto.nxcheckdeposit.widgets.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class RecentlyViewedView extends ScreenFragment implements View.OnClickListener{
	public RecentAccountsFragment accountsFragment;
	public HouseholdRecentsScreen householdsFragment;
	public ImageView cancelButton;
	public SharedPreferences prefs;
	public String region;
	/**
	 * Pages in tab order; index i pairs with tabTitles[i], so accounts is 0 and households is 1.
	 */
	public List<PageView> tabFragments;
	/**
	 * Set in onCreate from the TAG extra; stays null when there is no intent factory.
	 */
	public String tag = null;
	/**
	 * Page count the adapter reports; set from tabFragments.size(), which is 2.
	 */
	public int tabCount;
	public String[] tabTitles = {"Accounts", "Households"};
	public ViewPager viewPager;
	public TabPagerAdapter pagerAdapter;
	public ActionBar actionBar;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = this.getActivity().getApplicationContext();  
		View view = inflater.inflate(R.layout.recents_view, container, false);
		prefs= this.getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		region=prefs.getString("Region1", "");
		accountsFragment=new RecentAccountsFragment();
		accountsFragment.recentlyViewedView=this;
		householdsFragment=new HouseholdRecentsScreen();
		householdsFragment.recentlyViewedView=this;
		// The isTablet boolean resource picks between the dialog layout and the tabbed layout.
		if (getActivity().getResources().getBoolean(BoolResources.isTablet)) {
			Window window = getDialog().getWindow();
			// requestFeature has to run before content is added to the window, or Android throws.
			// The window is then centred with no x or y offset.
			window.requestFeature(Window.FEATURE_NO_TITLE);
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL;
			layoutParams.y = 0;
			layoutParams.x = 0;
			window.setAttributes(layoutParams);
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			transaction.add(ViewIds.id_accounts, accountsFragment);
			transaction.add(ViewIds.id_households, householdsFragment);
			// commitAllowingStateLoss adds the pages even after the activity state is saved, at
			// the cost of this transaction being lost if that state is restored.
			transaction.commitAllowingStateLoss();
			cancelButton = (ImageView) view.findViewById(ViewIds.id_cancel);
			// Only the tablet layout wires the cancel button, so onClick is reached only from it.
			cancelButton.setOnClickListener(this);
		} 
		else 
		{
			actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
			actionBar.show();
			actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00bfff")));
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setTitle("Recently Viewed");
			viewPager = (ViewPager) view.findViewById(ViewIds.viewpager);
			// The pages are this screen's own, as on tablets: they go when it goes.
			pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
			tabFragments = new ArrayList<PageView>();
			tabFragments.add(accountsFragment);
			tabFragments.add(householdsFragment);
			tabCount = tabFragments.size();
			// Each page gets homeScreen through showError before it joins the adapter. The cast to
			// Fragment needs every PageView here to also be a Fragment.
			for (int i = 0; i < tabCount; i++) {
				PageView page = tabFragments.get(i);
				page.showError(homeScreen);
				pagerAdapter.fragments.add((Fragment) page);
			}
			// The adapter is filled before it is attached, so the pager sees both pages from the
			// start.
			viewPager.setAdapter(pagerAdapter);
			// Find the sliding tab strip
			SlidingTabLayout slidingTabLayout = (SlidingTabLayout) view.findViewById(ViewIds.sliding_tabs);
			// Distribute the tabs evenly across the strip
			slidingTabLayout.setDistributeEvenly(true);
			// Attach the viewpager to the tab strip
			slidingTabLayout.setViewPager(viewPager);
			// Padding is in pixels: 48 on the left and right, none above or below.
			slidingTabLayout.setPadding(48, 0, 48, 0);
			slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
				@Override
				public int getIndicatorColor(int position) {
					// The same colour for every tab position.
					return Color.YELLOW;
				}
			});
			// A "HH" tag opens the Households tab
			if((tag != null)&&(tag.equals("HH")))
			{
				// Index 1 exists because the adapter was attached with two pages above.
				viewPager.setCurrentItem(1);
			}
		}
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// onCreate runs before onCreateView, so tag is already set for the HH check there.
		super.onCreate(savedInstanceState);
		if(this.intentFactory != null)
		{
			tag = ((ScreenIntent)this.intentFactory).getStringExtra("TAG");
		}
		// Without this, the options-menu callbacks below are not called for this fragment.
		this.setHasOptionsMenu(true);
		
	}
	
	/**
	 * An inner rather than static class, so it reads tabTitles and tabCount of the enclosing
	 * screen.
	 */
	public class TabPagerAdapter extends FragmentPagerAdapter {
		public List<Fragment> fragments;

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
			fragments = new ArrayList<Fragment>();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}

		@Override
		public int getCount() {
			// Uses tabCount rather than fragments.size(). Both are 2 after onCreateView, and they
			// must stay equal or getItem and getPageTitle index past their lists.
			return tabCount;
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instances built in onCreateView rather than new ones.
			return fragments.get(position);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int item_id = item.getItemId();
		if (item_id == ViewIds.action_feedback) {
			// The feedback dialog is shown either way; errorInfo only decides whether a failure is
			// logged.
			ErrorInfo errorInfo = getCurrentPage();
			FragmentManager fm = getFragmentManager();
			FeedbackFormFragment alertDialog=new FeedbackFormFragment();
			alertDialog.show(fm, "tablet_feedback");
			if (errorInfo.isError()) {
				logEvent(new StringBuilder("Unable to navigate to FeedbackScreen, reason=")
						.append(errorInfo.message).toString());
			}
			return true;
		} 			
		else if (item_id == ViewIds.action_privacy_policy) {
			ErrorInfo errorInfo = getCurrentPage();
			// dispatch fills errorInfo, so isError is checked after it; on failure a fallback
			// screen opens with the message.
			dispatch("PrivacyPolicyScreen", null, errorInfo);
			if (errorInfo.isError()) {
				String message = new StringBuilder("Unable to navigate to Privacy Policy Screen").append(errorInfo.message).toString();
				openAnonymousScreen(message, null, null);
			}
			return true;
		}
		else if (item_id == ViewIds.action_terms_of_use) {
			ErrorInfo errorInfo = getCurrentPage();
			dispatch("TermsOfUseScreen", null, errorInfo);
			if (errorInfo.isError()) {
				
				logEvent(new StringBuilder("Unable to navigate to TermsOfUseScreen, reason=")
						.append(errorInfo.message).toString());
				
			}
			return true;
		}	
		else if (item_id == ViewIds.action_settings) {
	    	// Consumed with no action.
	    	return true;
		}
		else if (item_id == ViewIds.action_home) {
			ErrorInfo errorInfo = getCurrentPage();
			dispatch("DashBoardScreen", null, errorInfo);
			if (errorInfo.isError()) {
				
				logEvent(new StringBuilder("Unable to navigate to DashBoardScreen, reason=")
						.append(errorInfo.message).toString());
				
			}
			return true;
		}
		else if(item_id == ViewIds.RegionLabel){
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		
		// Needs the dialog to have been shown under the tag RecentlyViewedView in this manager.
		// Otherwise the lookup returns null and dismiss throws.
		DialogFragment dialog = (DialogFragment) getFragmentManager().findFragmentByTag("RecentlyViewedView");
		dialog.dismiss();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(MenuResources.actionbar_context_menu_recents, menu);
		
		// Uses region as it was read in onCreateView.
		menu.findItem(ViewIds.RegionLabel).setTitle(region);
    }
}
