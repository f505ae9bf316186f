/*
 * Fetches the agreement text from GetAgreementService and renders it in a WebView. onCreateView
 * builds the request and sends it with a ServiceResponseHandler. That handler hides the loading
 * indicator, then either reports the session's error or loads the returned HTML.
 */
package com.solteto.nxlogin;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solteto.netx360.R;
import app.auth.ResourceIds;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Connector;
import app.ui.contract.PageView;
import app.ui.contract.SessionState;

public class AgreementView extends ScreenFragment implements PageView {
	
	public WebView webView = null;
	
	@SuppressLint("SetJavaScriptEnabled") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_agreement_view, container, false);
	
		webView = (WebView)view.findViewById(ResourceIds.webview); 
		
		ErrorInfo error = this.getCurrentPage();
		Connector page = this.createPage("GetAgreementService", error);
		// If building the page failed, the error is shown and logged and no request is sent, so
		// the WebView stays empty.
		if (error.isError()) {
			this.openPage("onCreateView", error);
			this.logEvent(error.message);
		} else {
			this.startRequest("Loading...");
			page.disconnect(page.getRequest(), new ServiceResponseHandler());		
		}
		return view;
	}
	
	// Handles the GetAgreementService response and shows the returned HTML
	@SuppressLint("HandlerLeak") public class ServiceResponseHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				hideLoading();
				SessionState st = (SessionState)msg.obj;
				// A true isReady() takes the error path: the listener's ErrorInfo is shown and
				// logged.
				if (st.isReady()) {
					ErrorInfo error = st.getListener();
					openPage("handleMessage()", error);
					logEvent(error.message);
				} else {
					String data = st.getParam("DATA");
					// The DATA parameter is rendered as UTF-8 HTML with an empty base URL.
					webView.loadDataWithBaseURL("", data, "text/html", "utf-8", null);
				}
			} catch (Exception e) {
				// Any exception, such as a ClassCastException from msg.obj, goes to reportError
				// instead of escaping the handler.
				reportError("handleMessage()", e);
			}
		}
	}

}
