/*
 * Hosts a two-tab pager holding a single deposit page and a split deposit page, and links each
 * page back to this view through its workbookView field. When the app name is not NetX360, onPause
 * records whether the app left the foreground, and onResume then calls pingKeepAlive once.
 * pingKeepAlive copies WebView cookies into the session token and passes a KeepAliveService
 * connector's request to disconnect, with KeepAliveHandler receiving the reply. Activity results
 * reach the pages only through onActivityResult, which forwards each one to every child fragment.
 */
package com.solteto.nxcheckdeposit.views;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.fragment.app.DialogFragment;

import app.checkdeposit.bridge.CheckDepositFragment;
import app.checkdeposit.bridge.SplitCheckFragment;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ScreenFragment;
import app.model.CheckData;
import app.model.ReasonItem;
import app.checkdeposit.resources.MenuResources;
import app.checkdeposit.resources.ViewIds;
import app.res.BoolRes;
import app.ui.contract.Connector;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;

import com.solteto.netx360.R;
import com.solteto.nxcheckdeposit.widgets.SlidingTabLayout;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CheckDepositWorkbookView extends ScreenFragment implements PageView {

	/**
	 * Titles are read by position, so their order must match the order pages are added to the
	 * adapter: single first, split second.
	 */
	public String[] tabTitles = new String[] { "SINGLE DEPOSIT", "SPLIT DEPOSIT" };
	public ViewPager pager;
	public String logoutServlet = "c/portal/logout";
	public CheckDepositFragment singleDepositPage;
	public SplitCheckFragment splitDepositPage;
	public SharedPreferences prefs;
	public String regionName;
	public Boolean appInBackground = false;
	public List<ReasonItem> pendingItems;
	public List<ReasonItem> completedItems;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_check_deposit_workbook_view, container, false);
		prefs = requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		// The region name becomes the region menu item's title in onCreateOptionsMenu; an empty
		// string is used when none is stored.
		regionName = prefs.getString("Region1", "");
		if(appInstance.getAppName()!=null && appInstance.getAppName().equals("NetX360")) {
			ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
			actionBar.show();
			actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00bfff")));
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setTitle("Check Deposit");
			actionBar.setDisplayShowCustomEnabled(false);
		}

		pager = (ViewPager) rootView.findViewById(ViewIds.pager);
		TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
		// Pages created here get their back links set now. If the fragment manager restores other
		// instances later, TabPagerAdapter.instantiateItem rewires those.
		singleDepositPage = new CheckDepositFragment();
		singleDepositPage.homeScreen = homeScreen;
		singleDepositPage.workbookView = this;

		adapter.fragments.add(singleDepositPage);
		
		splitDepositPage = new SplitCheckFragment();
		splitDepositPage.workbookView = this;
		adapter.fragments.add(splitDepositPage);

		pager.setAdapter(adapter);

		SlidingTabLayout tabs = (SlidingTabLayout) rootView.findViewById(ViewIds.tabs);

		// Tablets keep natural tab widths, while phones spread the two tabs across the full width.
		if(requireActivity().getResources().getBoolean(BoolRes.isTablet)){
			tabs.setDistributeEvenly(false);
		}else{
			tabs.setDistributeEvenly(true);
		}
		tabs.setViewPager(pager);
		
		tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
			@Override
			public int getIndicatorColor(int position) {
				// Every tab position gets the same fully opaque yellow indicator, ARGB 0xFFFFFF00.
				return 0xFFFFFF00;
			}
		});

		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The background check runs only for app names other than NetX360, the same condition
		// onResume and pingKeepAlive use.
		if(!appInstance.getAppName().equals("NetX360")) {
			boolean iisAppInBackground = true;
			Context context = appInstance.getAppContext();
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
			// The app counts as foregrounded if any foreground-importance process lists this
			// package. Otherwise the flag stays true, and the next onResume pings.
			for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
				if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					for (String activeProcess : runningAppProcessInfo.pkgList) {
						if (activeProcess.equals(context.getPackageName())) {
							iisAppInBackground = false;
						}
					}
				}
			}
			appInBackground = iisAppInBackground;
		}
	}

	@Override
	public void onResume(){
		super.onResume();
		if(!appInstance.getAppName().equals("NetX360")) {
			// The flag is cleared after the ping, so only the first resume after a background stay
			// triggers one.
			if (appInBackground) {
				//call keep alive
				pingKeepAlive();
				appInBackground = false;
			}
		}
	}

	/**
	 * Restores the single deposit page to empty: camera placeholders, no account, amount or reason,
	 * today's date, reason disabled; split state is reset too.
	 */
	public void resetForm() {
		// Both image views get the same camera placeholder. The page's views must already exist,
		// since its widgets are used directly.
		CheckDepositFragment page = singleDepositPage;
		Drawable frontDrawable = page.getResources().getDrawable(R.drawable.btn_camera);
		Drawable backDrawable = page.getResources().getDrawable(R.drawable.btn_camera);
		page.frontImage.setImageDrawable(frontDrawable);
		page.backImage.setImageDrawable(backDrawable);
		page.accountNumber = null;
		page.amountText.setText(null);
		page.accountText.setText(null);
		page.reasonText.setText(null);
		page.reasonText.setEnabled(false);
		Date time = Calendar.getInstance().getTime();
		String today = page.dateFormat.format(time);
		page.receivedDateText.setText(today);
		// A null data holder is skipped; the split page is reset either way.
		CheckData checkData = page.dataHolder;
		if (checkData != null) {
			checkData.reset();
		}
		splitDepositPage.resetSplitState();
	}

	/**
	 * Each cookie piece for the base url is passed to setSessionToken in turn, so the
	 * last one set is the one that remains.
	 */
	public void pingKeepAlive(){
		if(!appInstance.getAppName().equals("NetX360")) {
			// Cookies are read for the version string, the same base url the check deposit web
			// view sets them for.
			CookieManager cookieManager = CookieManager.getInstance(); String baseUrl =  appInstance.getVersion();
			String cookies = cookieManager.getCookie(baseUrl);
			// With no cookies stored, the session token is left as it is, and the keep-alive still
			// goes ahead.
			if (cookies != null) {
				String[] splitCookies = cookies.split(";");
				for (int i = 0; i < splitCookies.length; i++) {
					appInstance.setSessionToken(splitCookies[i]);
				}
				CookieSyncManager.getInstance().sync();
			}
			ErrorInfo status = getCurrentPage();
			Connector connector = createPage("KeepAliveService", status);
			// When the current status reports an error, it is shown through openPage and a
			// snackbar carrying its message, and nothing is sent.
			if (status.isError()) {
				openPage("onClick()", status);
				showSnackbar(status.message, getView(), null);
			} else {
				// KeepAliveHandler is created on the calling thread, so that thread's Looper
				// receives the reply.
				connector.disconnect(connector.getRequest(), new KeepAliveHandler());
			}
		}
	}
	
	/**
	 * Receives the keep-alive reply as a SessionState in message.obj.
	 */
	public class KeepAliveHandler extends Handler {

		@Override
		public void handleMessage(Message message) {
			try {
				SessionState state = (SessionState) message.obj;
				// A ready state with HTTP 302 reaches the throw null below, which raises a
				// NullPointerException that the catch passes to reportError. Any other reply is
				// ignored. An obj that is not a SessionState fails the cast and is reported the
				// same way.
				if (state.isReady() && state.getListener().code == HttpURLConnection.HTTP_MOVED_TEMP) {
					appInstance.getVersion();
					String logoutUrl = logoutServlet;
					appInstance.getSessionCookies();
					throw null;
				}
			} catch (Exception e) {
				reportError("handleMessage()", e);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Each result goes to every child fragment, so each page must ignore request codes that
		// are not its own.
		for (Fragment frag : getChildFragmentManager().getFragments()) {
			frag.onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Required for onCreateOptionsMenu to be called for this fragment.
		setHasOptionsMenu(true);
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(MenuResources.context_menu, menu);
		MenuItem item = menu.findItem(ViewIds.RegionLabel);
		item.setTitle(regionName);
	}

	public Fragment findFragmentByName(String name) {
		for (Fragment frag : getChildFragmentManager().getFragments()) {
			String className = frag.getClass().getName();
			// Matches when name appears after the first character of the fully qualified class
			// name. For example, SplitCheckFragment is found at index 24 of
			// app.checkdeposit.bridge.SplitCheckFragment. The first match in the manager's list
			// wins, and null means none matched.
			if (className.lastIndexOf(name) > 0) {
				return frag;
			}
		}
		return null;
	}

	public class TabPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Holds the pages by position; getItem, getCount and instantiateItem all index into it.
		 */
		public List<Fragment> fragments;

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
			fragments = new ArrayList<Fragment>();
		}

		@Override
		public Fragment getItem(int i) {
			return fragments.get(i);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int i) {
			Fragment fragment = (Fragment) super.instantiateItem(container, i);
			if (fragment != fragments.get(i)) {
				// A page restored by the fragment manager replaces the one created in onCreateView.
				if (fragment instanceof CheckDepositFragment) {
					singleDepositPage = (CheckDepositFragment) fragment;
					singleDepositPage.homeScreen = homeScreen;
					singleDepositPage.workbookView = CheckDepositWorkbookView.this;
				} else if (fragment instanceof SplitCheckFragment) {
					splitDepositPage = (SplitCheckFragment) fragment;
					splitDepositPage.workbookView = CheckDepositWorkbookView.this;
				}
				// Storing the live instance keeps getItem and the workbook's page fields pointing
				// at the fragment the pager actually shows.
				fragments.set(i, fragment);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// position must be 0 or 1, matching the two entries in tabTitles.
			return tabTitles[position];
		}
	}
}
