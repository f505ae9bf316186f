/*
 * Shows a web page inside a dialog. It reads a stored region into a label and pulls three numbers
 * from the screen intent. It then installs selected session cookies for the page's host and posts
 * to a servlet URL built from the app's version string plus those numbers. The progress shown at
 * creation is ended by finishPage when the WebView reports a finished page. The close button
 * dismisses one of two tagged dialogs, preferring the one tagged AllItemsForAttention.
 */
package alerts.fyi;

import com.solteto.netx360.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.contract.AppContext;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;

import app.util.BundleUtils;
public class AttentionWebFragment extends ScreenFragment
{

	public WebView webView = null;
	public String sessionCookies;
	public ImageView closeButton;
	public SharedPreferences prefs;
	/**
	 * All three are read from the intent in onCreateView. If intentFactory is null they stay null,
	 * and string concatenation then puts the text "null" into the query for each.
	 */
	public String corrNum = null;
	public String rrNum = null;
	public String ofcNum = null;
	public String region = null;

	public TextView regionLabel;


	public AttentionWebFragment()
	{
		
	}
	
	  @Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle saved)
	    {
		  
	      View contentView = inflater.inflate(R.layout.all_items_for_attention, parent, false);
	      // The only place this progress is ended is finishPage, called from the WebViewClient
	      // installed below.
	      showProgress("Verifying...", null);
	      closeButton = (ImageView) contentView.findViewById(ViewIds.closeButton);
	      closeButton.setOnClickListener(this);
		  
			// set region
			this.prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
			// When no region has been saved this is an empty string, so the label shows nothing.
			region = this.prefs.getString("Region1", "");
			regionLabel = (TextView) contentView.findViewById(ViewIds.RegionLabel);
			regionLabel.setText(region);			
				        
	        webView = ((WebView) contentView.findViewById(ViewIds.webView2));
	        webView.getSettings().setJavaScriptEnabled(true);
	        
	        // Window features have to be requested before the window's content is set, which is
	        // why this call sits in view creation.
	        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

	        AppContext app = ((AppContext) this.activity.getApplication());
			this.sessionCookies = app.getSessionCookies(); 
		    androidx.fragment.app.DialogFragment aiDialog = (androidx.fragment.app.DialogFragment) getFragmentManager().findFragmentByTag("AllFYI");

    			    // The fixed background color is applied only when a dialog tagged AllFYI is
    			    // already in the fragment manager; otherwise the layout keeps its own
    			    // background.
    			    if (aiDialog != null)
    			    {
    	                    LinearLayout linearLayout = (LinearLayout) contentView.findViewById(ViewIds.allIFABG);
    	                    linearLayout.setBackgroundColor(Color.parseColor("#FF5DA918"));
    			    }	      
		    
		    if (this.intentFactory != null)
	                {
	                        ScreenIntent initialIntent = (ScreenIntent) this.intentFactory;
	                         this.corrNum = initialIntent.getStringExtra("CorrNum");
	                         this.rrNum = initialIntent.getStringExtra("RRNum");
	                         this.ofcNum = initialIntent.getStringExtra("OfcNum");
	                }


				  	CookieManager cookieManager = CookieManager.getInstance();
				    cookieManager.setAcceptCookie(true);			    
					cookieManager.setAcceptThirdPartyCookies(webView, true);  
					// Stored cookies are removed before the session cookies are added below.
					cookieManager.removeAllCookie();
					  BundleUtils.setUpWebView(webView);
					    
				    // Every completed page load calls finishPage, which ends the progress shown at
				    // the start of this method.
				    webView.setWebViewClient(new WebViewClient() {
				     		@Override
				      	public void onPageFinished(WebView view, String url)
				      	{
				      		AttentionWebFragment.this.finishPage();
				      		
				      	}
				    });
			

		    String initialURL = null;
		    		
			    Uri url = null;
			    String cookie = sessionCookies;
			    // The same string serves three purposes: it has one substring swapped, it supplies
			    // the host that the cookies are set for, and it is the prefix that urlTail is
			    // appended to.
			    String appendString = app.getVersion();
	                 appendString = appendString.replace("netxpro", "netx360");
			
			    url = Uri.parse(appendString);			 
			    String host = null;
			
			    if (url != null)
			    	host = url.getHost();
				
			    if (cookie != null)
			    {
	              // If the string has no host, no cookies are set, but the page is still
	              // requested.
	              if (host != null)
		    	      {
		                	// The session string is split on semicolons, and only pieces that
		                	// contain the authentication service name are copied, each with a
		                	// secure flag. For example, "a=1;netx.esf.AuthenticationService=x"
		                	// sets only the second piece.
		                	String[] cookieArray = cookie.split(";");
		                	for (int i = 0; i < cookieArray.length; i++)
		                	{
		                                if (cookieArray[i].contains("netx.esf.AuthenticationService"))
		                                        cookieManager.setCookie(host, cookieArray[i] + "; " + "secure");
		                	}
	                	      // This site cookie is set whenever a host exists, even if no session
	                	      // piece matched.
	                	      cookieManager.setCookie(host, "SiteID=02#NPBB; secure");
		                CookieSyncManager.getInstance().sync();
	    		     }
			    }

		    // The siteId query value carries the same site value as the cookie above, with #
		    // written as %23.
		    String urlTail = "ifa/servlet/HomeServlet?" +
		            "CorrNum=" + corrNum + "&OfcNum=" + ofcNum + "&RRNum=" + rrNum +  "&siteId=02%23NPBB&UserType=Solteto&logSourceId=accounts.allaccounts.ifa&logDestinationId=accounts.allaccounts.ifa.all.nav&logActionId=51&NavInd=Left&page=classic";
		    
		    initialURL = appendString + urlTail;
		    webView.postUrl(initialURL, null);			

	      return contentView;
	    }
 
	  	  
	  @Override
	  public void onClick(View v) {
			if (v.getId() == ViewIds.closeButton)
			{
				androidx.fragment.app.DialogFragment aiDialog = (androidx.fragment.app.DialogFragment) getFragmentManager().findFragmentByTag("AllItemsForAttention");
				androidx.fragment.app.DialogFragment fyiDialog = (androidx.fragment.app.DialogFragment) getFragmentManager().findFragmentByTag("AllFYI");
				
				// At most one dialog is dismissed. AllItemsForAttention wins when both are
				// present, and nothing happens when neither is found.
				if ((aiDialog != null) || (fyiDialog != null))
				{
				    if (aiDialog != null)
		    			{
				          aiDialog.dismiss();
				    }
				    else
				    {
				          fyiDialog.dismiss();
				    }      
				}

			}
			
		}

	  
	  
}
