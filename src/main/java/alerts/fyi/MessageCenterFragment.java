/*
 * Loads the message center as soon as its view is created, sending a GetMessageCenter request
 * whose reply reaches ResponseHandler. On success the handler collects the MSG_ITEM, ANN_ITEM and
 * LOG_ITEM children of the reply root, in that order, into one list of string-keyed maps tagged
 * "NetX Message", "Announcement" or "Login Message". When that list has entries it is passed to
 * FlipViewActivity, and the dialog is dismissed either way. The region read from preferences in
 * onCreateView becomes the title of the region menu item.
 */
package alerts.fyi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.PageView;
import app.ui.contract.SessionState;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;

import com.solteto.nxmyday.FlipViewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class MessageCenterFragment extends ScreenFragment implements PageView, Serializable{

	public SharedPreferences prefs;
	public String region;
	
	/**
	 * Rebuilt on each successful reply and sent as the "Response" extra; ArrayList and HashMap are
	 * Serializable, which lets putExtra carry it.
	 */
	public ArrayList<HashMap<String,Object>> messages=null;
	public SessionState response;
	public ActionBar actionBar;
	
	public MessageCenterFragment(){}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Only tablets get the frameless light panel style; phones keep the default dialog style.
		if(getActivity().getResources().getBoolean(BoolRes.isTablet)){
			setStyle(DialogFragment.STYLE_NO_FRAME,android.R.style.Theme_DeviceDefault_Light_Panel);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		
		// The view stays null, so the fragment inflates no layout of its own.
		View myFragmentView = null;
		prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		// Defaults to an empty string when "Region1" was never saved; onCreateOptionsMenu later uses
		// it as the title of the region menu item.
		region = prefs.getString("Region1", "");
		
		actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();	
		actionBar.setTitle("Communications Center");
			// createPage records a setup failure in id; in that case no request is sent.
			ErrorInfo id = getCurrentPage();
			Connector connector = createPage("GetMessageCenter", id);
			
		if (id.isError()) {
			openPage("onClick()", id);
			showSnackbar(null, getView(), null);
		} else {
			ParamMap request = connector.getRequest();
			showProgress("Verifying...", null);
			connector.disconnect(request, new ResponseHandler(this));
	}
		return myFragmentView;
	}
	
	

	@Override
	public void onResume() {
		
		super.onResume();
		boolean isDualPane = getActivity().getResources().getBoolean(BoolRes.isTablet);

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(MenuRes.msg_center_menu, menu);
		// Relies on onCreateView having already set region; when "Region1" was never saved the
		// title is empty.
		menu.findItem(ViewIds.RegionLabel).setTitle(region);
		
	}

	public class ResponseHandler extends Handler {
		
		public ResponseHandler(PageView view) {
		}
	
		@Override
		public void handleMessage(Message message) {
			try {
				// finishPage runs before anything else, so it happens on every reply, successful
				// or not.
				finishPage();
				response = (SessionState) message.obj;
				// When isReady() is true the listener's ErrorInfo is shown and logged, and no list
				// is built.
				if (response.isReady()) {
					ErrorInfo id = response.getListener();
					openPage("handleMessage()", id);
						logEvent(id.message);
					return;
				}

				String returnCode = response.getParam("RETURN_CODE");
				String statusMessage = response.getParam("MESSAGE");
				response.getRoot().getAttributes();
				
				// A missing RETURN_CODE makes equals throw, which is reported by the catch at the
				// end.
				if (!returnCode.equals("0")) {
					ErrorInfo id = getCurrentPage();
					id.setFailure();
					id.message = "Received unsuccessful returnCode: "
							+ returnCode + " message:" + statusMessage;
					openPage("handleMessage()", id);
					showSnackbar(null, getView(), null);
					
				} else {
					messages = new ArrayList<HashMap<String,Object>>();
					// Each key's index matches the Metadata slot filled below, so for example
					// HEADLINE_TEXT at index 3 is stored under headlineText.
					String[] columnKeys={"docId","categoryCode","availabilityIndicator","headlineText","messageBody"
							,"docType","msgStatusCode","msgPubStartTime"};
					Node node = response.getRoot();
					NodeGroup nodeGroup = node.getGroup("MSG_ITEM");
					// A missing group, or one with no children, adds nothing; each child adds one
					// row.
					if(nodeGroup != null) {
						ArrayList<Node> childList = (ArrayList) nodeGroup.getChildren();
						if(childList != null && childList.size() > 0) {
							for(int count=0;count<childList.size();count++) {
								HashMap<Integer,String> row=new HashMap<Integer,String>();
								HashMap<Integer,String> initializeRow=new HashMap<Integer,String>();
								HashMap<Integer,String> headerRow=new HashMap<Integer,String>();
								HashMap<String,Object> messagesRow=new HashMap<String,Object>();
								Node rec = childList.get(count);
								String[] Metadata=new String[8];
								Metadata[0]=rec.getAttribute("DOC_ID");
								Metadata[1]=rec.getAttribute("CATEGORY_CODE");
								Metadata[2]=rec.getAttribute("AVAILABILITY_INDICATOR");
								Metadata[3]=rec.getAttribute("HEADLINE_TEXT");
								Metadata[4]=rec.getAttribute("MESSAGE_BODY");
								Metadata[5]=rec.getAttribute("DOC_TYPE");
								Metadata[6]=rec.getAttribute("MEG_STATUS_CODE");
								Metadata[7]=rec.getAttribute("MSG_PUB_START_TIME");
								
								for(int i=0;i<8;i++){
									messagesRow.put(columnKeys[i], Metadata[i]);
								}
								messagesRow.put("messageType", "NetX Message");
								messages.add(messagesRow);
							}
						}
					}
					
					// Announcements use the same eight-field mapping and follow the messages in
					// the list.
					nodeGroup = node.getGroup("ANN_ITEM");
					if(nodeGroup != null) {
						ArrayList<Node> childList = (ArrayList) nodeGroup.getChildren();
						if(childList != null && childList.size() > 0) {
							for(int count=0;count<childList.size();count++) {
								HashMap<Integer,String> row=new HashMap<Integer,String>();
								HashMap<Integer,String> initializeRow=new HashMap<Integer,String>();
								HashMap<Integer,String> headerRow=new HashMap<Integer,String>();
								HashMap<String,Object> messagesRow=new HashMap<String,Object>();
								Node rec = childList.get(count);
								String[] Metadata=new String[8];
								Metadata[0]=rec.getAttribute("DOC_ID");
								Metadata[1]=rec.getAttribute("CATEGORY_CODE");
								Metadata[2]=rec.getAttribute("AVAILABILITY_INDICATOR");
								Metadata[3]=rec.getAttribute("HEADLINE_TEXT");
								Metadata[4]=rec.getAttribute("MESSAGE_BODY");
								Metadata[5]=rec.getAttribute("DOC_TYPE");
								Metadata[6]=rec.getAttribute("MEG_STATUS_CODE");
								Metadata[7]=rec.getAttribute("MSG_PUB_START_TIME");
								
								for(int i=0;i<8;i++){
									messagesRow.put(columnKeys[i], Metadata[i]);
								}
								messagesRow.put("messageType", "Announcement");
								messages.add(messagesRow);
							}
						}
					}
					
					// Login messages come last in the combined list.
					nodeGroup = node.getGroup("LOG_ITEM");
					if(nodeGroup != null) {
						ArrayList<Node> childList = (ArrayList) nodeGroup.getChildren();
						if(childList != null && childList.size() > 0) {
							for(int count=0;count<childList.size();count++) {
								HashMap<Integer,String> row=new HashMap<Integer,String>();
								HashMap<Integer,String> initializeRow=new HashMap<Integer,String>();
								HashMap<Integer,String> headerRow=new HashMap<Integer,String>();
								HashMap<String,Object> messagesRow=new HashMap<String,Object>();
								Node rec = childList.get(count);
								String[] Metadata=new String[8];
								Metadata[0]=rec.getAttribute("DOC_ID");
								Metadata[1]=rec.getAttribute("CATEGORY_CODE");
								Metadata[2]=rec.getAttribute("AVAILABILITY_INDICATOR");
								Metadata[3]=rec.getAttribute("HEADLINE_TEXT");
								Metadata[4]=rec.getAttribute("MESSAGE_BODY");
								Metadata[5]=rec.getAttribute("DOC_TYPE");
								Metadata[6]=rec.getAttribute("MEG_STATUS_CODE");
								Metadata[7]=rec.getAttribute("MSG_PUB_START_TIME");
								
								for(int i=0;i<8;i++){
									messagesRow.put(columnKeys[i], Metadata[i]);
								}
								messagesRow.put("messageType", "Login Message");
								messages.add(messagesRow);
							}
						}
					}
					
					// Only a non-empty list opens FlipViewActivity. dismiss() runs in both cases.
					if (messages.size() > 0) {
						Intent intent = new Intent(getActivity(),FlipViewActivity.class);
						// The whole combined list travels as one Serializable extra under
						// "Response".
						intent.putExtra("Response", messages);
					
						startActivity(intent);
					} else {
						logEvent("There are no messages.");
					}
					dismiss();
				} 
			} catch (Exception e) {
				// Any exception ends up here, in which case dismiss() is never reached and the
				// dialog stays open.
				reportError("handleMessage()", e);
			}
		}
	}
}
