/*
 * Base for screens that show a row of tabs above a swipeable pager; subclasses supply the tab
 * fragments, their titles and the heading text. onCreateView sets up the action bar, builds one
 * tab indicator per title and fills a TabPagerAdapter with the same fragment instances. It then
 * links the two: the pager reports page changes to the tab host, and selecting a tab moves the
 * pager, calls showLoading on that tab's fragment and then calls the onTabSelected hook. The
 * starting tab comes from the home screen name, from the LANDING_SCREEN_NAME bundle value, or from
 * the navigateTo extra in fake mode. updateAccountHeader and updateGroupHeader refresh the action
 * bar header from the session bundle, but only when the value has changed.
 */
package app.workbook;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.ui.contract.AppContext;
import app.ui.contract.Mark;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;

import com.solteto.nxlibrary.MaterialTabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is a base class for all the "Tab" container Fragments. Most of the actual work is done by the sub-classes.
 */
public abstract class TabWorkbookFragment extends ScreenFragment implements PageView, OnClickListener
 {
	/**
	 * Filled from getTabFragments; each element is cast to Fragment for the pager, so subclasses
	 * must return Fragment instances.
	 */
	public List<PageView> tabFragments;
	public MaterialTabHost tabHost;
	public ViewPager viewPager;
	public TabPagerAdapter pagerAdapter;
	/**
	 * Size of tabFragments; the indicator loop reads one title per tab, so tabTitles must hold at
	 * least this many entries.
	 */
	public int tabCount;
	public LinearLayout parentLayout;
	public ArrayList<String> tabTitles;

	public TextView headingView;
	public ActionBar actionBar;
	public ImageView searchButton, personButton;
	public Mark extrasSource;
	public TextView accShortNameView;
	public TextView accountNumberView;
	/**
	 * Set in onAttach; every tab selection calls restart on it.
	 */
	public AppContext appInstance3 = null;
	public String accountNumber = null;
	/**
	 * Last header values shown, compared in the update methods so that the header and the
	 * ON_ACCOUNT_CHANGE node change only when the value differs.
	 */
	public String lastAccountNumber = null;
	public String shortName = null;
	public String groupDescription = null;
	public String lastGroupDescription = null;
	public String pendingTitle = null, pendingSubtitle = null;
	/**
	 * Extras read from intentFactory in onCreateView; when fakeFlag is "true", navigateTo picks
	 * the starting page.
	 */
	public String fakeFlag, navigateTo;
	/**
	 * Returns the fragments shown in the tabs, in tab order.
	 */
	public abstract List<PageView> getTabFragments();
	public abstract ArrayList<String> getTabTitles();
	public abstract String getHeadingTitle();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the "tab" view for this fragment
		View rootView = inflater.inflate(R.layout.tab_common_workbook_view,
				container, false);
		// Clearing the last values makes the first header update after the view is rebuilt always
		// apply.
		lastAccountNumber = null;
		lastGroupDescription = null;

		extrasSource = intentFactory;
		if(extrasSource!=null){
			fakeFlag= ((ScreenIntent) extrasSource).getStringExtra("fake");
			navigateTo = ((ScreenIntent) extrasSource).getStringExtra("navigateTo");
		}
		tabFragments = getTabFragments();
		tabCount = tabFragments.size();
		tabTitles = getTabTitles();

		parentLayout = (LinearLayout) rootView
				.findViewById(R.id.parentlayot);
		ActionBar ab = ((AppCompatActivity) requireActivity()).getSupportActionBar();
		actionBar = ab;
		if (ab != null) { 
			ab.setElevation(0);
		}
		ab.show();
		ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00bfff")));
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayShowTitleEnabled(false);
		ab.setDisplayShowCustomEnabled(true);
		ab.setCustomView(R.layout.tab_comm_actionbar);
		// The heading, search and person views live in the custom action bar view, so it must be
		// set before these lookups.
		View viewActionBar = actionBar.getCustomView();
		headingView = (TextView) viewActionBar	.findViewById(R.id.heading);
		headingView.setText(getHeadingTitle());

		searchButton=(ImageView)viewActionBar.findViewById(R.id.id_tab_acc_search);	
		searchButton.setOnClickListener(this);
		personButton=(ImageView)viewActionBar.findViewById(R.id.id_ic_action_person);	

		tabHost = (MaterialTabHost) rootView
				.findViewById(android.R.id.tabhost);
		tabHost.setType(MaterialTabHost.TabType.LeftOffset);
		// Each spec's tag is the tab count before the tab is added, which is the tab's index as
		// text: "0", "1", and so on.
		for (int i = 0; i < tabCount; i++) {
			// Each tab indicator is a TextView inflated from the tab host's layout for its type
			CharSequence title = tabTitles.get(i);
			int layoutId = tabHost.getTabLayoutResource(tabHost.tabType);
			TextView tabView = (TextView) tabHost.inflater.inflate(layoutId, tabHost.tabWidget, false);
			tabView.setTag(title);
			tabView.setText(title);
			tabView.setTextSize(14);
			tabView.setBackgroundResource(R.drawable.mth_tab_widget_background_ripple);
			tabHost.addTab(tabHost.newTabSpec(String.valueOf(tabHost.tabWidget.getTabCount()))
					.setIndicator(tabView) 
					.setContent(android.R.id.tabcontent));
		}  
		// Fixed indices choose the starting tab: NotesScreen opens index 7, and the landing codes
		// Act, Tra, Wrk and Pro open indices 4, 6, 9 and 0.
		if (homeScreen.equals("NotesScreen"))
			tabHost.setCurrentTab(7);
		String landingScreenName = ((ScreenController) activity)
				.getBundle().getString("LANDING_SCREEN_NAME");

		if (landingScreenName != null
				&& landingScreenName.equalsIgnoreCase("Act"))
			tabHost.setCurrentTab(4);
		else if (landingScreenName != null
				&& landingScreenName.equalsIgnoreCase("Tra"))
			tabHost.setCurrentTab(6);
		else if (landingScreenName != null
				&& landingScreenName.equalsIgnoreCase("Wrk"))
			tabHost.setCurrentTab(9);
		else if (landingScreenName != null
				&& landingScreenName.equalsIgnoreCase("Pro"))
			tabHost.setCurrentTab(0);
		tabHost.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewDetachedFromWindow(View v) {}

            @Override
            public void onViewAttachedToWindow(View v) {
                // Once the tab host is attached, it is removed as a touch-mode listener of its
                // view tree observer.
                tabHost.getViewTreeObserver().removeOnTouchModeChangeListener(tabHost);
            }
        });
		viewPager = (ViewPager) rootView.findViewById(R.id.workbook_viewpager);
		pagerAdapter = new TabPagerAdapter(getFragmentManager());

		// Each fragment receives the home screen name through showError and is added in tab order,
		// so pager positions match tab indices.
		for (int i = 0; i < tabCount; i++) {
			Fragment frag = (Fragment) tabFragments.get(i);  
			((PageView) frag).showError(homeScreen);
			pagerAdapter.fragments.add(frag);

		}
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(tabHost);
		// An offscreen limit equal to the tab count keeps every page's fragment alive while the
		// user swipes.
		viewPager.setOffscreenPageLimit(tabCount);
		if ("true".equals(fakeFlag)) {
			// navigateTo is upper-cased before the lookup, so it matches only titles stored in
			// upper case; for example, "trade" finds "TRADE".
			String targetTitle = navigateTo.toUpperCase();
			int idx = tabTitles.indexOf(targetTitle);
			viewPager.setCurrentItem(idx);
		}
		// Arriving at TradeScreen from CHANGEORDER in fake mode disables the second tab indicator,
		// hides the search button and starts a fake drag on the pager.
		if ("true".equals(fakeFlag) && homeScreen.equals("TradeScreen")
			    && ((ScreenIntent) extrasSource).getStringExtra("fromView")!= null
			    && ((ScreenIntent) extrasSource).getStringExtra("fromView").equalsIgnoreCase("CHANGEORDER")) {
			    TabWidget tabWidget = tabHost.getTabWidget();
			    View searchView = tabWidget.getChildAt(1);
			    
			    searchView.setEnabled(false); 
			    searchButton.setVisibility(View.INVISIBLE);
			    searchButton.setVisibility(View.GONE);
			    viewPager.beginFakeDrag();
			   }
		if (homeScreen.equals("ACHRequestScreen")) {
			searchButton.setVisibility(View.INVISIBLE);
		}
		// when a tab is selected, show the corresponding page

		tabHost.setOnTabChangeListener(new MaterialTabHost.TabChangeListener() {

			@Override
			public void onTabSelected(int currentTab) {

				// Relies on onAttach having set appInstance3 earlier.
				appInstance3.restart();
				viewPager.setCurrentItem(currentTab);
				tabFragments.get(currentTab).showLoading();

				TabWorkbookFragment.this.onTabSelected(currentTab);
			}
		});
		
		// The pager is positioned separately from the tab host; here only NotesScreen, Act, Tra
		// and Wrk move it, and Pro does not.
		if (homeScreen.equals("NotesScreen"))					
			viewPager.setCurrentItem(7);

		if (landingScreenName != null
				&& landingScreenName.equalsIgnoreCase("Act")) 
			viewPager.setCurrentItem(4);
		else if (landingScreenName != null
				&& landingScreenName.equalsIgnoreCase("Tra")) 
			viewPager.setCurrentItem(6);
		else if (landingScreenName != null
				&& landingScreenName.equalsIgnoreCase("Wrk")) 
			viewPager.setCurrentItem(9);
		return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Asks for this fragment's options menu each time it resumes.
		setHasOptionsMenu(true);
	}
	/**
	 * Asks the fragment on the visible page to show its loading state again.
	 */
	public void refreshCurrentTab() {
		int currentTab = viewPager.getCurrentItem();

		((PageView) pagerAdapter.fragments.get(currentTab)).showLoading();
	}

	public class TabPagerAdapter extends FragmentStatePagerAdapter {

		public List<Fragment> fragments;

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
			fragments = new ArrayList<Fragment>();

		}

		@Override
		public int getCount() {
			// The count comes from tabCount, which equals fragments.size once onCreateView has
			// filled the list.
			return tabCount;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
	}

	/**
	 * Hook run after each tab selection; it does nothing here, and subclasses may override it.
	 */
	public void onTabSelected(final int position) {

	}

	@Override
	public void onClick(View view) {

		view.getId();

	}
	public void updateAccountHeader()
	{
		View viewActionBar = actionBar.getCustomView();
		accShortNameView = (TextView) viewActionBar
				.findViewById(R.id.acc_short_name);
		accountNumberView = (TextView) viewActionBar
				.findViewById(R.id.accountNumber);
		accountNumber = ((ScreenController) activity).getBundle().getString( "accountNumber");
		shortName = ((ScreenController) activity).getBundle().getString( "ShortName");
		// Empty strings and repeated values change nothing; for example, "123" passed twice
		// updates the header only on the first call. Only a null account number calls
		// onMissingAccount with "AC".
		if (accountNumber != null && !accountNumber.equals("") && 
				!accountNumber.equals(lastAccountNumber)) {
			lastAccountNumber = accountNumber;
			accountNumberView.setVisibility(View.VISIBLE);
			accountNumberView.setText("(" + accountNumber + ")");
			accShortNameView.setText(shortName);
			((ScreenController) activity) .addNode(featureName,
					"ON_ACCOUNT_CHANGE", null);
		} else if (accountNumber == null) {
			onMissingAccount("AC");
		}
	}
	public void updateGroupHeader()
	{
		View viewActionBar = actionBar.getCustomView();
		accShortNameView = (TextView) viewActionBar
				.findViewById(R.id.acc_short_name);
		accountNumberView = (TextView) viewActionBar
				.findViewById(R.id.accountNumber);

		groupDescription = ((ScreenController) activity).getBundle().getString("GROUP_DESCRIPTION");
		if (groupDescription != null && !groupDescription.equals("") && !groupDescription.equals(lastGroupDescription)) {
			lastGroupDescription = groupDescription; 
			accShortNameView.setText(lastGroupDescription);
			// A group header shows the description in the name slot and hides the account number
			// view.
			accountNumberView.setVisibility(View.GONE);
			((ScreenController) activity) .addNode(featureName,"ON_ACCOUNT_CHANGE", null);
		} else if (groupDescription == null) {
			// Only a null description calls onMissingAccount, here with "HH"; an empty description
			// changes nothing.
			onMissingAccount("HH");
		}
	}
	
	/**
	 * Called when no account or group is selected; subclasses may override.
	 */
	public void onMissingAccount(String accountType)
	{
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Stores the activity used by the bundle lookups and addNode calls above.
		this.activity = activity;
		appInstance3 = (AppContext) (activity.getApplication());
		if (appInstance3 == null) {
			Log.e("View.java", "AppInstance==null");
		}

	}

	@Override
	public boolean isVisible(String activeView) {
		// Reports this fragment as visible for every view name.
		return true;
	}

}
