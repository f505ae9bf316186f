/*
 * Acts as the Android application object and the hub that other code reaches through the
 * AppContext contract. The cache, service, log, layout and screen managers are built lazily on
 * first request, each under its own lock. The first service-manager build reads the cached region
 * and picks the base and web URLs, a region cookie and a certificate resource; getSslContext later
 * uses that certificate to pin a trust store. Session cookies come in through setFlag or
 * setSessionToken and go out through getSessionCookies as one joined string. An inactivity timer
 * started by restart posts a time-out logout to the dashboard, and postRequest checks a SHA-256
 * hex digest built from sorted parameter values plus a parsed timestamp.
 */
package com.solteto.netx360.nxcore;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import androidx.multidex.MultiDex;

import app.util.BundleUtils;
import app.fieldmap.impl.Placeholder;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.AppContext;
import app.ui.contract.Connector;
import app.ui.contract.ScreenController;

import com.solteto.netx360.R;
import com.solteto.netx360.ReportErrorActivity;
import com.solteto.nxdashboard.DashBoardWorkBookView;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.HttpCookie;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * @class BaseApp
 * 
 * Application class that exposes engine components and utility functions to the
 * entire app. Contains reference to Server URL,DeviceId
 */
// initialization for the email configuration
@ReportsCrashes(httpMethod = org.acra.sender.HttpSender.Method.POST, reportType = org.acra.sender.HttpSender.Type.JSON, mode = ReportingInteractionMode.TOAST, mailTo = "support@mail.example", customReportContent = {
		ReportField.USER_COMMENT, ReportField.APP_VERSION_NAME,
		ReportField.ANDROID_VERSION, ReportField.CUSTOM_DATA,
		ReportField.BRAND, ReportField.PHONE_MODEL,
		ReportField.STACK_TRACE }, resToastText = R.string.toast_crash)
public class BaseApp extends Application implements AppContext {
	// Returned by getLoginState; enabledFlag copies its value at construction, so reassigning
	// trueFlag later does not change enabledFlag.
	public Boolean trueFlag = true;


	public Boolean enabledFlag = trueFlag;
	public String appName = "NetX360";
	public String appVersion = "2.0.0.2";


	// Written by setOffline and returned by isConnected, so isConnected reports whatever value was
	// last passed to setOffline, false until then.
	public boolean sessionActive = false;

	// Created with the application; dashboardView is the same object cast, and the time-out
	// runnable later replaces it with DashBoardWorkBookView.instance.
	public ScreenFragment dashboardWorkBook = new DashBoardWorkBookView();
	public DashBoardWorkBookView dashboardView = (DashBoardWorkBookView) dashboardWorkBook;

	// Each manager stays null until its getter builds it, so callers should use the getters rather
	// than these fields.
	public ScreenManager screenManager = null;
	public LayoutManager layoutManager = null;
	public ServiceManager serviceManager = null;
	public LogManager logManager = null;
	public CacheManager cacheManager = null;

	// Null until setFlag or getSessionCookies creates it; clearSession sets it back to null.
	public CookieStore cookieStore = null;

	// lock objects allowing independent access to components
	public Object screenLock = new Object();
	public Object layoutLock = new Object();
	public Object serviceLock = new Object();
	public Object logLock = new Object();
	public Object cacheLock = new Object();
	// cookieLock guards cookieStore in setFlag, getSessionCookies and clearSession; constantsLock
	// is taken only by getLocalized, while hasFeature reads constants without it.
	public Object cookieLock = new Object();
	public Object constantsLock = new Object();

	// Seeded by the constructor; App.* and Device.* keys start with null values so getLocalized
	// computes them on first request.
	public Map<String, String> constants = new HashMap<String, String>();
	// Maps a module prefix to the package name that resolveUrl substitutes for it.
	public Map<String, String> moduleNames = new HashMap<String, String>();
	// Set only by getService for PROD and the PROD-* node regions; getSslContext reads it when no
	// stored trust store exists yet.
	public int certResId;

	// timer and timerTask are replaced on every restart; handler binds to the looper of the thread
	// that constructs the application, so the runnables posted to it run there.
	public Timer timer;
	public TimerTask timerTask;
	public Handler handler = new Handler();

	/** Cancels the inactivity timer. */
	@Override
	public void reconnect() {
		// Cancelling a Timer discards its scheduled task, so the pending time-out never fires;
		// nulling the field lets restart create a fresh Timer.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

	}

	/**
	 * Restarts the inactivity timer; when it fires, the dashboard logs out
	 * with a time-out action.
	 */
	@Override
	public void restart() {
		// A cancelled Timer cannot schedule again, so the old one is dropped and a new one
		// created; at most one countdown is pending at a time.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {

				// Handler is used to call a runnable to get the view
				handler.post(new Runnable()


				{
					@Override
					public void run() {

						// Reads the static instance at firing time, so the dashboard current then
						// is used; if none exists the time-out does nothing.
						dashboardView = DashBoardWorkBookView.instance;

						if (dashboardView != null) {
							((ScreenController) dashboardView.activity)
									.getBundle().putString("LoggedIn", "false");
							// getCurrentPage returns the ErrorInfo that createPage fills; if it
							// reports an error, the page is opened and the message logged instead
							// of sending the logout request.
							ErrorInfo errorInfo = dashboardView.getCurrentPage();
							Connector connector = dashboardView
									.createPage("LogoutService", errorInfo);
							if (!errorInfo.isError()) {
								ParamMap map = connector.getRequest();
								// ACTION=TIME_OUT marks this as the inactivity logout, and the
								// reply is handled by a ServiceResponseHandler for
								// "LogoutService".
								map.map.put("ACTION", "TIME_OUT");
								dashboardView.showProgress("verifying...", null);

								connector.disconnect(map,
										dashboardView.new ServiceResponseHandler("LogoutService"));
							} else {
								dashboardView.openPage("onClick()", errorInfo);
								dashboardView.logEvent(errorInfo.message);
							}
						}
					}
				});

			}
		};
		// 840 * 1000 ms is 840 seconds, or 14 minutes; the task runs once and does not repeat.
		timer.schedule(timerTask, 840 * 1000);

	}

	// Allows ACRA initialization
	@Override
	public void onCreate() {
		super.onCreate();
		// ACRA is initialized after super.onCreate so that the custom data added below is attached
		// to each crash report.
		ACRA.init(this);

		// Check if the development mode is enabled and put custom data
		int devmode = Settings.Secure.getInt(getContentResolver(),
				Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 0);
		// getInt returns the default 0 when the setting is absent, so only an explicit 1 is
		// reported as TRUE; KILL_ACTIVITIES below follows the same rule.
		ACRA.getErrorReporter().putCustomData("DEVELOPER_OPTIONS",
				(devmode == 1) ? "TRUE" : "FALSE");

		// check if the Don't keep Activities is enabled or not and put the
		// custom data
		int killbackground = Settings.System.getInt(getContentResolver(),
				Settings.System.ALWAYS_FINISH_ACTIVITIES, 0);
		ACRA.getErrorReporter().putCustomData("KILL_ACTIVITIES",
				((killbackground == 1) ? "TRUE" : "FALSE"));

	}

	public BaseApp() {
		// These null-valued keys make hasFeature report them present while getLocalized still
		// fills them on demand.
		constants.put("App.VERSION", null);
		constants.put("App.NAME", null);
		constants.put("Device.ID", null);
		constants.put("Device.MODEL", null);
		constants.put("Device.OS_VERSION", null);
		constants.put("Device.CATEGORY", null);
		constants.put("Constant.SUCCESS", "0");
		constants.put("Constant.FAIL", "1");
		constants.put("Constant.TRUE", "TRUE");
		constants.put("Constant.FALSE", "FALSE");
		constants.put("Constant.YES", "YES");
		constants.put("Constant.NO", "NO");
		constants.put("Constant.SOLTETO_TECH_NUMBER", "123-456-7890");

		// resolveUrl tries these keys in HashMap iteration order, so the order written here does
		// not decide which key wins.
		moduleNames.put("NXCORE", "com.solteto.netx360.nxcore");
		moduleNames.put("NXSCREENS", "com.solteto.netx360.screens");
		moduleNames.put("NXSCREENS_PHONE_PORTRAIT",
				"com.solteto.netx360.screens_phone_portrait");
		moduleNames.put("NXSCREENS_PHONE_LANDSCAPE",
				"com.solteto.netx360.screens_phone_landscape");
		moduleNames.put("NXSCREENS_TABLET_PORTRAIT",
				"com.solteto.netx360.screens_tablet_portrait");
		moduleNames.put("NXSCREENS_TABLET_LANDSCAPE",
				"com.solteto.netx360.screens_tablet_landscape");
		moduleNames.put("NXVIEWS", "com.solteto.netx360.views");
		moduleNames.put("NXLOGIN", "com.solteto.nxlogin");
		moduleNames.put("NXCOMPKIT", "com.solteto.nxtoolkits.compkit.impls");
		moduleNames.put("NXDRAWS", "com.solteto.nxdraw");
		moduleNames.put("NXDASHBOARD", "com.solteto.nxdashboard");
		moduleNames.put("NXACCOUNTS", "com.solteto.nxaccounts");
		moduleNames.put("NXHOUSEHOLDS", "com.solteto.nxhouseholds");
		moduleNames.put("NXALLACCOUNTS", "com.solteto.nxallaccounts");
		moduleNames.put("NXNOTES", "com.solteto.nxnotes");
		moduleNames.put("NXTRADE", "com.solteto.nxtrade");
		moduleNames.put("NXCOMMON", "com.solteto.nxcommon");
		moduleNames.put("NXOPPORTUNITIES", "com.solteto.nxopportunities");
		moduleNames.put("NXQUOTES", "com.solteto.nxquotes");
		moduleNames.put("NXMYDAY", "com.solteto.nxmyday");
		moduleNames.put("NXWATCHLIST", "com.solteto.nxwatchlist");
		moduleNames.put("NXMYCLIENT", "com.solteto.nxmyclient");
		moduleNames.put("NXCHECKDEPOSIT", "com.solteto.nxcheckdeposit");
		moduleNames.put("NXCHECKREQUEST", "com.solteto.nxcheckrequest");
		moduleNames.put("NXACHREQUEST", "com.solteto.nxachrequest");
	}

	/*
	 * @see
	 * app.ui.contract.AppContext#setSessionToken(java.lang.String)
	 */
	@Override
	public void setSessionToken(String token) {
		// The token is passed straight to setFlag as a cookie header string.
		setFlag(token, false);
	}


	/*
	 * @see app.ui.contract.AppContext#setOffline(boolean)
	 */
	@Override
	public void setOffline(boolean offline) {
		sessionActive = offline;
	}

	/*
	 * @see app.ui.contract.AppContext#isConnected()
	 */
	@Override
	public boolean isConnected() {
		return sessionActive;
	}

	/*
	 * @see app.ui.contract.AppContext#setFlag(java.lang.String, boolean)
	 */
	@Override
	public void setFlag(String cookies, boolean cookieExpire) {
		// The store is created on first use; HttpCookie.parse splits the header, but only the
		// first cookie's name and value are kept, so "JSESSIONID=abc; Path=/" stores
		// JSESSIONID=abc without path or expiry.
		synchronized (cookieLock) {
			if (cookieStore == null)
				cookieStore = new BasicCookieStore();
			List<HttpCookie> cookieList;
			cookieList = HttpCookie.parse(cookies);
			String cookieName = cookieList.get(0).getName();
			String cookieValue = cookieList.get(0).getValue();
			BasicClientCookie cookie = new BasicClientCookie(cookieName,
					cookieValue);
			// BasicCookieStore replaces an existing equivalent cookie, so a second token with the
			// same name overwrites the first.
			cookieStore.addCookie(cookie);
		}
	}

	/*
	 * @see app.ui.contract.AppContext#getLoginFlag()
	 */
	@Override
	public Boolean getLoginFlag() {
		return enabledFlag;
	}

	/*
	 * @see app.ui.contract.AppContext#getLoginState()
	 */
	@Override
	public Boolean getLoginState() {
		return trueFlag;
	}

	/*
	 * @see app.ui.contract.AppContext#getAssets2()
	 */
	@Override
	public AssetManager getAssets2() {
		return getAssets();
	}

	/*
	 * @see app.ui.contract.AppContext#getAppContext()
	 */
	@Override
	public Context getAppContext() {
		return getApplicationContext();
	}

	/*
	 * @see app.ui.contract.AppContext#getAppName()
	 */
	@Override
	public String getAppName() {
		return appName;
	}

	/*
	 * @see app.ui.contract.AppContext#hasFeature(java.lang.String)
	 */
	@Override
	public boolean hasFeature(String constantName) {
		// Only key presence is checked, so the null-valued App.* and Device.* keys count as
		// present and any unseeded key returns false.
		return constants.containsKey(constantName);
	}

	/*
	 * @see app.ui.contract.AppContext#getLocalized(java.lang.String,
	 * app.fieldmap.impl.ErrorInfo)
	 */
	@Override
	public String getLocalized(String constantName, ErrorInfo errorInfo) {
		synchronized (constantsLock) {
			// A stored value is returned at once without touching errorInfo; otherwise errorInfo
			// is reset and a whole family of keys is filled in one step.
			String constant = constants.get(constantName);
			if (constant != null)
				return constant;
			errorInfo.reset();

			if (constantName.startsWith("App.")) {
				PackageInfo info = null;

				try {
					info = getPackageManager().getPackageInfo(
							getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException nnfe) {

				}

				// If the package lookup fails, the version falls back to "1.0"; a request for
				// either App.NAME or App.VERSION fills both.
				String version = (info != null) ? info.versionName : "1.0";
				constants.put("App.NAME", "Netx360AndroidUniversal");
				constants.put("App.VERSION", version);

			} else if (constantName.startsWith("Device.")) {
				String deviceModel = android.os.Build.MODEL;
				String osVersion = Build.VERSION.RELEASE;
				String versionCodenme = null;

				// Scans the public fields of VERSION_CODES and keeps the name whose int equals
				// SDK_INT; getInt ignores the object for static fields, and fields that fail the
				// read keep -1 and never match.
				Field[] fields = Build.VERSION_CODES.class.getFields();
				for (Field field : fields) {
					String fieldName = field.getName();
					int fieldValue = -1;
					try {
						fieldValue = field.getInt(new Object());

					} catch (IllegalArgumentException e) {
					} catch (IllegalAccessException e) {
					}

					catch (NullPointerException e) {
					}
					// The loop has no break, so if several fields share the value the last one
					// scanned wins; if none match, Device.ID is stored as null.
					if (fieldValue == Build.VERSION.SDK_INT) {
						versionCodenme = fieldName;

					}

				}
				constants.put("Device.ID", versionCodenme);
				constants.put("Device.MODEL", deviceModel);
				constants.put("Device.OS_VERSION", osVersion);
				constants.put("Device.CATEGORY", "DROID");

			} else {
				// Any prefix other than App. or Device. flags a failure, sets the message and
				// returns null without caching anything.
				errorInfo.setFailure();
				errorInfo.message = constantName
						+ ": this special name is not supported";
				return null;
			}
			// Re-reads after filling, so an unseeded key such as "App.BUILD" returns null without
			// errorInfo being set to failure.
			return constants.get(constantName);
		}
	}

	/*
	 * @see app.ui.contract.AppContext#resolveUrl(java.lang.String)
	 */
	@Override
	public String resolveUrl(String moduleName) {
		String resolvedUrl = moduleName;

		// Only the first key found followed by "." is replaced. Example: "NXLOGIN.Screen" becomes
		// "com.solteto.nxlogin.Screen". The dot stops NXSCREENS from matching
		// NXSCREENS_PHONE_PORTRAIT. HashMap order decides which key wins if several would match.
		for (String key : moduleNames.keySet()) {
			if (resolvedUrl.contains(key + ".")) {
				// String.replace swaps every occurrence of the key, including ones not followed by
				// a dot: "NXLOGIN.NXLOGIN" becomes the package name twice.
				resolvedUrl = resolvedUrl.replace(key, moduleNames.get(key));
				break;
			}
		}
		return resolvedUrl;
	}

	/*
	 * @see app.ui.contract.AppContext#getVersion()
	 */
	@Override
	public String getVersion() {
		// Returns baseUrl, which is null until getService has run.
		return baseUrl;
	}

	/*
	 * @see app.ui.contract.AppContext#isRunning()
	 */
	@Override
	public boolean isRunning() {

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int rotation = wm.getDefaultDisplay().getRotation();
		int orientation;
		// Rotations 0 and 180 map to 0 (returns true), 90 and 270 to 1 (returns false), and any
		// other value to 2 (returns true), so the result is false only at a quarter-turn rotation.
		switch (rotation) {
		case Surface.ROTATION_0:
			orientation = 0;
			break;
		case Surface.ROTATION_90:
			orientation = 1;
			Log.i("BaseApp", "Unknown orientation");
			break;
		case Surface.ROTATION_180:
			orientation = 0;
			break;
		case Surface.ROTATION_270:
			orientation = 1;
			Log.i("BaseApp", "Unknown orientation");
			break;
		default:
			orientation = 2;
			Log.i("BaseApp", "Unknown orientation");
		}
		if (orientation == 0) {
			return true;
		}

		else if (orientation == 1) {
			return false;
		}
		return true;
	}

	@Override
	public String encodeParams(Map<String, String> params, String username2) {
		StringBuilder temp = new StringBuilder();
		// The TreeMap orders entries by key, so the output does not depend on the caller's map
		// order; null values are appended as the text "null".
		Map<String, String> paramsSort = new TreeMap<String, String>();
		paramsSort.putAll(params);
		int n = paramsSort.size();
		for (Map.Entry<String, String> entry : paramsSort.entrySet()) {
			temp = temp.append(entry.getValue());

			// n counts the entries still to be written, so "|" goes only between values: {b=2,
			// a=1} yields "1|2".
			if (n > 1) {
				temp = temp.append("|");
			}
			n--;
		}

		temp = temp.append("==");

		// username2 must match "MM-dd-yyyy,HH:mm:ss" in US Eastern time; for example,
		// "01-01-2020,00:00:00" is 05:00 UTC and appends 1577854800, giving "1|2==1577854800".
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy,HH:mm:ss");
		formatter.setTimeZone(TimeZone.getTimeZone("US/Eastern"));
		Date d;

		try {
			d = formatter.parse(username2);
			long millisecs = d.getTime();
			long dateMilli = millisecs / 1000;
			temp = temp.append(dateMilli);
		} catch (ParseException e) {
			// A ParseException is rethrown unchecked through sneakyThrow, so callers get the
			// original exception without a declared throws clause.
			throw sneakyThrow(e);
		}

		return temp.toString();

	}

	@Override
	public String getResourceText(String fileName) {
		MessageDigest digest = null;

		try {
			digest = MessageDigest.getInstance("SHA-256");
			// getBytes uses the platform default charset, so non-ASCII input hashes by that
			// encoding.
			digest.update(fileName.getBytes());
		} catch (NoSuchAlgorithmException e) {
			throw sneakyThrow(e);
		}
		byte[] messageDigest = digest.digest();

		StringBuilder hexString = new StringBuilder();
		for (int i = 0; i < messageDigest.length; i++) {
			// Adding 0x100 forces three hex digits and substring(1) keeps the last two, so byte
			// 0x0a gives "10a" and then "0a"; a 32-byte digest yields 64 lowercase hex characters.
			hexString.append(Integer.toString((messageDigest[i] & 0xff) + 0x100,
					16).substring(1));
		}
		return hexString.toString();
	}

	@Override
	public SSLContext getSslContext() {
		// Returns null on every path that does not pin; once pinning has started, any failure is
		// rethrown instead of being swallowed.
		SSLContext c = null;
		boolean pinned = false;
		try {
			// A pinned context is built only when region is "PROD" or a PROD-* node region and
			// certPin is "TRUE". If region or
			// certPin is still null, the NullPointerException is caught and, since pinned is
			// false, null is returned.
			if ((region.equals("PROD") || region.startsWith("PROD-"))
					&& getCacheManager().getCache().getString("certPin")
							.equalsIgnoreCase("TRUE")) {
				pinned = true;

				// Preferably the certificate should be pinned at the time of
				// receiving the certificate and the pinned certificate should
				// be stored in the internal storage, and can be loaded everytime
				// from there. The pinned certificate should be used as a trust
				// store for the SSLContext.

				InputStream kIn = null;
				try {
					// The trust store is kept as the private file "newstore"; on first use it is
					// missing, so it is built from the raw certificate resource and then reopened.
					kIn = openFileInput("newstore");
				} catch (FileNotFoundException e1) {
					Log.e("Exception", "Exception caught", e1);
					InputStream kIn1 = getApplicationContext().getResources()
							.openRawResource(certResId);
					CertificateFactory cf = CertificateFactory.getInstance("X.509");
					X509Certificate x509 = (X509Certificate) cf
							.generateCertificate(kIn1);
					kIn1.close();

					FileOutputStream fos = openFileOutput("newstore",
							MODE_PRIVATE);

					// A BKS keystore with an empty password holds the single certificate under
					// alias "prod"; the same empty password is used when reloading it below.
					KeyStore ks = KeyStore.getInstance("BKS");
					ks.load(null, null);
					ks.setCertificateEntry("prod", x509);
					ks.store(fos, new char[0]);
					fos.close();
					kIn = openFileInput("newstore");

				}

				String trustStoreType = "BKS";
				String trustManagerType = "PKIX";

				TrustManagerFactory trustMgrFactory = TrustManagerFactory
						.getInstance(trustManagerType);

				KeyStore ts = KeyStore.getInstance(trustStoreType); // Here is
																	// where we
																	// specify
																	// the cert
																	// store
																	// type
				ts.load(kIn, new char[0]);
				kIn.close();

				// PKIX trust managers built from this store accept only chains that lead to the
				// stored certificate; the TLS context gets no key managers, so no client
				// certificate is offered.
				trustMgrFactory.init(ts);
				TrustManager[] trustManagers = trustMgrFactory
						.getTrustManagers();

				String sslContextType = "TLS";

				SSLContext sc = SSLContext.getInstance(sslContextType);
				sc.init(null, trustManagers, new SecureRandom());
				return sc;
			}
		} catch (Exception e2) {
			// pinned is set before any file or keystore work, so errors after that point are
			// rethrown, while earlier ones, such as an unset region, fall through to return null.
			if (pinned) {
				throw sneakyThrow(e2);
			}
		}
		return c;
	}

	/*
	 * @see app.ui.contract.AppContext#postRequest(java.util.Map,
	 * java.lang.String, java.lang.String)
	 */
	@Override
	public int postRequest(Map<String, String> params, String fileName,
			String sha256) {
		// Returns 1 when the hex digest of encodeParams(params, fileName) equals sha256 ignoring
		// case, else 2; fileName serves as the timestamp string and a null sha256 gives 2.
		int result = 2;
		String requestedURL = encodeParams(params, fileName);

		String shaOutPut = getResourceText(requestedURL);

		if (shaOutPut.equalsIgnoreCase(sha256)) {
			result = 1;
		} else {
			result = 2;
		}

		return result;

	}

	// prefs, region, regionCookie, baseUrl and webUrl are assigned by the first successful pass
	// through getService.
	public SharedPreferences prefs;

	public String region;
	public String regionCookie;
	public String baseUrl;
	public String webUrl;

	/*
	 * @see app.ui.contract.AppContext#getService(java.lang.String)
	 */
	@Override
	public ServiceManager getService(String serviceName) {
		try {
			synchronized (serviceLock) {
				// Only the first call configures anything; later calls return the existing manager
				// without re-reading the cached region.
				if (serviceManager == null) {
					serviceManager = new ServiceManager();
					region = getCacheManager().getCache().getString("Region");
					regionCookie = null;
					// A missing or empty cached region falls back to PROD.
					if (region == null || region.isEmpty()) {
						region = "PROD";
					}

					// PROD and the eight PROD-* node regions set certResId and share the
					// production URLs, and the PROD-* cases add a region cookie; other regions
					// leave certResId untouched, and an unknown region gets the production URLs.
					switch (region) {
					case "PROD": {
						certResId = R.raw.prodcert;
						baseUrl = "https://mobile.service.example/";
						webUrl = "https://web.service.example/";
						regionCookie = null;
						break;
					}
					case "XAT": {
						baseUrl = "https://xat-mobile.service.example/";
						webUrl = "https://xat-web.service.example/";
						regionCookie = null;
						break;
					}

					case "UAT": {
						baseUrl = "https://uat-mobile.service.example/";
						webUrl = "https://uat-web.service.example/";
						regionCookie = null;
						break;
					}
					case "DEMODATA": {
						baseUrl = "https://uat-mobile.service.example/";
						webUrl = "https://uat-web.service.example/";
						regionCookie = null;
						break;
					}
					case "DEMO": {
						baseUrl = "https://mobile.demo.example/";
						webUrl = "https://web.demo.example/";
						regionCookie = null;
						break;
					}
					case "QA": {
						baseUrl = "https://qa-mobile.service.example/";
						webUrl = "https://qa-web.service.example/";
						regionCookie = null;
						break;
					}
					case "PROD-NJ-14": {
						certResId = R.raw.prodcert;
						baseUrl = "https://mobile.service.example/";
						webUrl = "https://web.service.example/";
						regionCookie = "NJ_node14_mobile.example";
						break;
					}
					case "PROD-NJ-23": {
						certResId = R.raw.prodcert;
						baseUrl = "https://mobile.service.example/";
						webUrl = "https://web.service.example/";
						regionCookie = "NJ_node23_mobile.example";
						break;
					}
					case "PROD-TN-14": {
						certResId = R.raw.prodcert;
						baseUrl = "https://mobile.service.example/";
						webUrl = "https://web.service.example/";
						regionCookie = "TN_node14_mobile.example";
						break;
					}
					case "PROD-TN-23": {
						certResId = R.raw.prodcert;
						baseUrl = "https://mobile.service.example/";
						webUrl = "https://web.service.example/";
						regionCookie = "TN_node23_mobile.example";
						break;
					}
					case "PROD-NJ-18": {
						certResId = R.raw.prodcert;
						baseUrl = "https://mobile.service.example/";
						webUrl = "https://web.service.example/";
						regionCookie = "NJ_node18_mobile.example";
						break;
					}
					case "PROD-NJ-19": {
						certResId = R.raw.prodcert;
						baseUrl = "https://mobile.service.example/";
						webUrl = "https://web.service.example/";
						regionCookie = "NJ_node19_mobile.example";
						break;
					}
					case "PROD-TN-18": {
						certResId = R.raw.prodcert;
						baseUrl = "https://mobile.service.example/";
						webUrl = "https://web.service.example/";
						regionCookie = "TN_node18_mobile.example";
						break;
					}
					case "PROD-TN-19": {
						certResId = R.raw.prodcert;
						baseUrl = "https://mobile.service.example/";
						webUrl = "https://web.service.example/";
						regionCookie = "TN_node19_mobile.example";
						break;
					}

					default: {
						baseUrl = "https://mobile.service.example/";
						webUrl = "https://web.service.example/";
						regionCookie = null;
						break;
					}
					}

					PrintStream o = System.out;

					// Writing certPin "TRUE" here is what getSslContext checks, so pinning applies
					// in PROD regions once the service manager has been built.
					getCacheManager().getCache()
							.putString("Region", region);
					getCacheManager().getCache()
							.putString("RegionCookie",
									regionCookie);
					getCacheManager().getCache()
							.putString("certPin", "TRUE");

					ErrorInfo errorInfo = new ErrorInfo();

					// The service definitions come from the asset managers/ServiceManager.xml; an
					// IOException while reading it makes getService return null.
					String xmlContent = BundleUtils
							.readStream(getAssets().open(
									"managers/ServiceManager.xml"));

					serviceManager.load(this, xmlContent, errorInfo);

					serviceManager.baseUrl = baseUrl;
					serviceManager.webUrl = webUrl;
					// DEMODATA uses the UAT URLs but switches the service manager to offline.
					if ("DEMODATA".equals(region))
						serviceManager.offline = true;

					// Region1 stores the region name for non-PROD regions and an empty string for
					// PROD; commit writes synchronously.
					if (!region.toString().equals("PROD")) {
						prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("Region1", region);
						editor.commit();

					} else {
						prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("Region1", "");
						editor.commit();
					}

					// reportError ends the process, so the null return after it is not normally
					// reached.
					if (errorInfo.isError()) {
						Log.e("BaseApp",
								"ServiceManager failed to initialize");
						reportError("ServiceManager failed to initialize");
						return null;
					}
				}
			}
		} catch (IOException e) {
			return null;
		}

		return serviceManager;
	}

	/*
	 * @see app.ui.contract.AppContext#getLogger()
	 */
	@Override
	public LogManager getLogger() {
		try {
			synchronized (logLock) {
				if (logManager == null) {
					logManager = new LogManager();
					ErrorInfo errorInfo = new ErrorInfo();
					// Same lazy pattern as the other managers: build once under its own lock,
					// load, and on a load error report and return null.
					logManager.load(BaseApp.this, null, errorInfo);
					if (errorInfo.isError()) {
						Log.e("BaseApp", "LogManager failed to initialize");
						reportError("LogManager failed to initialize");
						return null;
					}
				}
			}
		} catch (Exception e) {
			return null;
		}

		return logManager;
	}

	/*
	 * @see app.ui.contract.AppContext#getSettings()
	 */
	@Override
	public Placeholder getSettings() {
		return null;
	}

	/*
	 * @see app.ui.contract.AppContext#getCacheManager()
	 */
	@Override
	public CacheManager getCacheManager() {
		try {
			synchronized (cacheLock) {
				if (cacheManager == null) {
					cacheManager = new CacheManager();

					ErrorInfo errorInfo = new ErrorInfo();
					cacheManager.load(BaseApp.this, null, errorInfo);

					if (errorInfo.isError()) {
						Log.e("BaseApp", "CacheManager failed to initialize");
						reportError("CacheManager failed to initialize");
						return null;
					}
					// Runs only after a successful load, so SYSTEM_APP_VERSION is written once per
					// cache manager instance.
					cacheManager.getCache().putString("SYSTEM_APP_VERSION",
							appVersion);
				}
			}
		} catch (Exception e) {
			return null;
		}
		return cacheManager;
	}

	/*
	 * @see app.ui.contract.AppContext#getLayoutManager()
	 */
	@Override
	public LayoutManager getLayoutManager() {
		try {
			synchronized (layoutLock) {
				if (layoutManager == null) {
					layoutManager = new LayoutManager();
					ErrorInfo errorInfo = new ErrorInfo();
					layoutManager.load(BaseApp.this, null, errorInfo);

					if (errorInfo.isError()) {
						Log.e("BaseApp", "LayoutManager failed to initialize");
						reportError("LayoutManager failed to initialize");
						return null;
					}
				}
			}
		} catch (Exception e) {
			return null;
		}
		return layoutManager;
	}

	/*
	 * @see app.ui.contract.AppContext#getScreenManager()
	 */
	@Override
	public ScreenManager getScreenManager() {
		try {
			synchronized (screenLock) {
				if (screenManager == null) {
					screenManager = new ScreenManager();
					ErrorInfo errorInfo = new ErrorInfo();
					screenManager.load(BaseApp.this, null, errorInfo);
					if (errorInfo.isError()) {
						Log.e("BaseApp", "ScreenManager failed to initialize");
						reportError("ScreenManager failed to initialize");
						return null;
					}
				}
			}
		} catch (Exception e) {
			return null;
		}
		return screenManager;
	}


	/*
	 * @see app.ui.contract.AppContext#isDebug()
	 */
	@Override
	public boolean isDebug() {
		Resources res = getResources();
		DisplayMetrics metrics = res.getDisplayMetrics();
		// Dividing pixels by densityDpi / 160 gives the width in density-independent pixels: 1080
		// px at 480 dpi is 360, so true; 1600 px at 160 dpi is 1600, so false.
		float xInch = (metrics.widthPixels / (metrics.densityDpi / 160f));
		return xInch < 600;
	}

	/*
	 * @see app.ui.contract.AppContext#getServerUrl()
	 */
	@Override
	public String getServerUrl() {
		// Returns webUrl, null until getService has run.
		return webUrl;
	}

	/*
	 * @see app.ui.contract.AppContext#getSessionCookies()
	 */
	@Override
	public String getSessionCookies() {
		synchronized (cookieLock) {
			// With no store, an empty one is created and null returned; an existing empty store
			// yields "".
			if (cookieStore == null) {
				cookieStore = new BasicCookieStore();
				return null;
			}
			boolean first = true;
			StringBuilder sb = new StringBuilder();
			for (Cookie cookie : cookieStore.getCookies()) {
				String name = cookie.getName();
				String value = cookie.getValue();
				String entry;
				// Entries are joined with ";" and no space: cookies a=1 and b=2 give "a=1;b=2".
				if (first) {
					first = false;
					entry = name + "=" + value;
				} else {
					entry = ";" + name + "=" + value;
				}
				sb.append(entry);
			}
			return sb.toString();
		}
	}

	/*
	 * @see app.ui.contract.AppContext#clearSession()
	 */
	@Override
	public void clearSession() {
		synchronized (cookieLock) {
			// After this, getSessionCookies returns null once and setFlag starts a fresh store.
			cookieStore = null;
		}
	}

	public final void reportError(final String message) {
		final Context context = getApplicationContext();
		// NEW_TASK is needed to start an activity from the application context, and CLEAR_TASK
		// removes any existing activities of that task.
		Intent i = new Intent(context, ReportErrorActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		i.putExtra("ERROR_MESSAGE", message);
		startActivity(i);
		// System.exit ends the process right after the launch request, so no caller code after
		// reportError runs.
		System.exit(0);
	}

	@Override
	public void attachBaseContext(Context context) {
		super.attachBaseContext(context);
		// MultiDex must be installed here, before classes from secondary dex files are loaded.
		MultiDex.install(BaseApp.this);
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so a checked exception is thrown without being declared; the
		// RuntimeException return type lets callers write "throw sneakyThrow(e)", although the
		// method never returns.
		throw (T) thrown;
	}
}
