/*
 * Shows a dialog that lists order violations and lets the user acknowledge them or close the
 * dialog. Its input arrives through argsMap, which onCreate reads from the screen intent and
 * onStart unpacks. onStart also sizes the window and places a ConfigSectionFragment, with this
 * fragment as its data source, into violationsContainer. getLinkedRows copies each violation's
 * type and message into violationRows, and getListMaps turns those rows into maps keyed by view
 * ID. onClick either hands order details to ackFragment and calls cancelOrder, or dismisses
 * dialogs by tag.
 */
package app.account.search;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.ui.contract.SessionState;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ViolationFragment extends ScreenFragment {
	
	public Button ackButton;
	public ImageView backButton;
	public TextView violationLabel;
	public View rootView;
	
	/**
	 * violationList holds the raw entries taken from argsMap's "list" key; violationRows holds the
	 * two-key copies built from them. onStart sets both back to null.
	 */
	public LinkedList<HashMap<String, String>> violationList = null;
	public LinkedList<HashMap<String, String>> violationRows = null;
	
	public String code;
	public String violationType;
	/**
	 * Only read in onCreateView, so it must be set before the view is created for the button to
	 * show "OK". With that label, clicks go to the dismiss branch in onClick.
	 */
	public boolean useOkLabel = false;
	public SessionState response;
	public HashMap argsMap;
	
	/**
	 * Whoever opens this dialog must assign this. onClick dereferences it on every click and uses
	 * its fragment manager to find the dialogs to dismiss.
	 */
	public OrderDetailFragment ackFragment;

	public SectionConfig listConfig = new SectionConfig();
	public ConfigSectionFragment listFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Phones get a frameless, full-screen style. Tablets keep the default dialog style and are
		// sized in onStart instead.
		if(!getActivity().getResources().getBoolean(ResourceIds.isTablet))
		{
			setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
		}
		// argsMap is filled only here, and onStart and onClick read it without a null check. The
		// fragment therefore needs an intentFactory carrying a ScreenIntent.
		if(intentFactory != null) {
		     argsMap = (HashMap) ((ScreenIntent)intentFactory).paramMap; // arg has the keys and values.
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		rootView = inflater.inflate(R.layout.violation_view, container,false);
		violationLabel = (TextView)rootView.findViewById(ViewIds.id_violation_to_display);
        backButton = (ImageView)rootView.findViewById(ViewIds.violation_back);
        backButton.setOnClickListener(this);
        
        ackButton = (Button)rootView.findViewById(ViewIds.id_violation_ack_send);
        ackButton.setOnClickListener(this);
        
	    if(useOkLabel)
	    {
	        ackButton.setText("OK");	    	
	    }
		
		// requestFeature must run before the dialog's content is installed, which is why it runs
		// here rather than in onStart.
		final Window window = getDialog().getWindow();
	    window.requestFeature(Window.FEATURE_NO_TITLE);
	    WindowManager.LayoutParams params = window.getAttributes();
	    params.x = 0;
	    // The 400 by 300 size is provisional. onStart replaces width and height from the display
	    // metrics before the dialog is shown, so only the top gravity and the zero offsets remain
	    // in effect.
	    params.width = 400;
	    params.height = 300;
	    params.y = 0;
	    params.gravity = Gravity.TOP;

	    window.setAttributes(params);	
		return rootView;
	}
	
	@Override
	public void onStart(){
		
		// Clearing both lists makes the next getLinkedRows call build its rows afresh from argsMap
		// instead of appending to the rows from an earlier start.
		violationList = null;
		violationRows = null;
		final WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		
		// Tablets get a 300-pixel margin in each dimension; for example, a 1280 by 800 display
		// gives a 980 by 500 dialog.
		if(getActivity().getResources().getBoolean(ResourceIds.isTablet))
		{
			params.width = metrics.widthPixels - 300;
			params.height = metrics.heightPixels - 300;		
		}
		else
		{
			params.width = metrics.widthPixels;
			params.height = metrics.heightPixels;		
		}
		
        // The attributes must be applied before super.onStart, which is where DialogFragment shows
        // the dialog.
        getDialog().getWindow().setAttributes(params);
         	
        super.onStart();
        
		// Expects "code" and "violationType" as Strings, "list" as a LinkedList and "response" as
		// a SessionState. A value of another class fails here with ClassCastException; the list's
		// element types are not checked.
		code = (String)argsMap.get("code");
		violationList = (LinkedList<HashMap<String, String>>)argsMap.get("list");
     	violationType = (String)argsMap.get("violationType"); 
     	response = (SessionState)argsMap.get("response");
        
        violationLabel.setText(violationType);

        // The list's container is in this dialog's own view, which only the child manager searches.
        FragmentManager fm = getChildFragmentManager();
		
        FragmentTransaction ft = fm.beginTransaction();
		
        boolean pullToRefresh = true;
        Bundle args = new Bundle();
        args.putBoolean("enablePullToRefresh", pullToRefresh);
        
        listConfig.rowLayout = R.layout.violation_row_view;
        // Registers this fragment as the list's data source. Its getLinkedRows and getListMaps
        // overrides supply the rows.
        listConfig.dataSource = this;
		
        listFragment = new ConfigSectionFragment(listConfig, args);
    	listFragment.interceptTouches = true;
        listFragment.orientation = 1;
        listFragment.setArguments(listFragment.arguments);

        ft.replace(ViewIds.violationsContainer,listFragment,null);
        ft.commit();
	}
	
	 @Override
	 public List<HashMap<Integer, String>> getListMaps() {

	        final List<HashMap<Integer, String>> newList = new ArrayList<HashMap<Integer,String>>();

	        // Iterates violationRows without a null check, so getLinkedRows must have run since
	        // the last onStart. A row missing either key throws NullPointerException at trim.
	        for (HashMap<String, String> hashRow : violationRows) {
	        	HashMap<Integer, String> temp = new HashMap<Integer, String>();
				
	        	// For example, {violationType=" Margin ", violationMsg="Limit"} becomes
	        	// {id_violation_type="Margin", id_violation_msg="Limit"}.
	        	temp.put(ViewIds.id_violation_type, String.valueOf(hashRow.get("violationType").trim()));
	        	temp.put(ViewIds.id_violation_msg, String.valueOf(hashRow.get("violationMsg").trim()));
				
	        	newList.add(temp);
			}

	        return newList;
	 }
	 
	 
	    @Override
	    public  LinkedList<HashMap<String, String>>  getLinkedRows() {   	  
		   
		   // Created lazily and kept between calls, so each call appends another copy of every
		   // violation until onStart resets the field. A null violationList yields an empty list.
		   if( violationRows == null )
		   {
			   violationRows = new LinkedList<HashMap<String,String>>();
		   }
		   
		   final String[] stringResourceIds = new String[] {
				   "violationType",
				   "violationMsg",				   
	       };
		   
		   // Copies type and message of each violation into a new row
		   if( violationList != null )
		   {
		       for(int i=0; i< violationList.size(); i++)
		       {	    	   
		    	   HashMap<String, String> violationArray = violationList.get(i);
		    	   
		    	   HashMap<String, String> temp = new HashMap<String,String>();
		    	    
		    	   // Values are taken by position to match stringResourceIds. A key missing from
		    	   // the source entry is stored as null rather than skipped.
		    	   String[] stringArray = {violationArray.get("violationType"),violationArray.get("violationMsg")};    	    
		 	 
		           for (int k = 0; k < stringResourceIds.length; k++) {
		           		temp.put(stringResourceIds[k], stringArray[k]);
		           }
	   
		           violationRows.add(temp);
		       } 
		   }

	        return violationRows;
	    }
	    
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
			int id = item.getItemId();
			// The settings item is consumed without any action. Every other item returns false, so
			// it can be handled elsewhere.
			if (id == ViewIds.action_settings) {
				return true;
			}
			return false;
		}

	    @Override
	    public void onClick(View v) {
	        if(v.getId() == ViewIds.id_violation_ack_send)
	        {
	        	 CharSequence buttonLabel = ackButton.getText();
	        	 
	        	 // Only a button labelled exactly "Acknowledge and Submit" submits the order; "OK"
	        	 // and any other label fall through to dismissing the dialog.
	        	 if(buttonLabel.equals("Acknowledge and Submit"))
	        	 {
	        		 String approvalCode = (String)argsMap.get("apprCode");
	        		 String recordNumber = (String)argsMap.get("keyValue"); 
	        		 
	        		 ackFragment.keyValue = recordNumber;
	        		 ackFragment.apprCode = approvalCode;
	        		 ackFragment.secProduct = code;
	        		 
	        		 ackFragment.currentResponse = response;
	        		 ackFragment.cancelOrder();
	        		 
	        	 }
	        	 else {
		 	        // The dialog is found by tag in this fragment's own manager. If the tag does
		 	        // not match the one the dialog was shown with, nothing is dismissed.
		 	        DialogFragment dialog = (DialogFragment) this.getFragmentManager().findFragmentByTag("ViolationView");
			        if(dialog != null)
			        {
				        dialog.dismiss();
			        }
	        	 }
	        }	        
	        // This runs for every click, including the back button, so ackFragment must be set.
	        // After a submit the order detail stays open: the cancel's confirmation closes it and
	        // reloads the orders.
	        DialogFragment dialog = (DialogFragment) this.ackFragment.getFragmentManager().findFragmentByTag("ViolationView");
	        if(dialog != null)
	        {
	        	dialog.dismiss();
	        }
	        DialogFragment dialogT = (DialogFragment) this.ackFragment.getFragmentManager().findFragmentByTag("Tab_AllAccountsOrderDetail");
	        if(dialogT != null && v.getId() != ViewIds.id_violation_ack_send)
	        {
	        	dialogT.dismiss();
	        }
	    }
	    
}
