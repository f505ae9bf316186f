/*
 * On each resume the fragment requests "WatchListService", sending the saved scroll key if there
 * is one. ServiceHandler stores the reply in response along with its new scroll key. On return
 * code "0" it hands off to showWatchList, which installs a ConfigSectionFragment that uses this
 * fragment as its data source. Picking a row in onOptionSelected posts
 * "AddSymbolToWatchListService" with that row's watch list id and the symbol. The same handler
 * then dismisses the dialog and shows a confirmation. getListMaps reads the rows that
 * getLinkedRows last built, so getLinkedRows must run first.
 */
package app.quotes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;

import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;

import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;

import com.solteto.netx360.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the user's watch lists so the symbol given to the constructor can be added to one of them.
 * On tablets the window is resized in onResume; on other devices the Holo Light theme is applied in onCreate.
 */
public class WatchListFragment extends ScreenFragment implements View.OnClickListener, PageView, AdapterView.OnItemSelectedListener {

	/**
	 * Paging key taken from each reply. It is sent back as SCROLL_KEY on the next list request,
	 * and when it is non-blank the next list gets load-more.
	 */
	public String scrollKey;
	public ImageView backButton;
	/**
	 * One map per WATCHLIST child, in child order. This stays null until getLinkedRows runs.
	 */
	public LinkedList<HashMap<String,String>> watchListRows;
	/**
	 * Latest service reply. Both getLinkedRows and onOptionSelected read its WATCHLIST group.
	 */
	public SessionState response;
	/**
	 * Symbol sent by onOptionSelected. It stays null when the no-argument constructor is used.
	 */
	public String symbol;
	public View watchListView;
	/**
	 * The section fragment currently shown. Its firstVisibleItem is copied into the next one so a
	 * reload keeps the scroll position.
	 */
	public ConfigSectionFragment listFragment;


	/**
	 * Replaces the container's contents with a new section fragment. commitAllowingStateLoss lets
	 * a reply that arrives after state was saved commit instead of throwing.
	 */
	public static void showWatchList(WatchListFragment fragment, SessionState response) {
		fragment.response = response;
		FragmentManager fragmentManager = fragment.getChildFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		Bundle configData = new Bundle();
		configData.putBoolean("enablePullToRefresh", true);
		SectionConfig sectionConfig = new SectionConfig();
		sectionConfig.rowLayout = R.layout.watchlistrowview;
		sectionConfig.dataSource = fragment;
		// On the first load there is no earlier fragment, so no scroll position is set.
		if(fragment.listFragment != null){
			sectionConfig.scrollPosition  = fragment.listFragment.firstVisibleItem;
		}
		
		ConfigSectionFragment sectionFragment = new ConfigSectionFragment(sectionConfig, configData);
		fragment.listFragment = sectionFragment;
		sectionFragment.stickyEnabled = true;
		sectionFragment.dividerEnabled = true;

		sectionFragment.setArguments(sectionFragment.arguments);
		if (fragment.scrollKey != null && fragment.scrollKey.trim().length() > 0) {
			// a scroll key means more rows can be loaded
			configData.putBoolean("enableLoadMore", true);
		}
		transaction.replace(ViewIds.watchlistcontainer, fragment.listFragment, null);
		transaction.commitAllowingStateLoss();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only non-tablet devices get this theme; tablets keep their theme and are sized in onResume
		// instead.
		if(!getActivity().getResources().getBoolean(ResourceIds.isTablet)){
			setStyle(DialogFragment.STYLE_NO_FRAME, 
					android.R.style.Theme_Holo_Light
					);
		}
    }

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		watchListView = inflater.inflate(R.layout.watchlistview, container, false);
		backButton = (ImageView) watchListView.findViewById(ViewIds.watchlist_back);
		backButton.setOnClickListener(this);
		
		// The title feature is requested here, before the dialog window gets its content, because
		// requestFeature is only accepted before that.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);  
		return watchListView;
	}

	@Override
	public LinkedList<HashMap<String,String>> getLinkedRows() {
		watchListRows = new LinkedList<HashMap<String,String>>();
		// The names pair by position with the values below, so id takes ID, watchlistid takes
		// WATCHLIST_ID, name takes NAME and porttype takes PORT_TYPE.
		String[] fields = {"id", "watchlistid","name","porttype"};
        HashMap<String, String> rowMap;
        // Row order follows the children's order, and onOptionSelected depends on this by indexing
        // the same children.
        for (Node d : response.getGroup("WATCHLIST").getChildren()) {
            String[] values = new String[] { d.getAttribute("ID"), d.getAttribute("WATCHLIST_ID"), d.getAttribute("NAME"), d.getAttribute("PORT_TYPE") };
            rowMap = new HashMap<String, String>();

            for (int i = 0; i < fields.length; i++) {
            	rowMap.put(fields[i], values[i]);
            }
            watchListRows.add(rowMap);
        }
        return watchListRows;
	}
     
    @Override
    public List<HashMap<Integer, String>> getListMaps() {
    	ArrayList<HashMap<Integer, String>> maps = new ArrayList<HashMap<Integer, String>>();
        HashMap<Integer, String> rowMap;
    	for (HashMap<String,String> watchList : watchListRows) {
    		rowMap = new HashMap<Integer, String>();
            // Only the name is displayed, keyed by the id_name view id.
            rowMap.put(ViewIds.id_name, watchList.get("name"));
            maps.add(rowMap);
        }
        return maps;                
    }
    
    public WatchListFragment() {
    
    }
    
    public WatchListFragment(String symbol) {
    	this.symbol=symbol;
    }

    @Override
    public void onClick(View v) {
    	if (v.equals(backButton)) {
    		dismiss();
    	}
    }
    
    @Override
    public void onOptionSelected(HashMap map, int index) {
    	// index is a position in the WATCHLIST children, matching the row order. The cast requires
    	// getChildren to return an ArrayList.
    	String modelId = ((Node) ((ArrayList) response.getGroup("WATCHLIST").getChildren()).get(index)).getAttribute("WATCHLIST_ID");
    	String symInd = symbol;
    	ErrorInfo errorInfo = getCurrentPage();
        // createPage fills errorInfo, and on an error the error page opens and no request is sent.
        Connector connector = createPage("AddSymbolToWatchListService", errorInfo);

        if (errorInfo.isError()) {
			openPage("onClick()", errorInfo);
			logEvent(errorInfo.message);
            return;
        }
        
        ParamMap reqParams = connector.getRequest();
        reqParams.map.put("ACTION_CODE","A");
        // Reading the activity's bundle requires the host activity to be a ScreenController.
        String corrNum = ((ScreenController)activity).getBundle().getString("CORR_NUM");
        reqParams.map.put("CORR_NUM",corrNum);
        reqParams.map.put("MODEL_PORT_ID", modelId);
        // SYMBOL_LIST is sent as text; for symbol XYZ it is {"Symbol1":{"symId":"XYZ"}}. A null
        // symbol makes put drop the symId key.
        JSONObject obj = new JSONObject();
		JSONObject symRow = new JSONObject();
		try {
			symRow.put("symId", symInd);
			obj.put("Symbol1", symRow);
		} catch (JSONException e) {
			Log.e("Exception", "Exception caught", e);
		}
		   String  jsonText = obj.toString();
           reqParams.map.put("SYMBOL_LIST", jsonText);
        showProgress("Verifying...", null);
        // The handler is given the service name so it can tell this reply from a list reply.
        connector.disconnect(reqParams, new ServiceHandler("AddSymbolToWatchListService"));
		
    }   
    
    @Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
    	
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	@Override
    public void onResume() {
        super.onResume();
        // On tablets dimming is cleared and the window is set to half the width minus 70 pixels
        // and half the height. For example, a 1600x1200 display gives a 730x600 window.
        if(getActivity().getResources().getBoolean(ResourceIds.isTablet)){
        	Window w = getDialog().getWindow();
            DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            params.width = (displaymetrics.widthPixels /2) - 70;
            params.height = (displaymetrics.heightPixels /2);
            params.x = 0;
            params.y = 0;
            getDialog().getWindow().setAttributes(params);
        }
        // The list is requested again on every resume.
        ErrorInfo errorInfo = getCurrentPage();
        Connector connector = createPage("WatchListService", errorInfo);

        if (errorInfo.isError()) {
			openPage("onClick()", errorInfo);
			logEvent(errorInfo.message);
            return;
        }
        ParamMap reqParams = connector.getRequest();

        // set scroll position, if any
        if (scrollKey != null) {
        	reqParams.map.put("SCROLL_KEY", scrollKey);
        }

        showProgress("Verifying...", null);
        connector.disconnect(reqParams, new ServiceHandler("WatchListService"));
    }
	
	
	/**
	 * One instance is created per request, and serviceName picks what happens after a successful
	 * reply.
	 */
	public class ServiceHandler extends Handler {
    	
    	public String serviceName;

        public ServiceHandler(String serviceName) {
            
            this.serviceName = serviceName;
        }

        @Override
        public void handleMessage(Message msg) {
        	try {
				finishPage();
		        // Each reply replaces response, including the add-symbol reply.
		        response = (SessionState)msg.obj;
		        // When isReady is true, the reply's listener error is shown and processing stops.
		        if (response.isReady()) {
		            ErrorInfo errorInfo = response.getListener();
		 			openPage("handleMessage()", errorInfo);
		 			logEvent(errorInfo.message);
		            return;
		        }
		        else {
		            String returnCode = response.getParam("RETURN_CODE");
		            String message = response.getParam("MESSAGE");
		
		            // The scroll key is replaced before the return code is checked, so a failing
		            // reply also changes it.
		            scrollKey = response.getParam("SCROLL_KEY");
		            response.getListener().reset();
		
		            // A missing RETURN_CODE throws here and ends in reportError.
		            if (!returnCode.equals("0")) {
		                ErrorInfo errInfo = getCurrentPage();
		                errInfo.setFailure();
		                errInfo.message = "Received unsuccessful returnCode: " + returnCode + " message:" + message;
		
		    			openPage("handleMessage()", errInfo);
		    			logEvent(message);
		                return;
		            }
		            
		            if("WatchListService".equals(serviceName)){
		            	showWatchList(WatchListFragment.this, response);
		            } else if("AddSymbolToWatchListService".equals(serviceName)){
		            	// The watch list dialog closes first, and the confirmation is then built
		            	// on the activity.
		            	getDialog().dismiss();
		            	AlertDialog.Builder newBuilder = new AlertDialog.Builder(getActivity());
				 		newBuilder.setTitle("NetX360");
				 		newBuilder.setMessage("The Selected symbol has been added to the Watchlist");
				 		newBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			     	        @Override
			     	        public void onClick(DialogInterface dialog,	int id) {
			     	        	dialog.cancel();
			     	        }
			     		});   
			     		newBuilder.show();
		            }
		            
		        }
	        } catch (Exception ex) {
	            // Any failure in handling the reply is reported rather than thrown out of the
	            // handler.
	            reportError("handleMessage()", ex);
	        }
        }
    }
}
