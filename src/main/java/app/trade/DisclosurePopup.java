/*
 * Shows disclosure HTML in a WebView inside a centered dialog without a title bar and, when the
 * user acknowledges it, sends a "DisclosureAckService" request through the OrderTicket controller.
 * Callers must set controller and disclosureHtml before the view is created, because onCreateView
 * reads both. controller.isSubmitted is raised when the view is built and lowered when either
 * button is pressed. It takes screen-change and account-change events but only logs screen
 * changes.
 */
package app.trade;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.PageView;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;

public class DisclosurePopup extends ScreenFragment implements View.OnClickListener, PageView, View.OnKeyListener {

	public Button ackButton;
	public WebView webView;

	public OrderTicket controller;
	/**
	 * Raw HTML markup, loaded with an empty base URL, so relative links in it have no base to
	 * resolve against.
	 */
	public String disclosureHtml;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View popupView = inflater.inflate(
				R.layout.disclosure_popup_view, container, false);
		webView = (WebView) popupView.findViewById(R.id.disclosureWebview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadDataWithBaseURL("", disclosureHtml, "text/html", "utf-8",
				null);

		ackButton = (Button) popupView.findViewById(R.id.ack_button);
		ackButton.setOnClickListener(this);

		ImageView closeButton = (ImageView) popupView.findViewById(R.id.close_button);
		closeButton.setOnClickListener(this);

		// This flag stays true while the popup is open and is cleared by the acknowledge or close
		// button.
		controller.isSubmitted = true;

		// requestFeature must run before the window's content is set, which is why it happens
		// while the view is still being built.
		Window window = getDialog().getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);

		// Popup Alignment
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.y = 0;
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);

		return popupView;
	}

	@Override
	public void onResume() {

		Window window = getDialog().getWindow();

		WindowManager.LayoutParams attributes = window.getAttributes(); // instance of LayoutParams
		android.util.DisplayMetrics metrics = getResources().getDisplayMetrics();

		// On tablets the dialog is inset, so a 1200x1920 screen gives a 900x1820 window; on phones
		// it fills the screen.
		if (getActivity().getResources().getBoolean(R.bool.isTablet)) {
			attributes.width = metrics.widthPixels - 300;
			attributes.height = metrics.heightPixels - 100;
		} else {
			attributes.width = metrics.widthPixels;
			attributes.height = metrics.heightPixels;

		}
		window.setAttributes(attributes);

		// marks the start callback as handled
		super.onResume();
		}

	@Override
	public void onClick(View popupView) {
		// The dialog is dismissed and the flag cleared before the service page is created, so an
		// error page or progress indicator opens with the popup already gone.
		if (popupView.getId() == R.id.ack_button) {
			dismiss();
			controller.isSubmitted = false;
			ErrorInfo errorInfo = controller.getCurrentPage();
			Connector disclosureService = controller.createPage("DisclosureAckService", errorInfo);

			// On a setup error nothing is sent; otherwise the request goes out with a
			// controller-owned ResponseHandler tagged "DisclosureAckService".
			if (errorInfo.isError()) {
				controller.openPage("onClick()", errorInfo);
				controller.logEvent(errorInfo.message);
			} else {
				ParamMap request = disclosureService.getRequest();
				controller.showProgress("Verifying...", null);
				disclosureService.disconnect(request, controller.new ResponseHandler(
						"DisclosureAckService"));
			}
		} else if (popupView.getId() == R.id.close_button) {
			// Closing only dismisses the dialog and clears the flag; no request is sent.
			dismiss();
			controller.isSubmitted = false;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		// Reports only the settings item as handled and takes no other action.
		return id == R.id.action_settings;
	}

	@Override
	public void bindNode(String subscriber, String topic, Node topicNode) {
		try {
			if (topic.equals("SYSTEM_SCREEN_CHANGED")) {
				String screenName = topicNode.getAttribute("SCREEN_NAME");
				logWarning("eventReceived", "Screen changed to: " + screenName);
			}
		} catch (Exception err) {
			// Errors in event handling are logged here and not passed back to the event source.
			Log.e("Exception", "Exception caught", err);
		}
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// No key event is consumed.
		return false;
	}

	@Override
	public boolean acceptsEvent(String subscriber, String topic) {
		// Both topics are accepted, but bindNode acts only on screen changes.
		if (topic.equals("SYSTEM_SCREEN_CHANGED")) {
			return true;
		}

		else if (topic.equals("ACCT_NUM_CHANGED")) {

			return true;

		} else {

			return false;

		}

	}

	@Override
	public boolean deliversOnUiThread(String subscriber, String topic) {
		// Only account-number changes are flagged for delivery on the UI thread.
		if (topic.equals("ACCT_NUM_CHANGED")) {
		return true;
}
		else
		{return false; }
	}

}
