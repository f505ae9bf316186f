/*
 * Shows a web login page in a WebView with a close button and a progress bar. Before loading url
 * it enables JavaScript and third-party cookies and copies sharedState's cookies onto url. An
 * inline WebViewClient shows the progress bar when a page starts and hides it, revealing the
 * WebView, when a page finishes. mailto: links and URLs containing "download=true" are handed to
 * external activities, and the back key walks the WebView history. url must be set before
 * onCreateView.
 */
package app.auth;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.fieldmap.impl.ScreenFragment;

import app.util.BundleUtils;
public class WebLoginFragment  extends ScreenFragment {

	public WebView webView = null;
	public ProgressBar progressBar;
	/**
	 * Page loaded in onCreateView and the key the shared cookies are stored under; it must be set
	 * before the view is created.
	 */
	public String url;
	/** The web login's session cookies ("a=1;b=2"), set for url before it loads; may be null. */
	public String sharedState;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.weblogin_popup, container, false);
		progressBar = (ProgressBar) view.findViewById(ResourceIds.progress_circle);
		// Keeps the spinner drawn above the WebView in the popup layout.
		progressBar.bringToFront();
		
		ImageView close_btn = (ImageView) view.findViewById(ResourceIds.close_btn);
		close_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		// Locate the WebView in the layout
		webView = (WebView) view.findViewById(ResourceIds.webView2);

		// Enable Javascript
		webView.getSettings().setJavaScriptEnabled(true);

		// Allow third-party cookies for this WebView
		CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

		CookieSyncManager syncManager = CookieSyncManager.getInstance();
		syncManager.sync();

		WebSettings webSettings = webView.getSettings();
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);

		BundleUtils.setUpWebView(webView);
		
		// Hidden until the first onPageFinished, so only the progress bar shows while loading.
		webView.setVisibility(View.INVISIBLE);

		// Force links and redirects to open in the WebView instead of a browser
		WebViewClient webClient = new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.INVISIBLE);
				view.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Shows the progress bar through a Runnable posted to the main looper rather than
				// setting it directly here.
				new Handler(Looper.getMainLooper()).post(new ShowProgressRunnable(WebLoginFragment.this));
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				String attachment = request.getUrl().toString();

				// Opens a chooser of email apps with the mailto address as data; returning true
				// keeps the WebView from navigating.
				if (attachment.startsWith("mailto:")) {
					webView.stopLoading();
					Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
					emailIntent.setData(Uri.parse(attachment));
					startActivity(Intent.createChooser(emailIntent, "Send Email"));
					return true;
				} else if (attachment.contains("download=true")) {
					webView.stopLoading();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(attachment));
					startActivity(intent);
					return true;
				}

				// Other URLs get the BundleUtils setup again; the default implementation returns
				// false, so the WebView loads them itself.
				BundleUtils.setUpWebView(view);
				return super.shouldOverrideUrlLoading(view, request);

			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
				return super.shouldInterceptRequest(view, request);
			}

		};
		webView.setWebViewClient(webClient);

		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only key-down events are handled. Back navigates WebView history and consumes
				// the key when possible; otherwise false lets the default handling run.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					WebView webView = (WebView) v;

					switch (keyCode) {
						case KeyEvent.KEYCODE_BACK:
							if (webView.canGoBack()) {
								webView.goBack();
								return true;
							}
							break;
					}
				}

				return false;
			}
		});

		if (sharedState != null) {
			// Each cookie is trimmed, so "a=1; b=2" stores "b=2" without the leading space. They
			// are set before loadUrl so the first request carries them.
			for (String cookie : sharedState.split(";")) {
				CookieManager.getInstance().setCookie(url, cookie.trim());
			}
		}
		webView.loadUrl(url);
		return view;
	}

	/**
	 * The empty constructor lets the framework recreate the fragment; url and sharedState must
	 * then be assigned again before the view is built.
	 */
	public WebLoginFragment() {

	}
}
