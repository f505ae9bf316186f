/*
 * Displays a dialog listing order violations taken from the screen intent's parameter map, and
 * lets the user acknowledge them or go back. onCreate captures the extras, and onResume reads the
 * list, type and product code from them and mounts a child ConfigSectionFragment. That child uses
 * this fragment as its data source: getLinkedRows copies each violation's type and message into
 * rows, and getListMaps turns those rows into view-id-to-text maps. Acknowledging hands keyValue
 * and apprCode to the mutual fund or equity ticket, while back clears them.
 */
package app.trade;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import app.ui.contract.PageView;
import app.ui.contract.SessionState;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ViolationFragment extends ScreenFragment implements View.OnClickListener,PageView {

	public TextView violationTypeView;
	public LinkedList<HashMap<String, String>> violations = null;
	public LinkedList<HashMap<String, String>> violationRows = null;
	public ImageView backButton;
	public Button ackButton;
	public String violationType;
	public ConfigSectionFragment listFragment;
	public SectionConfig rowAdapterConfig = new SectionConfig();

	public HashMap extras;
	public boolean isViewOnly = false;
	public MutualFundTradeFragment mutualFundTicket ;
	public OrderTicket equityTicket;
	public String productType;
	public String productCode;
	
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if(!(getActivity().getResources().getBoolean(ConfigIds.isTablet))){
        	this.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        }
        
        // extras is only assigned when an intent is present, yet onResume and onClick read it
        // unconditionally.
        if(this.intentFactory != null) {
	        ScreenIntent intent = (ScreenIntent)this.intentFactory;
	        this.extras = intent.paramMap;
		}
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.violation_view, container, false);
		violationTypeView = (TextView) rootView.findViewById(R.id.id_violation_to_display);
		backButton = (ImageView)rootView.findViewById(R.id.violation_back);
		backButton.setOnClickListener(this);
		ackButton = (Button)rootView.findViewById(R.id.id_violation_ack_send);
		ackButton.setOnClickListener(this);
		
		// In view-only mode the button reads "OK" and any pending key and approval codes on the
		// matching ticket (chosen by productType) are blanked at once.
		if(isViewOnly){
			ackButton.setText("OK");			
			if("Equity".equalsIgnoreCase(productType)){
				equityTicket.keyValue ="";
				equityTicket.orderApprCode = "";
			}else{
				mutualFundTicket.keyValue = "";
				mutualFundTicket.apprCode = "";
			}
		}
		
		// This 400x300 top-anchored size is provisional; onResume replaces the width and height
		// for both tablets and phones.
		Window window  = getDialog().getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams params = window.getAttributes();
		params.x=0;
		params.width = 400;
		params.height = 300;
		params.y=0;
		params.gravity = android.view.Gravity.TOP;
		window.setAttributes(params);
		return rootView;
	}
    
    @Override
    public void onResume()
	{
		// Both lists are nulled, so getLinkedRows builds fresh rows for this resume rather than
		// adding to rows from an earlier one.
		violations = null;
		violationRows = null;
		
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		if(getActivity().getResources().getBoolean(ConfigIds.isTablet))
		{
			// On a 1280x800 tablet the dialog becomes 980x600.
			params.width = metrics.widthPixels-300;
			params.height = metrics.heightPixels-200;
		}
		else
		{
			params.width = metrics.widthPixels;
			params.height = metrics.heightPixels;
		}
		getDialog().getWindow().setAttributes(params);		
		// lifecycle call marked as handled
		super.onResume();
		
		productCode = (String)extras.get("code");
		// The "list" extra must hold HashMaps with violationType and violationMsg entries.
		violations = (LinkedList<HashMap<String, String>>)extras.get("list");
		violationType = (String)extras.get("violationType");
		SessionState response = (SessionState) extras.get("response");
		
		violationTypeView.setText(violationType);
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		
		Bundle bundle = new Bundle();
		bundle.putBoolean("enablePullToRefresh", true);
		
		
		this.rowAdapterConfig.rowLayout = R.layout.violation_row_view;
		// Setting this fragment as dataSource is what makes the list fragment call back into
		// getLinkedRows and getListMaps.
		this.rowAdapterConfig.dataSource = this;	

		this.listFragment = new ConfigSectionFragment(this.rowAdapterConfig, bundle); 
		this.listFragment.stickyEnabled = true;
		this.listFragment.orientation = LinearLayout.VERTICAL;
		this.listFragment.setArguments(this.listFragment.arguments);
		ft.replace(R.id.violationsContainer, this.listFragment, null);
		
		ft.commit();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if(id==R.id.id_violation_ack_send)
		{
			String keyValue = (String) extras.get("keyValue");
			String apprCode = (String) extras.get("apprCode");
			// The ticket is chosen by productCode from the extras here, unlike the productType
			// check made in onCreateView.
			if (productCode.equals("Mutual Fund")){				
				if(!isViewOnly){
					mutualFundTicket.keyValue=keyValue;
					mutualFundTicket.apprCode=apprCode;
					mutualFundTicket.violationView.dismiss();
					mutualFundTicket.sendOrder(mutualFundTicket.orderFields);
					// The codes live on the ticket only for the sendOrder call and are cleared
					// right after it.
					mutualFundTicket.apprCode = null;
					mutualFundTicket.keyValue = null;
					return;
				}

			}else{
				// Equity codes are stored even in view-only mode. Outside view-only mode, the
				// ticket's own violation dialog is dismissed and the ticket reset.
				equityTicket.keyValue=keyValue;
				equityTicket.orderApprCode=apprCode;
				if(!isViewOnly){
					equityTicket.violationDialog.dismiss();
					equityTicket.reset();
					return;
				}
			}

			// Only the view-only paths reach this point, where the dialog closes itself.
			dismiss();
		}
		else if(id == R.id.violation_back)
		{	
			if (productCode.equals("Mutual Fund")){
				mutualFundTicket.keyValue = null;
				mutualFundTicket.apprCode = null;
			}else{
				equityTicket.orderApprCode = null;
				equityTicket.keyValue = null;
			}
			// The dialog is found by its "ViolationView" tag in the parent manager, and nothing
			// happens if it is absent.
			DialogFragment fragment = (DialogFragment)getParentFragmentManager().findFragmentByTag("ViolationView");
			if(fragment!=null)
			{
				fragment.dismiss();
			}
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			// The settings item is reported as consumed; all other items are left to other
			// handlers.
			return true;
		}
		return false;
	}

	@Override
	public List<HashMap<Integer, String>> getListMaps()
	{
		ArrayList<HashMap<Integer, String>> p = new ArrayList<HashMap<Integer, String>> ();
		
		// violationRows must already be built by getLinkedRows, since it is not created here.
		Iterator<HashMap<String, String>> it = this.violationRows.iterator();

        while(it.hasNext()) {
			HashMap<String, String> map = it.next();
            HashMap<Integer,String> typeHm = new HashMap<Integer, String>();
            // Each row becomes a map from target view id to trimmed text, and rows keep the list's
            // order.
            typeHm.put(R.id.id_violation_type,String.valueOf(map.get("violationType").trim()));
            typeHm.put(R.id.id_violation_msg,String.valueOf(map.get("violationMsg").trim()));
            p.add(typeHm);
      }
		
		return p;
	}
	@Override
	public LinkedList<HashMap<String, String>> getLinkedRows() {
		// Rows are created on first use, and each call appends one row per violation to whatever
		// list already exists.
		if(violationRows==null)
		{
			violationRows = new LinkedList<HashMap<String,String>>();
		}
		
		String[] columns = {"violationType", "violationMsg"};
		
		if(violations!=null)
		{
			for (int i=0; i<violations.size(); i++)
			{
				HashMap<String, String> property = violations.get(i);	
				
				HashMap<String, String> row = new HashMap<String, String>();
	
				// Only the violationType and violationMsg entries are copied; a missing key puts
				// null into the row.
				String[] data = {property.get(columns[0]), property.get(columns[1])};
				
				for(int j=0; j<columns.length; j++) {
					row.put(columns[j], data[j]);
				}
				violationRows.add(row);
			}
		}
		
		return violationRows;
	}

	
}
