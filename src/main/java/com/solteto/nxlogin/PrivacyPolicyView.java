/*
 * Loads either the privacy statement or the EU cookie policy into a WebView with JavaScript
 * enabled. The bundle's Privacy value picks which service is requested. The response goes to a
 * PolicyResponseHandler that remembers the service name, so it either renders the returned HTML or
 * opens a hosted cookie page chosen by the bundle's Region value. A WebViewClient shows a progress
 * indicator whenever a page starts loading and clears it through finishPage when loading ends.
 */
package com.solteto.nxlogin;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solteto.netx360.R;
import app.auth.ResourceIds;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Connector;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;

public class PrivacyPolicyView extends ScreenFragment implements PageView {
	
	public WebView webView = null;
	/**
	 * Set by the handler from the bundle's Region entry in the cookie-policy case, not from shared
	 * preferences.
	 */
	public String region;
	
	@SuppressLint("SetJavaScriptEnabled") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_privacy_policy_view, container, false);
		
		webView = (WebView)view.findViewById(ResourceIds.webview); 
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient()  {
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap fav) {
				if(!url.startsWith("flowto://")){
					super.onPageStarted(view, url, fav);
				}
				 showProgress("Verifying...", null);	 
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs for every finished load, both the privacy HTML and the hosted cookie page.
				finishPage();
			}
			
		});
		
		String value = ((ScreenController) activity).getBundle().getString("Privacy");
		
		// "E" selects the cookie policy, and null or any other value selects the privacy
		// statement. In the cookie case the Privacy entry is removed after the request is sent, so
		// a later creation of this view without a new value falls back to the privacy statement.
		if (value != null && value.equals("E")){
			ErrorInfo error = this.getCurrentPage();
			Connector page = this.createPage("GetEUCookiePolicyService", error);
			   if (error.isError()) {
				   this.openPage("onCreateView", error);
				   this.logEvent(error.message);
			   } else {
				   this.startRequest("Loading...");
				   page.disconnect(page.getRequest(), new PolicyResponseHandler("GetEUCookiePolicyService"));		
			   }
			   
			((ScreenController) activity).getBundle().remove("Privacy");
		}
		else{
			ErrorInfo	error = this.getCurrentPage();
			Connector page = this.createPage("GetPrivacyPolicyService", error);
			if (error.isError()) {
				this.openPage("onCreateView", error);
				this.logEvent(error.message);
			} else {
				this.startRequest("Loading...");
				page.disconnect(page.getRequest(), new PolicyResponseHandler("GetPrivacyPolicyService"));		
			}
		}
		
		return view;
	}
	
	// Shows the policy for the service that was requested
	public class PolicyResponseHandler extends Handler {
		/**
		 * Decides how handleMessage renders the response, and any name other than the two services
		 * leaves the WebView unchanged.
		 */
		public String serviceName;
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

                     if ("GetPrivacyPolicyService".equals(serviceName)){
		                 String data = st.getParam("DATA");
		                 // The privacy statement arrives as HTML in DATA and is loaded with an
		                 // empty base URL.
		                 webView.loadDataWithBaseURL("", data, "text/html", "utf-8", null);
                     }

                     if ("GetEUCookiePolicyService".equals(serviceName)) {

                         // the cookie policy page depends on the configured environment
                         region = ((ScreenController) activity).getBundle().getString("Region");
                         // For the cookie policy DATA is not used, and the Region value picks a
                         // host per environment for the same static page. A null Region, or any
                         // value other than QA, UAT or XAT, loads the production page, the same
                         // one as PROD.
                         if (region != null && region.equals("QA")) {
                             webView.loadUrl("https://qa-mobile.brokerage.example/static/EU_CookiePolicy.html");
                         } else if (region != null && region.equals("UAT")) {
                             webView.loadUrl("https://uat-mobile.brokerage.example/static/EU_CookiePolicy.html");
                         } else if (region != null && region.equals("XAT")) {
                             webView.loadUrl("https://xat-mobile.brokerage.example/static/EU_CookiePolicy.html");
                         } else if (region != null && region.equals("PROD")) {
                             webView.loadUrl("https://mobile.brokerage.example/static/EU_CookiePolicy.html");
                         } else {
                             webView.loadUrl("https://mobile.brokerage.example/static/EU_CookiePolicy.html");
                         }
                     }
		         }
		      } catch (Exception e) {
		         reportError("handleMessage()", e);
		      }
		   }
		   /**
		    * The name is fixed when the request is sent, so each handler renders the response only
		    * in the way its own service needs.
		    */
		   public PolicyResponseHandler( String serviceName) {
			   this.serviceName = serviceName;
		   }
		}

}
