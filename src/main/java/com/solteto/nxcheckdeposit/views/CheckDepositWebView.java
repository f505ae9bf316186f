/*
 * Hosts a check deposit web page in a WebView and bridges it to the native camera. onCreateView
 * copies the app's session cookies into the WebView's cookie store for the base url, then POSTs
 * app and session parameters to the deposit page. launchCamera checks the camera permission and
 * starts the camera activity with request code 2. onActivityResult reads the returned photo file,
 * turns it into a base64 data url and hands it to sendPluginResult, which calls the page's
 * MobileNative script on the main thread. pluginResponse must already hold the callback keys
 * before a photo result arrives.
 */
package com.solteto.nxcheckdeposit.views;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.DialogFragment;

import app.checkdeposit.bridge.BackKeyListener;
import app.checkdeposit.bridge.DialogCancelListener;
import app.checkdeposit.bridge.NativeUrlClient;
import app.fieldmap.impl.ScreenFragment;
import com.solteto.netx360.R;
import app.checkdeposit.resources.ViewIds;
import app.ui.contract.AppContext;
import app.ui.contract.ScreenController;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.BundleUtils;
public class CheckDepositWebView extends ScreenFragment {
	public WebView webView = null;
	public View rootView = null;
	public LinearLayout webLayout = null;

	public AppContext app = null;

	/**
	 * Reused as the reply envelope for camera results. sendPluginResult reads its pluginName,
	 * serviceName, callbackId, responseData and isFailure keys, so the first three must be set
	 * before onActivityResult runs.
	 */
	public JSONObject pluginResponse;
	public String jsCallback;
	public Boolean dismissed = false;

	public String cookies;
	public CookieManager cookieManager;
	public String savedCookies;
	public String baseUrl;


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled or failed capture returns without sending any callback to the page.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		//Check if there is a valid check image returned. 
		if (requestCode == 2) {
			File mFile = null;
			// Any exception in this block, including a JSON error, is caught and dropped below, so
			// the page then gets no callback for this photo.
			try
			{
				String photoName = data.getStringExtra("EXTRA_PHOTO_FILENAME");
				int checkSide = data.getIntExtra("EXTRA_CHECK_SIDE",0);
				String checkImageData = "";

				// Both a file name and a nonzero side are needed. A side other than 1 or 2 still
				// sends the image, but logs no feature action.
				if(photoName!=null && checkSide!=0){
					if (checkSide==1){
						logFeatureAction("CHK_FRONT", "Front check image taken", "S", "Success");
					}else if (checkSide==2)
					{
						logFeatureAction("CHK_BACK", "Back check image taken", "S", "Success");
					}

					// The photo is read from the activity's private file store, under the name the
					// camera activity returned.
					mFile = new File(requireActivity().getFileStreamPath(photoName).getAbsolutePath());
					int size = (int) mFile.length();
					byte[] bytes = new byte[size];
					try {
						BufferedInputStream buf = new BufferedInputStream(new FileInputStream(mFile));
						buf.read(bytes, 0, bytes.length);
						buf.close();
					} catch (IOException e) {
					}
					// The bytes are base64-encoded without line breaks, then URL-encoded, so '+',
					// '/' and '=' become %2B, %2F and %3D before the data url prefix is added.
					checkImageData = "data:image/.png;base64,"+URLEncoder.encode(Base64.encodeToString(bytes, Base64.NO_WRAP),"UTF-8");

					pluginResponse.put("responseData",checkImageData);
					pluginResponse.put("isFailure",false);
					sendPluginResult(pluginResponse);

					//Delete photo file from the phone 
					mFile.delete();
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void reloadPage() {
		appInstance.restart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.check_deposit_webview, container, false);
		
		webLayout = rootView.findViewById(ViewIds.rcd_weblayout);
		// The layout stays hidden while the WebView is set up, and is shown once the cache and
		// history are cleared.
		webLayout.setVisibility(View.GONE);

		webView = rootView.findViewById(ViewIds.rcd_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		app = (AppContext) activity.getApplication();
		// The version string serves as the base url: cookies are set for it, and the page url is
		// built from it.
		baseUrl = app.getVersion();

		// The action bar is styled only when the app name is NetX360.
		if(app.getAppName()!=null && app.getAppName().equals("NetX360")) {
			ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
			actionBar.show();
			actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00bfff")));
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setTitle("Check Deposit");
			actionBar.setDisplayShowCustomEnabled(false);
		}

		webView.clearCache(true);
		webView.clearHistory();
		webLayout.setVisibility(View.VISIBLE);
		
		app = (AppContext) activity.getApplication();
		cookies = app.getSessionCookies();

		cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setAcceptThirdPartyCookies(webView, true);

		// Existing WebView cookies are dropped, so only the app's session cookies are set for the
		// page.
		cookieManager.removeAllCookie();


		BundleUtils.setUpWebView(webView);
		webView.setWebViewClient(new NativeUrlClient(this));

		savedCookies = cookies;
		webView.setOnKeyListener(new BackKeyListener(this));
		String pageBaseUrl = app.getVersion();
		app.getServerUrl();

		cookieManager.setAcceptThirdPartyCookies(webView, true);
		cookieManager.removeAllCookie();

		// app.getSessionCookies() must not be null here. Each ';' piece becomes its own cookie:
		// for example, 'a=1; b=2' is set as 'a=1; path=/; secure' and ' b=2; path=/; secure'.
		String[] splitCookies = savedCookies.split(";");
		for (int i = 0; i < splitCookies.length; i++) {
			cookieManager.setCookie(baseUrl, splitCookies[i]+ "; path=/; secure");
		}

		// Pushes the cookie store to persistent storage before the page request is sent.
		CookieSyncManager.getInstance().sync();

		// The host activity's shared bundle supplies the session id here, and also rcdUrlPrefix
		// and the camera permission marker used in launchCamera.
		String nxmSessionId = ((ScreenController)activity).getBundle().getString("SESSION_ID");
		PackageInfo pInfo = null;
		try {
			pInfo = requireActivity().getPackageManager().getPackageInfo(requireActivity().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Exception", "Exception caught", e);
		}
		// If the package info can't be read, nativeAppVersion is sent empty.
		String nativeAppVersion=pInfo!=null ? pInfo.versionName : "";
		String appName="Netx360Universal";
		String productCode="NXP";
		// Form body, for example
		// appName=Netx360Universal&productCode=NXP&nxmSessionId=<id>&nativeAppVersion=<version>.
		String urlParams = "appName="			+ appName
				+				"&productCode="			+ productCode
				+				"&nxmSessionId="		+ nxmSessionId
				+				"&nativeAppVersion="	+ nativeAppVersion;

		PrintStream out = System.out;
		// The session id is masked so it never reaches the log
		Log.d("URL Params", urlParams.replace("&nxmSessionId=" + nxmSessionId, "&nxmSessionId=***"));
		String urlPrefix = ((ScreenController)activity).getBundle().getString("rcdUrlPrefix");
		Log.d("rcdUrlPrefix", String.valueOf(urlPrefix));
		// A null or blank prefix falls back to portal/rcdmobile/, so the page url is the base url
		// plus that path.
		if(urlPrefix == null || urlPrefix.trim().isEmpty()) {
			Log.d("rcdUrlPrefix", "rcdUrlPrefix is null");
			urlPrefix = "portal/rcdmobile/";
		}
		// postUrl sends the parameters as the request body, encoded by getBytes with the platform
		// default charset.
		webView.postUrl(pageBaseUrl + urlPrefix, urlParams.getBytes());
		return rootView;
	}

	//Camera Activity Starting point
	public void launchCamera(int checkSide) {

		// There are three paths when permission is missing. If the system would show a rationale,
		// the bundle is marked DENIED and permission is requested again. If not, and the marker
		// already says DENIED, an explanation dialog is shown instead of a request. Otherwise the
		// first request is made.
		if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
		{
			if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.CAMERA) == true)
			{
				((ScreenController)activity).getBundle().putString(Manifest.permission.CAMERA, "DENIED");
				requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
			}else{
				if("DENIED".equalsIgnoreCase(((ScreenController)activity).getBundle().getString(Manifest.permission.CAMERA))){
					AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
					builder.setTitle("NetX360");
					builder.setMessage("In order to work properly, NetX360 needs permission to access your Camera.");
					builder.setNegativeButton("OK",  new DialogCancelListener(this));
					builder.show();
				}else{
					requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
				}
			}
		}
		else{
			FragmentActivity activity = requireActivity();
			Intent i = null;
			// Non-debug builds use the tablet camera activity and debug builds use the phone one;
			// the tablet extra reflects the same choice.
			if(!app.isDebug()){
				i = new Intent(activity, SingleFragmentActivityTablet.CheckDepositCameraActivity.class);
			}else{
				i = new Intent(activity, SingleFragmentActivity.CheckDepositCameraActivity.class);
			}

			i.putExtra("EXTRA_CHECK_SIDE", checkSide);
			i.putExtra("EXTRA_IS_TABLET", !app.isDebug());
			// The result is delivered to the host activity; code 2 is the value onActivityResult
			// here matches.
			activity.startActivityForResult(i, 2);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);


	}
	//Method to send data back to web for callback with response. 
	public void sendPluginResult(JSONObject msg) {

		// A missing pluginName, serviceName, callbackId, responseData or isFailure key throws
		// JSONException, which is logged below, and then no script runs.
		try {

			Log.d("***** sendPluginResult", msg.getString("responseData"));

			// isFailure picks nativeCallback or nativeFailureCallback. Each argument goes through
			// JSONObject.quote, which wraps it in double quotes and escapes quotes and
			// backslashes, so it reaches the script as one string literal.
			if(!msg.getBoolean("isFailure")) {
				this.jsCallback = "MobileNative.nativeCallback(" + JSONObject.quote(msg.getString("pluginName")) + "," + JSONObject.quote(msg.getString("serviceName")) + "," + JSONObject.quote(msg.getString("callbackId")) + "," + JSONObject.quote(msg.getString("responseData")) + ");";

			} else {
				this.jsCallback = "MobileNative.nativeFailureCallback(" + JSONObject.quote(msg.getString("pluginName")) + "," + JSONObject.quote(msg.getString("serviceName")) + "," + JSONObject.quote(msg.getString("callbackId")) + "," + JSONObject.quote(msg.getString("responseData")) + ");";

			}
			Log.d("jsString %%", this.jsCallback);
			// WebView calls must run on the main thread. The runnable reads jsCallback when it
			// runs, so a second call made before then replaces the script that both posts
			// evaluate.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {

					webView.evaluateJavascript(jsCallback, new ValueCallback<String>() {
						@Override
						public void onReceiveValue(String s) {

							Log.d("evaluateJS result", s);
						}
					});
				}
			});

		} catch (JSONException e) {
			Log.e("Exception", "Exception caught", e);
		}
	}

}
