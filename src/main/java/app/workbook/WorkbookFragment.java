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

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import b.l.a.r;

import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.ui.contract.AppContext;
import app.ui.contract.Mark;
import app.ui.contract.Node;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;

import java.util.ArrayList;
import java.util.List;

/**
 * Base screen that puts subclass pages in a ViewPager, with a spinner of page titles for
 * navigation. Subclasses supply pages, titles and the screen title.
 */
public abstract class WorkbookFragment extends ScreenFragment implements PageView,View.OnClickListener,
		AdapterView.OnItemSelectedListener, ViewPager.h {
	
	public WorkbookPagerAdapter pagerAdapter;
	public ViewPager viewPager;
	public Mark hostScreen;
	public b.b.k.a_2 actionBar;
	public View rootView;
	public List<PageView> pages;
	public int pageCount;
	public TextView accountNumberView;
	public TextView accountShortName;
	public ArrayList<String> pageTitles;
	public String fakeFlag;
	public String navigateTo;
	public AppContext appInstance2=null; 
	public String accountNumber=null;
	public String shortName=null;
	public ArrayList<TextHolder> accountItems;
	public String groupDescription=null;
	public ImageButton searchButton;
	public int selectedPosition=0;
	public NavigationAdapter spinnerAdapter;
	public Spinner spinner;
	public String lastAccountNumber=null;
	public String lastGroupDescription=null;
	public String extraValue = null; 
	public String extraText = null; 
	
	@Override
	public void E(int position, float positionOffset, int positionOffsetPixels) {
	}
	 
	 @Override
	public View M1(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		int pageIndex = 0;
		int currentPage = 0;
		rootView = inflater.inflate(LayoutRes.common_workbook_view, container, false);
		hostScreen = intentFactory;
		if(hostScreen!=null) {
			
			fakeFlag= ((ScreenIntent)hostScreen).getStringExtra("fake");
			navigateTo= ((ScreenIntent)hostScreen).getStringExtra("navigateTo");
		}	
			
		// pages and pageTitles must match in length and order. The spinner uses titles, the pager
		// uses pages, and the adapter reads titles by pager position.
		pages = createPages();
		pageTitles = getPageTitles();
		pageCount = pages.size();
		
		actionBar = ((AppCompatActivity) f1()).U();
		
		actionBar.A();
		actionBar.m(new ColorDrawable(Color.parseColor("#00bfff")));
		
		actionBar.p(true);
		actionBar.v(true);
		actionBar.r(false);
		actionBar.s(true);
		actionBar.y(getScreenTitle());
	
		LinearLayout spinnerView = (LinearLayout)rootView.findViewById(ViewIds.spinnerView); 
		spinnerView.setVisibility(View.VISIBLE);
		
		accountItems = new ArrayList<TextHolder>();
		for (int i = 0; i < pageTitles.size(); i++) {
			String Title=pageTitles.get(i);
			accountItems.add(new TextHolder(Title));
		}	
	
		spinnerAdapter = new NavigationAdapter(f1(),accountItems);
		spinnerAdapter.styler = this;
		spinner = ((Spinner)rootView.findViewById(ViewIds.spinnerDropDown));
		spinner.setAdapter(spinnerAdapter);
		spinner.setOnItemSelectedListener(this);
		
		// NotesScreen opens on index 6, so it needs at least seven pages.
		if(homeScreen.equals("NotesScreen")){
			spinner.setSelection(6);	
		}
		
		viewPager = (ViewPager) rootView.findViewById(ViewIds.workbook_viewpager);
		
		pagerAdapter = new WorkbookPagerAdapter(s_2);
		for(; pageIndex < pageCount; pageIndex++) {
			PageView workBookView = pages.get(pageIndex);
			workBookView.showError(homeScreen);
			pagerAdapter.fragments.add((Fragment) workBookView);
		}
		viewPager.setAdapter(pagerAdapter);
		// A limit equal to the page count keeps every page created while swiping.
		viewPager.setOffscreenPageLimit(pageCount);
		
		viewPager.b(this);
		searchButton = (ImageButton)rootView.findViewById(ViewIds.search_button);
		searchButton.setOnClickListener(this);
		
		// A navigateTo missing from the titles gives indexOf -1, and ViewPager treats that as the
		// first page.
		if("true".equals(fakeFlag)){
			currentPage = pageTitles.indexOf(navigateTo);				
			viewPager.setCurrentItem(currentPage);			
		}
		
		// Runs after the fakeFlag jump, so for NotesScreen page 6 wins.
		if(homeScreen.equals("NotesScreen")){
			viewPager.setCurrentItem(6);	
		}
		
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
	public boolean matches2(String observerFeature,String eventType) {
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
	public boolean sameValue(String observerFeature,String eventType) {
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
		// Stored before selectPage so onTextChanged2 highlights the chosen row.
		selectedPosition=position;
		selectPage(position);
		
	}
	
	@Override
	public void onTextChanged2(TextView textView, int selectedPosition) {
		// Only the selected row is recolored. Other rows keep the color they already have.
		if (selectedPosition == this.selectedPosition) {
			textView.setTextColor(s1().getColor(ColorRes.selectedcolor));
		}
	}
	
	@Override
	public void t0(int position) {
		spinner.setSelection(position);
	}
	
	public abstract ArrayList<String> getPageTitles();
	
	public abstract List<PageView> createPages();
	
	public abstract String getScreenTitle();
	
	@Override
	public boolean isVisible(String fragmentTag) {
		return true; 
	}
	
	public class WorkbookPagerAdapter extends r {

		public List<Fragment> fragments = new ArrayList<Fragment>();
		
		public WorkbookPagerAdapter(b.l.a.i fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int c() {
			return pageCount;
		}

		@Override
		public CharSequence d(int position) {
			return pageTitles.get(position);
		}

		@Override
		public Fragment k(int position) {
			return fragments.get(position);
		}
	
	}

	
	@Override
	public void onClick(View view) {
		view.getId();
	}
	
	public void refreshCurrentPage() {
		// The pager's current index is used directly into fragments, which M1 filled in page
		// order.
		int currentPageIndex = viewPager.getCurrentItem();
		PageView page = (PageView) pagerAdapter.fragments.get(currentPageIndex);
		page.showLoading();
	}
	
	public void selectPage(int pageIndex) {
		
		// Needs E1 to have run so appInstance2 is set, and pageIndex must lie within pages.
		appInstance2.restart();
		viewPager.w=false;
		viewPager.y(pageIndex, true, false);	
		pages.get(pageIndex).showLoading();

		onPageChanged(pageIndex);
	}
	
	@Override
    public void a0(int state) {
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
	 
	 public void updateAccountHeader(){
		
		accountShortName = ((TextView)rootView.findViewById(ViewIds.acc_short_name));
		accountNumberView = ((TextView)rootView.findViewById(ViewIds.accountNumber));
		
		accountNumber = ((ScreenController)activity).getBundle().getValue("accountNumber");
		shortName = ((ScreenController)activity).getBundle().getValue("ShortName"); 
		
		// Header and ON_ACCOUNT_CHANGE fire only for a non-empty number that differs from the last
		// one shown. A null number calls onMissingAccount("AC"). An empty string does nothing.
		if(accountNumber!=null&&!accountNumber.equals("")&&!accountNumber.equals(lastAccountNumber)) {
			lastAccountNumber = accountNumber;
			accountNumberView.setText(new StringBuilder("(").append(accountNumber).append(")").toString());
			accountShortName.setText(shortName);
			((ScreenController)activity).addNode(featureName,"ON_ACCOUNT_CHANGE",null);
		} else if(accountNumber==null) {
			onMissingAccount("AC"); 
		} 
						
	}
	 public void updateGroupHeader(){
			accountShortName = ((TextView)rootView.findViewById(ViewIds.acc_short_name));
			accountNumberView = ((TextView)rootView.findViewById(ViewIds.accountNumber));
			groupDescription = ((ScreenController)activity).getBundle().getValue("GROUP_DESCRIPTION");
			// Same rule as the account header, keyed on the group description. The account number
			// field is blanked to a single space. A null description calls onMissingAccount("HH").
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
	public void E1(Activity activity) {
		super.E1(activity);
		this.activity = activity;
		// The application must be an AppContext for this cast to succeed.
		appInstance2 = (AppContext)activity.getApplication();
		if(appInstance2 == null) {
			android.util.Log.e("View.java","AppInstance==null");
		}
		
	}

	@Override
	public void I1(Bundle savedInstanceState) {
		super.I1(savedInstanceState);
		t2(true);
	}
	
	@Override
	public void c2() {
		F=true;
		t2(true);
		View customNav= actionBar.d();
		// A custom navigation view, if the action bar has one, is hidden while this screen is
		// resumed.
		if(customNav!=null){
			customNav.setVisibility(View.INVISIBLE);
		}
		
	}

	@Override
	public void bindNode(String type,String subtype,Node node) {
		// Any exception while handling a node is logged and goes no further.
		try {	
			if(subtype.equals("SET_TITLE")) {
				node.getAttribute("TITLE");
				return;
			}
			if(subtype.equals("SYSTEM_SCREEN_CHANGED")) {
				logWarning("eventReceived","Screen changed to: "+node.getAttribute("SCREEN_NAME"));
			}
			if(subtype.equals("ACCT_NUM_CHANGED")) {
				accountNumberView.setText("alexdoe");
			}	
			} catch(Exception e) {
				Log.e("Exception","Exception caught",e);
			}
		
			}
	
	

}
