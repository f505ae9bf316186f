/*
 * Shows three message categories as tappable rows. A tap records the category number, starts a
 * GetMessageCenter request and shows progress. The reply reaches ResponseHandler, which ends the
 * progress. On RETURN_CODE 0 it opens a fresh MessageCenterPopupFragment carrying the category and
 * the response; otherwise it shows an error page and a snackbar. On tablets the dialog is
 * frameless and its height is fixed in onStart, which also calls reloadPage on every start.
 */
package alerts.fyi;

import com.solteto.netx360.R;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.section.SectionConfig;
import app.ui.contract.Connector;
import app.ui.contract.PageView;
import app.ui.contract.SessionState;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;

public class CommCenterFragment extends ScreenFragment implements
		PageView {

	public ActionBar actionBar;

	/**
	 * Holds the last response received; it is replaced on each reply and passed on to the popup.
	 */
	public SessionState workItem;
	
	public SectionConfig requestState = new SectionConfig();

	public View rootView2;

	public RelativeLayout netXLayout;

	public RelativeLayout announcementLayout;

	public RelativeLayout loginLayout;

	/**
	 * Holds "1", "2" or "3" from the last tapped row. A click from any other view keeps the
	 * previous value, which is null before the first row tap.
	 */
	public String selectedType;
	public MessageCenterPopupFragment dialog;

	@Override
	public void reloadPage() {
		// Restarts appInstance and resets the stored scroll position to the top. It is called on
		// every onStart and from showLoading.
		this.appInstance.restart();
		this.requestState.scrollPosition = 0;

	}

	@Override
	public void onStart() {
		super.onStart();
		if (isTablet(this.getActivity())) {
			int smallWidth = getResources().getDimensionPixelSize(R.dimen.activity_mkt_view_height);

			 // Width fills the parent, and the height comes from a dimension resource.
			 getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, smallWidth);
		}
		reloadPage();
	}

	public class ResponseHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				// The progress is ended first so that it closes on every path, including the error
				// paths and exceptions.
				finishPage();
				workItem = (SessionState) msg.obj;

				// When isReady() is true the reply is treated as an error: the listener's
				// ErrorInfo is shown and its message is logged.
				if (workItem.isReady()) {
					ErrorInfo error = workItem.getListener();
					openPage("handleMessage()", error);
					logEvent(error.message);
					return;
				}
				String returnCode = workItem.getParam("RETURN_CODE");
				String message = workItem.getParam("MESSAGE");
				workItem.getGroup("LOG_ITEM");
				
				workItem.getGroup("MSG_ITEM");
				workItem.getGroup("ANN_ITEM");
				
				workItem.getRoot().getAttributes();
				// A missing RETURN_CODE makes this line throw, and the exception goes to
				// reportError below.
				if (returnCode.equals("0")) {
					
					showCommCenter(workItem);

				} else {
					ErrorInfo error = getCurrentPage();
					error.setFailure();
					// The message reads, for example, "Received unsuccessful returnCode: 5
					// message:Denied".
					error.message = "Received unsuccessful returnCode: "
							+ returnCode + " message:" + message;
					openPage("handleMessage()", error);
					showSnackbar(null, getView(), null);
				}
			} catch (Exception e) {
				reportError("handleMessage()", e);
			}
		}
	}

	/**
	 * Creates a new dialog on every call and hands it the selected type and the response. The
	 * STYLE_NO_FRAME style is used only on phones.
	 */
	public void showCommCenter(SessionState workItem)
	{
		this.workItem = workItem;

		dialog = new MessageCenterPopupFragment();
		dialog.homeScreen = homeScreen;

		androidx.fragment.app.FragmentManager fragmentManager = getFragmentManager();

		if (!isTablet(this.getActivity()))
			dialog.setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);


		dialog.messageType = selectedType;
		dialog.pendingResponse = this.workItem;

		dialog.show(fragmentManager, "CommCenterView");
	}

	@Override
	public void onClick(View v) {

		String pageTag = (String) v.getTag();
		int viewId = v.getId();
		// Each tap restarts appInstance before the request is built.
		this.appInstance.restart();

		if (viewId == ViewIds.netXLayout) {
			selectedType =  "1";
		} else if (viewId == ViewIds.announcementLayout) {
			selectedType =  "2";
		} else if (viewId == ViewIds.loginLayout) {
			selectedType =  "3";
		}

		ErrorInfo error = getCurrentPage();
		// If createPage records an error, no request is sent and the error page and snackbar are
		// shown instead.
		Connector httpClient = this.createPage("GetMessageCenter", error);
		if (error.isError()) {
			openPage("onClick()", error);
			this.showSnackbar(null, getView(), null);
			return;
		} else {
			ParamMap request = httpClient.getRequest();
			showProgress("Verifying...", null);
			// The reply goes to a new ResponseHandler, which closes the progress shown on the line
			// above.
			httpClient.disconnect(request,
					new ResponseHandler());
		}

	}

	public static boolean isTablet(Context context) {
		// Reads a boolean resource, so the answer comes from the resource configuration of the
		// device.
		return context.getResources().getBoolean(BoolRes.isTablet);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isTablet(this.getActivity())) {
			setStyle(STYLE_NO_FRAME, android.R.style.Theme_DeviceDefault_Light_Panel);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.rootView2 = inflater.inflate(
				R.layout.comm_center_view, container, false);

		actionBar = ((AppCompatActivity) this.getActivity()).getSupportActionBar();

		actionBar.setTitle("Communications Center");

		ImageView netxMsgImage = (ImageView) this.rootView2
				.findViewById(ViewIds.netx_msg_img2);

		netXLayout = (RelativeLayout) this.rootView2
				.findViewById(ViewIds.netXLayout);
		netXLayout.setOnClickListener(this);

		ImageView announcementImg = (ImageView) this.rootView2
				.findViewById(ViewIds.announcements_img2);
		announcementLayout = (RelativeLayout) this.rootView2
				.findViewById(ViewIds.announcementLayout);
		announcementLayout.setOnClickListener(this);

		ImageView loginMsgImage = (ImageView) this.rootView2
				.findViewById(ViewIds.login_msgs_img2);
		loginLayout = (RelativeLayout) this.rootView2
				.findViewById(ViewIds.loginLayout);
		loginLayout.setOnClickListener(this);

		return this.rootView2;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is reported as handled without any action; every other item returns
		// false.
		return id == ViewIds.action_settings;

	}

	@Override
	public void showLoading() {

		this.reloadPage();
	}


}
