/*
 * Shows one household's description, account count, address and day phone in a fragment, with a
 * child list of accounts underneath. onCreate takes groupDetails from the ScreenIntent,
 * onCreateView builds the list, and onResume calls refreshView to fill the views and set the
 * fields the buttons use. The list's rows and the navigation action come from listener, so it must
 * be set before the view is created. onClick and onRequestPermissionsResult lead to the same
 * confirmed call to dayPhone.
 */
package alerts.fyi;

import com.solteto.netx360.R;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;

import app.ui.contract.PageView;
import app.ui.contract.ScreenController;

import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import java.util.HashMap;

public class HouseholdDetailFragment extends ScreenFragment implements PageView
{
   /**
    * Set by refreshView and read by onClick and the call dialog, so the buttons act on the last
    * shown values.
    */
   public String groupDesc,dayPhone,address;
   
   /**
    * Set only when intentFactory is non-null. refreshView leaves the views unfilled while it is null.
    */
   public HashMap groupDetails;
   /**
    * Recreated in every onCreateView and placed in contactsHHAccListContainer.
    */
   public ConfigSectionFragment listFragment = null;
   /**
    * Section key the listener receives when the list asks it for rows.
    */
   public String listTag = "accListGrid";
   public SectionConfig listConfig = new SectionConfig();
   /**
    * Both the list's data source and the target of verifyGroup; listConfig reads it in
    * onCreateView, so it must be assigned before then.
    */
   public HouseholdFragment listener;
   public View rootView;
   public ImageView backButton, navButton,locationButton, callButton = null;
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
	  Resources aResources = requireActivity().getResources();
	  // On non-tablet devices the fragment is shown frameless with a full-screen theme.
	  if (!aResources.getBoolean(BoolRes.isTablet)) {
		  setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
      }
      if(intentFactory != null){
		  // Without an intentFactory, groupDetails stays null and refreshView leaves the views
		  // unfilled.
		  groupDetails = ((ScreenIntent)intentFactory).paramMap;
      }
   }
   
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
	   rootView = inflater.inflate(R.layout.hh_detail_view, container, false);
	   backButton = (ImageView) rootView.findViewById(ViewIds.detail_back);
	   backButton.setOnClickListener(this);
	   navButton = (ImageView) rootView.findViewById(ViewIds.id_cntcts_hh_wb_nav);
	   locationButton = (ImageView) rootView.findViewById(ViewIds.id_loc);
	   callButton = (ImageView) rootView.findViewById(ViewIds.call_action_img);
	   callButton.setOnClickListener(this);
	   navButton.setOnClickListener(this);
	   locationButton.setOnClickListener(this);
	   TextView TextName = (TextView) rootView.findViewById(ViewIds.titleName);
	   androidx.fragment.app.FragmentManager aManager = getChildFragmentManager();
	   androidx.fragment.app.FragmentTransaction aRequest = aManager.beginTransaction();
	   Bundle flags = new Bundle();
	   flags.putBoolean("enablePullToRefresh", true);
	   flags.putBoolean("enableLoadMore", true);
	   // Keeps the scroll position of the previous list when the view is rebuilt.
	   if(listFragment != null){
		   listConfig.scrollPosition = listFragment.firstVisibleItem;
	   }
	   // The rows come from the listener rather than this fragment, so this class supplies no row
	   // data itself.
	   listConfig.rowLayout = R.layout.acc_list_row_view; listConfig.dataSource = listener; listConfig.sectionKey = listTag;
	   listFragment = new ConfigSectionFragment(listConfig, flags);
	   listFragment.stickyEnabled = true;
	   listFragment.setArguments(listFragment.arguments);
	   listFragment.interceptTouches = true;
	   listFragment.setArguments(flags);
	   aRequest.replace(ViewIds.contactsHHAccListContainer, listFragment, null);
	   aRequest.commit();
	   return this.rootView;
   }
   
   /* Fills the detail views from the passed-in household data. */
   public void refreshView() {
	   TextView orig = null,detailsNameView = null,detailView = null, workPhoneView = null;
	   if (groupDetails == null) return;
	   // String.valueOf turns missing keys into the text "null", which is what the views then
	   // show.
	   String phone = String.valueOf(groupDetails.get("groupDesc"));
	   groupDesc = String.valueOf(groupDetails.get("groupDesc"));
	   orig = (TextView)getView().findViewById(ViewIds.id_acc_entity_name);
	   orig.setText(groupDesc);
	   detailsNameView = (TextView)getView().findViewById(ViewIds.id_cntcts_details_acc_entity_name);
	   detailsNameView.setText(groupDesc);
      
	   phone = String.valueOf(groupDetails.get("numAcct"));
	   String NamePhone = "";
	   // The account count is shown as the text stored under numAcct, without formatting.
	   NamePhone = String.valueOf(groupDetails.get("numAcct"));
	   detailView = (TextView)getView().findViewById(ViewIds.id_hh_acc_num);
	   detailView.setText(NamePhone);
      
	   phone = String.valueOf(groupDetails.get("address"));
	   NamePhone = "";
	   address = String.valueOf(groupDetails.get("address"));
	   detailView = (TextView)getView().findViewById(ViewIds.id_cntcts_acc_Addr);
	   detailView.setText(address);
      
	   phone = String.valueOf(groupDetails.get("dayPhone"));
	   NamePhone = "";
	   dayPhone = String.valueOf(groupDetails.get("dayPhone"));
	   workPhoneView = (TextView)getView().findViewById(ViewIds.id_cntcts_acc_work_num);
	   workPhoneView.setText(dayPhone);
	 }
   
   @Override
   public void onResume() { super.onResume(); refreshView(); }  

   @Override
   public void onClick(View view) {
       // restart runs for every click before the id checks, and each check below is an independent
       // if.
       appInstance.restart();
       int id = view.getId();
	   if( id == ViewIds.id_cntcts_hh_wb_nav ){
		   // Hands the household description to the listener, the same call the accounts screen
		   // makes when a household row is tapped.
		   listener.verifyGroup(groupDesc);
       }
	   if( id == ViewIds.detail_back ){
		   // Closes this screen only when it was shown under the "phoneHHDetailView" tag.
		   androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) getFragmentManager().findFragmentByTag("phoneHHDetailView");
   		   if(dialog != null){
   			   dialog.dismiss();
    	   }
       }
	   if(id == ViewIds.id_loc){	   
	 		  Intent mapsAppInt;
	 		  // The address is encoded as it is, so a missing address searches for the text
	 		  // "null".
	 		  mapsAppInt = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse( (new StringBuilder()).append("http://maps.google.com/maps?q=").append(Uri.encode(address)).toString() ));
	 		  startActivity(mapsAppInt);
	 	   }
	 	   if (id == ViewIds.id_email_img) {
	 		  Intent intent = new Intent(Intent.ACTION_SEND); // ACTION_SEND
	 		  intent.setType("message/rfc822");
	 		  // EXTRA_EMAIL is set to a null String, so no recipient is supplied to the mail
	 		  // chooser.
	 		  intent.putExtra(Intent.EXTRA_EMAIL, (String)null );
	 		  intent.putExtra(Intent.EXTRA_SUBJECT, "subject of email");
	 		  intent.putExtra(Intent.EXTRA_TEXT, "body of email");
			  try {
			      startActivity(Intent.createChooser(intent, "Send mail..."));
			  } catch (ActivityNotFoundException ex) {
			      Log.e("Exception", "Exception caught", ex);
			  }
		   }
	       if( id == ViewIds.call_action_img ){
	    	   // Same permission flow as the accounts screen: a "DENIED" mark in the activity
	    	   // bundle stops later requests, and request code 0 is handled in
	    	   // onRequestPermissionsResult.
	    	   if (androidx.core.content.ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CALL_PHONE ) != PackageManager.PERMISSION_GRANTED) {
	    		  if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.CALL_PHONE)) {
	    			 ((ScreenController)activity).getBundle().putString(Manifest.permission.CALL_PHONE, "DENIED");
	    			 requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0);
	    		  }else if(!"DENIED".equalsIgnoreCase(((ScreenController)activity).getBundle().getString(Manifest.permission.CALL_PHONE))){
	    			 requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0); 
	    		  }else{ logEvent("In order to work properly, FieldDesk needs permission to access your Phone.");}
	    	   }else{
	    		   // A call is offered only for a dayPhone that is not "N/A", null or empty;
	    		   // ACTION_CALL then dials without a further prompt.
	    		   if(!"N/A".equalsIgnoreCase(dayPhone)){
	                   if(dayPhone != null && !"".equals(dayPhone)){
		        		   AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
		        		   builder.setMessage("Do you want to make a call?");
		        		   builder.setTitle("Outgoing Call");
		        		   builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
		        		   { @Override public void onClick(DialogInterface dialog, int which) { Intent intent = new Intent(Intent.ACTION_CALL);// ACTION_CALL
			        		   intent.setData(Uri.parse(new StringBuilder().append("tel:").append(dayPhone).toString())); // phone NUMBER
		                       startActivity(intent);
		        		   }});
		        		   builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		        		   { @Override public void onClick(DialogInterface dialog, int which) { } });
		        		   builder.show();
		        	   }
	        	   }
            	}
		   }
   }
   
   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	     // After the permission is granted, shows the same call confirmation as onClick; a denial
	     // does nothing.
	     switch (requestCode) {
	        case 0:{
	           if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	        	   if(!"N/A".equalsIgnoreCase(dayPhone)){
	                   if(dayPhone != null && !"".equals(dayPhone)){
		        		   AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
		        		   builder.setMessage("Do you want to make a call?");
		        		   builder.setTitle("Outgoing Call");
		        		   builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
		        		   { @Override public void onClick(DialogInterface dialog, int which) { Intent intent = new Intent(Intent.ACTION_CALL); // ACTION_CALL
			        		   intent.setData(Uri.parse(new StringBuilder().append("tel:").append(dayPhone).toString())); // phone NUMBER
		                       startActivity(intent);
		        		   }});
		        		   builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		        		   {  @Override public void onClick(DialogInterface dialog, int which) { } });
		        		   builder.show();
		        	   }
	        	   }
	           }
	        }
	     }
	  
	  }
   
}
