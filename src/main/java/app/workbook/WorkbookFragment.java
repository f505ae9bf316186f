/*
 * Hosts a set of pages in a ViewPager under an action bar, with a spinner naming each page;
 * subclasses supply the pages, their titles and the screen title. onCreateView builds everything
 * in one pass and wires spinner and pager together, so picking a title moves the pager and swiping
 * moves the spinner. The fragment also reacts to controller events. It refreshes an account or
 * group header from the controller's bundle and falls back to onMissingAccount when the value is
 * null. onAttach must run before selectPage, since it sets the application context that selectPage
 * restarts.
 */
package app.workbook;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import app.ui.contract.Node;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;

import java.util.ArrayList;
import java.util.List;

public abstract class WorkbookFragment extends ScreenFragment implements PageView,View.OnClickListener,
		AdapterView.OnItemSelectedListener, ViewPager.OnPageChangeListener {
	
	public WorkbookPagerAdapter pagerAdapter;
	public ViewPager viewPager;
	public Mark hostScreen;
	public ActionBar actionBar;
	public View rootView;
	public List<PageView> pages;
	public int pageCount;
	public TextView accountNumberView;
	public TextView accountShortName;
	public ArrayList<String> pageTitles;
	/**
	 * Both come from the host intent. With fakeFlag "true", the pager opens on the page whose
	 * title equals navigateTo.
	 */
	public String fakeFlag;
	public String navigateTo;
	public AppContext appInstance2=null; 
	public String accountNumber=null;
	public String shortName=null;
	public ArrayList<TextHolder> pageTitleItems;
	public String groupDescription=null;
	public ImageButton searchButton;
	public int selectedPosition=0;
	public NavigationAdapter spinnerAdapter;
	public Spinner spinner;
	/**
	 * These hold the values last shown, so the headers only redraw and notify when the value
	 * changes.
	 */
	public String lastAccountNumber=null;
	public String lastGroupDescription=null;
	public String extraValue = null; 
	public String extraText = null; 
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	 
	 @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		int pageIndex = 0;
		int currentPage = 0;
		rootView = inflater.inflate(R.layout.common_workbook_view, container, false);
		// Cleared so that the first header update after the view is recreated always redraws.
		lastAccountNumber = null;
		lastGroupDescription = null;
		hostScreen = intentFactory;
		if(hostScreen!=null) {
			
			fakeFlag= ((ScreenIntent)hostScreen).getStringExtra("fake");
			navigateTo= ((ScreenIntent)hostScreen).getStringExtra("navigateTo");
		}	
			
		// createPages and getPageTitles must return lists of equal length in the same order.
		// pageCount drives the adapter, while titles are read from pageTitles by index.
		pages = createPages();
		pageTitles = getPageTitles();
		pageCount = pages.size();
		
		actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
		
		actionBar.show();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00bfff")));
		
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(getScreenTitle());
	
		LinearLayout spinnerView = (LinearLayout)rootView.findViewById(ViewIds.spinnerView); 
		spinnerView.setVisibility(View.VISIBLE);
		
		pageTitleItems = new ArrayList<TextHolder>();
		for (int i = 0; i < pageTitles.size(); i++) {
			String title=pageTitles.get(i);
			pageTitleItems.add(new TextHolder(title));
		}	
	
		// styler is this fragment, whose onTextChanged colours the row at selectedPosition.
		spinnerAdapter = new NavigationAdapter(requireActivity(),pageTitleItems);
		spinnerAdapter.styler = this;
		spinner = ((Spinner)rootView.findViewById(ViewIds.spinnerDropDown));
		spinner.setAdapter(spinnerAdapter);
		spinner.setOnItemSelectedListener(this);
		
		// NotesScreen opens on index 6, so such a workbook needs at least seven pages.
		if(homeScreen.equals("NotesScreen")){
			spinner.setSelection(6);	
		}
		
		viewPager = (ViewPager) rootView.findViewById(ViewIds.workbook_viewpager);
		
		// Each page receives the home screen and is added in order, so fragments index i matches
		// page i. An offscreen limit equal to pageCount keeps every page alive once it has been
		// created.
		pagerAdapter = new WorkbookPagerAdapter(getFragmentManager());
		for(; pageIndex < pageCount; pageIndex++) {
			PageView workBookView = pages.get(pageIndex);
			workBookView.showError(homeScreen);
			pagerAdapter.fragments.add((Fragment) workBookView);
		}
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOffscreenPageLimit(pageCount);
		
		viewPager.addOnPageChangeListener(this);
		searchButton = (ImageButton)rootView.findViewById(ViewIds.search_button);
		searchButton.setOnClickListener(this);
		
		// If navigateTo names no title, indexOf gives -1, which ViewPager clamps to the first
		// page.
		if("true".equals(fakeFlag)){
			currentPage = pageTitles.indexOf(navigateTo);				
			viewPager.setCurrentItem(currentPage);			
		}
		
		if(homeScreen.equals("NotesScreen")){
			viewPager.setCurrentItem(6);	
		}
		
		// Search is removed from the layout only for a fake TradeScreen reached from CHANGEORDER.
		// ACHRequestScreen keeps the button's space by using INVISIBLE.
		if("true".equals(fakeFlag) && homeScreen.equals("TradeScreen")){
			if(((ScreenIntent)hostScreen).getStringExtra("fromView") != null)
			{
				if(((ScreenIntent)hostScreen).getStringExtra("fromView").equalsIgnoreCase("CHANGEORDER")){
					searchButton.setVisibility(View.INVISIBLE);
					searchButton.setVisibility(View.GONE);
				}
			}
		}
		
		if(homeScreen.equals("ACHRequestScreen")){
			searchButton.setVisibility(View.INVISIBLE);
		}
		
		return rootView;
	}

	@Override
	public boolean acceptsEvent(String observerFeature,String eventType) {
		boolean result = false;
		if(eventType.equals("SET_TITLE")) {
			result = true;
		}
		if(eventType.equals("SYSTEM_SCREEN_CHANGED")) {
			result = true;
		}
		if(eventType.equals("ACCT_NUM_CHANGED")) {
			result = true;
		}
		
		return result;
	}
	
	@Override
	public boolean deliversOnUiThread(String observerFeature,String eventType) {
		boolean result = false;
		if(eventType.equals("SET_TITLE")) {
			result = true;
		}	
		if(eventType.equals("ACCT_NUM_CHANGED")) {
			result = true;
		}
		return result;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// Stored before selectPage so onTextChanged highlights the chosen row.
		selectedPosition=position;
		selectPage(position);
		
	}
	
	@Override
	public void onTextChanged(TextView textView, int selectedPosition) {
		if (selectedPosition == this.selectedPosition) {
			textView.setTextColor(getResources().getColor(R.color.selectedcolor));
		}
	}
	
	/**
	 * Swiping updates the spinner. When the position changes, the spinner reports it to
	 * onItemSelected, which runs selectPage for the same index.
	 */
	@Override
	public void onPageSelected(int position) {
		spinner.setSelection(position);
	}
	
	public abstract ArrayList<String> getPageTitles();
	
	public abstract List<PageView> createPages();
	
	public abstract String getScreenTitle();
	
	@Override
	public boolean isVisible(String fragmentTag) {
		return true; 
	}
	
	/**
	 * Returns the fragments held in its list rather than creating new ones. getCount relies on
	 * pageCount, so fragments and pageTitles must each hold pageCount entries.
	 */
	public class WorkbookPagerAdapter extends FragmentStatePagerAdapter {

		public List<Fragment> fragments = new ArrayList<Fragment>();
		
		public WorkbookPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return pageTitles.get(position);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
	
	}

	
	@Override
	public void onClick(View view) {
		view.getId();
	}
	
	public void refreshCurrentPage() {
		// The pager's current index is used directly into fragments, which onCreateView filled in
		// page order.
		int currentPageIndex = viewPager.getCurrentItem();
		PageView page = (PageView) pagerAdapter.fragments.get(currentPageIndex);
		page.showLoading();
	}
	
	public void selectPage(int pageIndex) {
		
		// Needs onAttach to have run so appInstance2 is set, and pageIndex must lie within pages.
		appInstance2.restart();
		// Animates to the page, then asks that page to show loading and gives subclasses the
		// onPageChanged hook.
		viewPager.setCurrentItem(pageIndex, true);	
		pages.get(pageIndex).showLoading();

		onPageChanged(pageIndex);
	}
	
	@Override
    public void onPageScrollStateChanged(int state) {
    }
	
	public void onPageChanged(int selectedPage) {
		// Hook for subclasses; empty here.
	}
	
	 @Override
     public void onNothingSelected(final AdapterView<?> adapterView) {
     }
	 
	public void onMissingAccount(final String featureName) {
			// Hook for subclasses; empty here.
	}
	 
	 /**
	  * Reads the account from the controller bundle on every call. It redraws and sends
	  * ON_ACCOUNT_CHANGE only when the number is non-empty and differs from the last one, so "123"
	  * followed by "123" changes nothing. A null number reports a missing "AC" account, while an
	  * empty string does nothing.
	  */
	 public void updateAccountHeader(){
		
		accountShortName = ((TextView)rootView.findViewById(ViewIds.acc_short_name));
		accountNumberView = ((TextView)rootView.findViewById(ViewIds.accountNumber));
		
		accountNumber = ((ScreenController)activity).getBundle().getString("accountNumber");
		shortName = ((ScreenController)activity).getBundle().getString("ShortName"); 
		
		if(accountNumber!=null&&!accountNumber.equals("")&&!accountNumber.equals(lastAccountNumber)) {
			lastAccountNumber = accountNumber;
			accountNumberView.setText(new StringBuilder("(").append(accountNumber).append(")").toString());
			accountShortName.setText(shortName);
			((ScreenController)activity).addNode(featureName,"ON_ACCOUNT_CHANGE",null);
		} else if(accountNumber==null) {
			onMissingAccount("AC"); 
		} 
						
	}
	 /**
	  * Follows the same rule for the group. A new non-empty description fills the short-name slot,
	  * the number slot is blanked and ON_ACCOUNT_CHANGE is sent; null reports a missing "HH"
	  * group.
	  */
	 public void updateGroupHeader(){
			accountShortName = ((TextView)rootView.findViewById(ViewIds.acc_short_name));
			accountNumberView = ((TextView)rootView.findViewById(ViewIds.accountNumber));
			groupDescription = ((ScreenController)activity).getBundle().getString("GROUP_DESCRIPTION");
			if(groupDescription!=null&&!groupDescription.equals("")&&!groupDescription.equals(lastGroupDescription)) {
				lastGroupDescription = groupDescription;			
				accountShortName.setText(lastGroupDescription);
				accountNumberView.setText(" ");
				((ScreenController)activity).addNode(featureName,"ON_ACCOUNT_CHANGE",null);
			} else if(groupDescription==null) {
				onMissingAccount("HH"); 
			}			
					
	 }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// The cast requires the application to implement AppContext. A null result is only logged,
		// but selectPage needs it non-null.
		appInstance2 = (AppContext)activity.getApplication();
		if(appInstance2 == null) {
			android.util.Log.e("View.java","AppInstance==null");
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setHasOptionsMenu(true);
		// actionBar is set in onCreateView, so this relies on the view having been created; any
		// custom navigation view is hidden.
		View customNav= actionBar.getCustomView();
		if(customNav!=null){
			customNav.setVisibility(View.INVISIBLE);
		}
		
	}

	@Override
	public void bindNode(String type,String subtype,Node node) {
		// Any exception from a handler is logged and swallowed, so it does not propagate to the
		// caller.
		try {	
			if(subtype.equals("SET_TITLE")) {
				node.getAttribute("TITLE");
				return;
			}
			if(subtype.equals("SYSTEM_SCREEN_CHANGED")) {
				logWarning("eventReceived","Screen changed to: "+node.getAttribute("SCREEN_NAME"));
			}
			// Reads the number from the controller bundle rather than from the node and shows it
			// in parentheses, as "(123)", without updating lastAccountNumber.
			if(subtype.equals("ACCT_NUM_CHANGED")) {
				accountNumberView.setText(new StringBuilder("(").append(((ScreenController)activity).getBundle().getString("accountNumber")).append(")").toString());
			}	
			} catch(Exception e) {
				Log.e("Exception","Exception caught",e);
			}
		
			}
	
	

}
