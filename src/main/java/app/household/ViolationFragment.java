/*
 * Shows a list of violations in a dialog window and lets the user acknowledge and submit them or
 * simply dismiss. Its arguments arrive in argsMap through a ScreenIntent; onResume reads them,
 * sizes the window and places a ConfigSectionFragment whose row adapter uses this fragment as data
 * source. getLinkedRows copies each violation's type and message into violationRows, and
 * getListMaps maps those rows to view ids for the row layout. onClick either hands key values and
 * the response to violationParent and calls submitCancel, or closes the dialogs found through the
 * fragment managers.
 */
package app.household;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.ui.contract.SessionState;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;
import app.util.BundleUtils;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import com.solteto.netx360.R;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;

public class ViolationFragment extends ScreenFragment
{
	
	public View rootView;
	public TextView	violationText;
	public Button	ackButton;
	/**
	 * Raw violation maps taken from the "list" argument in onResume.
	 */
	public LinkedList<HashMap<String, String>> violations =null;
	
	public String violationCode ;
	
	/**
	 * Filled only when intentFactory is set in onCreate; onResume and onClick read it without a null check, so
	 * the screen must be opened with a ScreenIntent.
	 */
	public HashMap argsMap;
	/**
	 * Rows built by getLinkedRows; getListMaps reads whatever is here at the time.
	 */
	public LinkedList<HashMap<String, String>> violationRows = null;
	public SectionConfig rowAdapter;
	/**
	 * When true before onCreateView, the action button reads "OK", so onClick takes the dismiss
	 * branch.
	 */
	public boolean dismissOnly=false;
	public ConfigSectionFragment violationListFragment;
	public String violationType1;
	/**
	 * Never assigned in this class; it must be set before a click, since onClick uses it on every
	 * path.
	 */
	public OrderDetailFragment violationParent ;
	public SessionState violationResponse;
	public ImageView backButton;

	public ViolationFragment(){
		// Created once per instance and reused each time onResume builds a new list fragment.
		rowAdapter = new SectionConfig();
		violationRows = null;
		violations =null;
	}
	 @Override
	    public void onCreate(Bundle savedInstanceState) 
	  {
	  super.onCreate(savedInstanceState);
	  // On phones the dialog has no frame and uses the Holo light theme; tablets keep the default
	  // style.
	  if (! getActivity().getResources().getBoolean(R.bool.isTablet) ) {
		  setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light); 
	  }
	  if ( intentFactory != null )
	  {
		  ScreenIntent screenIntent = (ScreenIntent) intentFactory; 
		  argsMap = screenIntent.paramMap;
	  }
	 
	  }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
		{
        rootView = inflater.inflate(R.layout.hh_violation_view, container, false);
      
          
         violationText =(TextView)rootView.findViewById(R.id.id_violation_to_display);   
         backButton=  (ImageView)rootView.findViewById(R.id.violation_back);
         backButton.setOnClickListener(this);
         ackButton = (Button)rootView.findViewById(R.id.id_violation_ack_send);  
         ackButton.setOnClickListener(this);
         
         if (dismissOnly)
           ackButton.setText("OK");
         
         // Starting size of 400 by 300 pinned to the top; onResume resizes it.
         Window window = getDialog().getWindow();
 		 window.requestFeature(Window.FEATURE_NO_TITLE);
		 WindowManager.LayoutParams attributes = window.getAttributes();
		 // Initial window of 400 by 300 at the top-left of the gravity area.
		 attributes.x=0;
		 attributes.width=400;
		 attributes.height=300;
		 attributes.y=0; 
		 attributes.gravity=Gravity.TOP;
		 window.setAttributes(attributes);
         
         return rootView;
		}
	
	  @Override
		public void onResume() 
		{
		    // Cleared so the row lists are rebuilt from the current arguments.
		    violations =null;
		    violationRows = null;
		    
		    WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
			DisplayMetrics displayMetrics = getResources()
					.getDisplayMetrics();
		    // Phones take the full display; tablets lose 300 px each way, e.g. 1280 by 800 becomes
		    // 980 by 500.
		    if (! getActivity().getResources().getBoolean(R.bool.isTablet)) {
		        params.width = displayMetrics.widthPixels - 0;
		        params.height = displayMetrics.heightPixels - 0;
		    } else {
		    	params.width = displayMetrics.widthPixels - 300;
		        params.height = displayMetrics.heightPixels - 300;
		    }
		    getDialog().getWindow().setAttributes(params);
		    super.onResume();
		    // Arguments are read after super.onResume; the keys used are "code", "list",
		    // "violationType" and "response".
		    violationCode = (String) argsMap.get("code");
		    violations= (LinkedList)argsMap.get("list");
		    violationType1 = (String)argsMap.get("violationType");
		    violationResponse = (SessionState)argsMap.get("response");
		   violationText.setText(violationType1);
		    
		    FragmentManager fm = getChildFragmentManager(); 
	        FragmentTransaction fmt = fm.beginTransaction();
	        // Turns on pull-to-refresh for the list fragment.
	        Bundle configArgs = BundleUtils.booleanBundle("enablePullToRefresh",true);      
	        rowAdapter.rowLayout = R.layout.hh_violation_row_view;
	        // Sets this fragment as the adapter's data source, so getLinkedRows and getListMaps
	        // supply the rows.
	        rowAdapter.dataSource = this;
	        violationListFragment = new ConfigSectionFragment(rowAdapter,configArgs);
	        violationListFragment.stickyEnabled = true;
	        violationListFragment.orientation = LinearLayout.VERTICAL;
	        violationListFragment.setArguments(violationListFragment.arguments);
			// Replaces any list fragment from an earlier resume in the same container.
			fmt.replace(R.id.violationsContainer, violationListFragment, null);
			fmt.commit();
		}
	
	@Override
	public void onClick(View arg0)
		{
			int id = arg0.getId();
		// Restarts the application instance on every click before the target is checked.
		appInstance.restart();
		
		if (id == R.id.id_violation_ack_send){
			// Submission happens only when the button still shows "Acknowledge and Submit"; any
			// other label dismisses.
			if((ackButton.getText()).equals("Acknowledge and Submit")){
			String keyvalue = ((String)(argsMap.get("keyValue")));
			String apprCode = ((String)(argsMap.get("apprCode")));
			
			violationParent.keyValue = keyvalue;
			violationParent.approvalCode = apprCode;
			violationParent.productType = violationCode;
			violationParent.response = violationResponse;
			violationParent.submitCancel();
			}else{
			   // Looked up in this fragment's parent manager; the block below repeats the lookup
			   // through violationParent's manager.
			   DialogFragment dialog = (DialogFragment)getParentFragmentManager().findFragmentByTag( "ViolationView" );
               if (dialog != null)
               dialog.dismiss(); 
			}
		}	 
		
		 // Runs for every click, including the back image, closing both the violation dialog and
		 // the order detail dialog when present.
		 DialogFragment dialog = (DialogFragment)violationParent.getParentFragmentManager().findFragmentByTag( "ViolationView" );
            if (dialog != null)
           dialog.dismiss(); 
   
		 DialogFragment viewDialog = (DialogFragment)violationParent.getParentFragmentManager().findFragmentByTag( "Tab_HouseholdOrderDetail" );
            if (viewDialog != null)
           	viewDialog.dismiss(); 
	}
    @Override
	public List<HashMap<Integer, String>> getListMaps()
	 {
	        List<HashMap<Integer, String>> violationMapRows = new ArrayList<HashMap<Integer, String>>();
	        
	        // One target map per row, keyed by the row layout's view ids, with type and message
	        // trimmed.
	        for(HashMap<String, String> sourceMap: violationRows)            
	        {  
	            HashMap<Integer, String> targetMap = new HashMap<Integer, String>();
	            targetMap.put(R.id.id_violation_type, String.valueOf(sourceMap.get("violationType").trim()));
	            targetMap.put(R.id.id_violation_msg, String.valueOf(sourceMap.get("violationMsg").trim()));
				violationMapRows.add(targetMap);
	        }

	        return violationMapRows;
	    }
	    
	 @Override
		public LinkedList<HashMap<String, String>> getLinkedRows()
		{
		// Rows are appended on every call; only onResume clears the list.
		if (violationRows == null)
			{
			violationRows = new LinkedList<HashMap<String, String>>();
		}
		HashMap<String, String> targetMap;
		HashMap<String, String> sourceMap ;
		String[] keys = {"violationType", "violationMsg"};

		// With no violations the current violationRows is returned unchanged, possibly empty.
		if(violations != null)
			{
			int rowCount = violations.size();
			for (int i=0; i<rowCount; i++)
				{
					sourceMap = violations.get(i);
					targetMap = new HashMap<String, String>();
					String[] values = {sourceMap.get("violationType") , 
							sourceMap.get("violationMsg") };
			
					int count = keys.length;
					for (int j=0; j<count; j++)
						{
						String key = keys[j];
						String value = values[j];
						targetMap.put(key, value);
						}
					violationRows.add(targetMap);
				}
		}

		return violationRows;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		// Only the settings item is consumed; every other item returns false.
		if (id == R.id.action_settings)
		{
			return true;
		}

		return false;
	}

}
