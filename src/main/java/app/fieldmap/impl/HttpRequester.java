/*
 * Sends HTTPS requests and returns the response body as a string, with the whitespace between tags
 * squeezed out. Each request method takes the same path: it checks connectivity through
 * isNetworkAvailable, picks the TLS setup from the session, and opens a connection to the url
 * field. It then attaches the session cookies, sends the ParamGroup entries as a body or query,
 * and reads the body only on status 200. Outcomes go through the ErrorInfo argument: reset on
 * success, or marked failed with a code, message or exception while null is returned. The url,
 * pinned and session fields are shared by every call, so url and session must be set first.
 */
package app.fieldmap.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLEncoder;
import java.security.cert.CertificateException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.TrustManager;

import org.json.JSONObject;

import app.html.model.NamedValue;
import app.html.util.HtmlSanitizer;
import app.ui.contract.AppContext;

public class HttpRequester {
	/**
	 * Target address, read on every call. postForm, getRequest and postJson set this field to null
	 * when it matches none of the listed prefixes, and the cleared value stays for later calls.
	 */
	public String url;
	/**
	 * Set to true when a call chooses the session's own SSLContext. Nothing in this class sets it
	 * back to false, so later calls on the same instance keep that context.
	 */
	public boolean pinned = false;
	
	/**
	 * Supplies the connection state, SSLContext, cookies, cache and Android Context; every method
	 * dereferences it, so it must be assigned before any request.
	 */
	public AppContext session = null;

	/**
	 * Posts the entries as a URL-encoded form and returns the squeezed response text, or null
	 * after recording the failure in param.
	 */
	public String postForm(ParamGroup paramGroup, ErrorInfo param) {
		
		// Returns before any TLS or connection work, so an offline device gets only this message,
		// with no code or exception.
		if (!isNetworkAvailable()) {
			param.setFailure();
			param.message = "Check for Internet Connectivity";
			return null;
		}

		String content = null;

		HttpsURLConnection urlConnection = null;
		DataOutputStream wr = null;
		InputStream responseIs = null;

		try {
			// When the session reports connected, a new SSLContext built with the platform's
			// default key and trust managers becomes the default socket factory for every
			// HttpsURLConnection in the process, not just this one. The hostname verifier is set
			// to its own current default, so it stays the same.
			if (session.isConnected()) {
				TrustManager[] trustAllCerts = new TrustManager[] { new TrustAllCertsManager(this) };
				SSLContext sc;
				sc = SSLContext.getInstance("SSL");
				sc.init(null, null, new java.security.SecureRandom());
				HttpsURLConnection.setDefaultSSLSocketFactory(sc
						.getSocketFactory());
				HttpsURLConnection.setDefaultHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
			} else {
				// Otherwise the session's SSLContext is chosen only for urls containing one of
				// these two host strings; other hosts keep the default factory unless an earlier
				// call already set pinned.
				if (session.getSslContext() != null) {
					if(url.contains("://mobile.service.example/") || url.contains("://web.service.example/")){
						Log.d("Certificate", "It is getting pinned");
						pinned = true;
					}
				}
			}
			// Only the known server environments are allowed
			if(url == null || url.startsWith("https://xat-mobile.service.example/") || url.startsWith("https://uat-mobile.service.example/") || url.startsWith("https://qa-mobile.service.example/")
					|| url.startsWith("https://mobile.demo.example/") || url.startsWith("https://mobile.service.example/") || url.startsWith("https://web.service.example/") || url.startsWith("https://xat-web.service.example/") || url.startsWith("https://uat-web.service.example/") || url.startsWith("https://qa-web.service.example/") || url.startsWith("https://web.demo.example/")){
			}
			else{
				// This clears the field, because the local URL is declared only below. A null or
				// cleared url makes new URL throw MalformedURLException, which the IOException
				// handler stores through setException.
				url = null;
			}
			// The local variable shadows the field, so this.url is needed to reach the address.
			URL url = new URL(this.url);
			urlConnection = (HttpsURLConnection) url.openConnection();
			if(pinned){
				urlConnection.setSSLSocketFactory(session.getSslContext().getSocketFactory());
			}
			// A timeout of zero means no limit, so a stalled server holds the calling thread
			// indefinitely. Android rejects network I/O on the main thread, so callers must run
			// this elsewhere.
			urlConnection.setReadTimeout(0/* milliseconds */);
			urlConnection.setConnectTimeout(0/* milliseconds */);
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoOutput(true);

			urlConnection.setRequestProperty("If-Modified-Since", "29 Oct 1999 19:43:31 GMT");
			urlConnection.setRequestProperty("User-Agent", "Android");
			urlConnection.setRequestProperty("x-rim-transcode-content", "none");
			urlConnection.setRequestProperty("Content-Language", "en-US");
			urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			urlConnection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml,application/json");
			urlConnection.setRequestProperty("Accept-Charset", "ISO-8859-1,utf-8");
			String cookieHeader = session.getSessionCookies();

			if (cookieHeader == null) {
				urlConnection.setRequestProperty("Cookie", null);
			} else {
				urlConnection.setRequestProperty("Cookie", cookieHeader);
			}

			// When the cache holds NXMLOGID, its value goes out as a header of the same name; no
			// other method sends it.
			if (session.getCacheManager().getCache()
					.hasKey("NXMLOGID")) {
				urlConnection.setRequestProperty("NXMLOGID",
						session.getCacheManager().getCache().getString("NXMLOGID"));
			}

			// getOutputStream opens the connection, so every request property must already be set;
			// setting one after this throws IllegalStateException.
			wr = new DataOutputStream(urlConnection.getOutputStream());

			// Entries are joined in list order. For example, (q, "a b&c") and (n, "1") give
			// q=a+b%26c&n=1, and an empty list sends an empty body. A null name or value makes
			// URLEncoder throw, and the generic handler stores that.
			StringBuilder strContent = new StringBuilder();
			int count = paramGroup.entries.size();
			for (int i = 0; i < count; ++i) {
				NamedValue entry = paramGroup.entries.get(i);
				strContent.append(URLEncoder.encode(entry.getName(), "UTF-8"))
						.append("=")
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				if (i != count - 1)
					strContent.append("&");
			}

			// getBytes uses the platform charset, but URL-encoded text is plain ASCII, so the
			// bytes are the same as in UTF-8.
			wr.write(strContent.toString().getBytes());

			wr.flush();
			wr.close();
			wr.toString();

			// Reading the status sends the request. Any status other than 200 stores the code and
			// returns null, and the finally block still closes the streams and disconnects.
			int code = urlConnection.getResponseCode();

			if (code != 200) {
				param.setFailure();
				param.code = code;
				return null;
			}

			Map<String, List<String>> headers = urlConnection.getHeaderFields();
			// Each Set-Cookie value goes to the session in header order; what is kept depends on
			// setSessionToken.
			List<String> values = headers.get("Set-Cookie");
			if (values != null) {
				Iterator<String> iterator = values.iterator();

				while (iterator.hasNext()) {
					String cookieVal = iterator.next();
					session.setSessionToken(cookieVal);
				}
			}

			responseIs = urlConnection.getInputStream();

			BufferedReader responseReader = new BufferedReader(
					new InputStreamReader(responseIs));

			// Lines are rejoined with \n. Tabs are then removed and whitespace between a > and the
			// next < is dropped, so "<a>\n  <b>" becomes "<a><b>", while newlines inside text or
			// after the last tag remain.
			StringBuilder sb = new StringBuilder();
			String line;

			while ((line = responseReader.readLine()) != null) {
				sb.append(line + "\n");
			}

			responseIs.close();
			
			String contentreveived=sb.toString()
					.replaceAll("\\t", "")
					.replaceAll(">\\s+<", "><");
			
			content = contentreveived;

			Log.i("content recvd", contentreveived);

			// Runs only after the whole body has been read, so a failure while reading leaves the
			// failure state set by the handlers below.
			param.reset();
		} catch (IOException e) {
			// A handshake failure caused by a CertificateException, such as a certificate the
			// chosen trust managers reject, is reported as code 10 with a fixed message and no
			// exception. Every other I/O error keeps its exception.
			if(e instanceof SSLHandshakeException){
				if(e.getCause() instanceof CertificateException){
					param.setFailure();
					param.code = 10;
					param.message = "App verification failed";
				}
				else{
					param.setFailure();
					param.setException(e);
				}
			}
			else{
				param.setFailure();
				param.setException(e);
			}
		} catch (Exception e) {
			// Covers the checked SSLContext exceptions from getInstance and init, plus runtime
			// errors such as a null entry.
			param.setFailure();
			param.setException(e);
		} finally {
			// Handles an exception thrown before the explicit close above; errors on close are
			// ignored so they cannot replace the recorded outcome.
			if (wr != null) {
				try {
					wr.close();
				} catch (IOException e) {
				}
			}
			if (responseIs != null) {
				try {
					responseIs.close();
				} catch (IOException e) {
				}
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return content;
	}
	
	/**
	 * Sends a GET with the entries in the query string and returns the response with tabs and
	 * every newline removed, or null on failure. It sets no timeouts and never applies the
	 * session's SSLContext.
	 */
	public String getRequest(ParamGroup paramGroup, ErrorInfo param) {
		if (!isNetworkAvailable()) {
			param.setFailure();
			param.message = "Check for Internet Connectivity";
			return null;
		}

		String content = null;

		HttpsURLConnection urlConnection = null;
		InputStream responseIs = null;

		try {
			// The same process-wide default factory step as postForm; there is no else branch, so
			// pinning is never applied to GET requests.
			if (session.isConnected()) {
				TrustManager[] trustAllCerts = new TrustManager[] { new TrustAllCertsManager2(this) };
				SSLContext sc;
				sc = SSLContext.getInstance("SSL");
				sc.init(null, null, new java.security.SecureRandom());
				HttpsURLConnection.setDefaultSSLSocketFactory(sc
						.getSocketFactory());
				HttpsURLConnection.setDefaultHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
			}

			StringBuilder strContent = new StringBuilder();
			int count = paramGroup.entries.size();
			for (int i = 0; i < count; ++i) {
				NamedValue entry = paramGroup.entries.get(i);
				strContent.append(URLEncoder.encode(entry.getName(), "UTF-8"))
						.append("=")
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				if (i != count - 1)
					strContent.append("&");
			}
			
			String urlParameters = strContent.toString();

			// Only the known server environments are allowed
			if(url == null || url.startsWith("https://xat-mobile.service.example/") || url.startsWith("https://uat-mobile.service.example/") || url.startsWith("https://qa-mobile.service.example/")
					|| url.startsWith("https://mobile.demo.example/") || url.startsWith("https://mobile.service.example/") || url.startsWith("https://web.service.example/") || url.startsWith("https://xat-web.service.example/") || url.startsWith("https://uat-web.service.example/") || url.startsWith("https://qa-web.service.example/") || url.startsWith("https://web.demo.example/")){
				
			}
			else{
				url = null;
			}
			
			// The "?" is added even with no entries, so an empty list gives url + "?". A cleared
			// url turns into the string "null?" here, and new URL throws MalformedURLException for
			// it.
			URL url = new URL(this.url + "?" + urlParameters);
			urlConnection = (HttpsURLConnection) url.openConnection();
			
			urlConnection.setRequestProperty("User-Agent", "Android");
			urlConnection.setRequestMethod("GET");
			urlConnection.setRequestProperty("Content-Type", "application/json");
			
			urlConnection.setRequestProperty("Accept", "application/json");
			String cookieHeader = session.getSessionCookies();

			// A cookie given with the parameters overrides the session's one
			if (paramGroup.name != null)
				cookieHeader = paramGroup.name;
			
			// A cookie string that HtmlSanitizer.isHtml flags is dropped just like a missing one,
			// so in that case neither the override nor the session cookies are sent.
			if(cookieHeader == null || HtmlSanitizer.isHtml(cookieHeader)){
				urlConnection.setRequestProperty("Cookie", null);
			}
			else{
				urlConnection.setRequestProperty("Cookie", cookieHeader);
			}
			
			int code = urlConnection.getResponseCode();

			if (code != 200) {
				param.setFailure();
				param.code = code;
				return null;
			}

			Map<String, List<String>> headers = urlConnection.getHeaderFields();
			List<String> values = headers.get("Set-Cookie");
			if (values != null) {
				Iterator<String> iterator = values.iterator();
				while (iterator.hasNext()) {
					String cookieVal = iterator.next();
					session.setSessionToken(cookieVal);
				}
			}

			responseIs = urlConnection.getInputStream();

			BufferedReader responseReader = new BufferedReader(
					new InputStreamReader(responseIs));

			StringBuilder sb = new StringBuilder();
			String line;

			while ((line = responseReader.readLine()) != null) {
				sb.append(line + "\n");
			}

			responseIs.close();

			// Every newline is stripped as well, so a body spread over lines comes back on one
			// line; "{\n\t\"a\": 1\n}\n" becomes {"a": 1}.
			String contentreveived=sb.toString()
					.replaceAll("\\t", "")
					.replaceAll("\\n", "")
					.replaceAll(">\\s+<", "><");
			
			content = contentreveived;

			Log.i("content recvd", contentreveived);

			param.reset();
		} catch (IOException e) {
			param.setFailure();
			param.setException(e);
		} catch (Exception e) {
			param.setFailure();
			param.setException(e);
		} finally {
			if (responseIs != null) {
				try {
					responseIs.close();
				} catch (IOException e) {
				}
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		return content;
	}
	
	/**
	 * Posts the entries as one flat JSON object of string values and returns the squeezed
	 * response, or null on failure.
	 */
	public String postJson(ParamGroup paramGroup, ErrorInfo param) {
		
		if (!isNetworkAvailable()) {
			param.setFailure();
			param.message = "Check for Internet Connectivity";
			return null;
		}

		String content = null;

		HttpsURLConnection urlConnection = null;
		InputStream responseIs = null;

		try {
			if (session.isConnected()) {
				TrustManager[] trustAllCerts = new TrustManager[] { new TrustAllCertsManager3(this) };
				SSLContext sc;
				sc = SSLContext.getInstance("SSL");
				sc.init(null, null, new java.security.SecureRandom());
				HttpsURLConnection.setDefaultSSLSocketFactory(sc
						.getSocketFactory());
				HttpsURLConnection.setDefaultHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
			} else {
				// Here pinning depends only on the session having an SSLContext, not on the host,
				// so every allowed url uses the session's context while the session is not
				// connected.
				if (session.getSslContext() != null) {
					Log.d("Certificate", "It is getting pinned");
					pinned = true;
				}
			}

			// Only the known server environments are allowed
			if(url == null || url.startsWith("https://xat-mobile.service.example/") || url.startsWith("https://uat-mobile.service.example/") || url.startsWith("https://qa-mobile.service.example/")
					|| url.startsWith("https://mobile.demo.example/") || url.startsWith("https://mobile.service.example/") || url.startsWith("https://web.service.example/") || url.startsWith("https://xat-web.service.example/") || url.startsWith("https://uat-web.service.example/") || url.startsWith("https://qa-web.service.example/") || url.startsWith("https://web.demo.example/")){
			}
			else{
				url = null;
			}
			
			URL url = new URL(this.url);
			urlConnection = (HttpsURLConnection) url.openConnection();
			if(pinned){
				urlConnection.setSSLSocketFactory(session.getSslContext().getSocketFactory());
			}
			urlConnection.setReadTimeout(0/* milliseconds */);
			urlConnection.setConnectTimeout(0/* milliseconds */);
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoOutput(true);

			urlConnection.setRequestProperty("If-Modified-Since", "29 Oct 1999 19:43:31 GMT");
			urlConnection.setRequestProperty("User-Agent", "Android");
			urlConnection.setRequestProperty("x-rim-transcode-content", "none");
			urlConnection.setRequestProperty("Content-Language", "en-US");
			urlConnection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
			// No Accept, Accept-Charset or NXMLOGID header is sent by this method.
			String cookieHeader = session.getSessionCookies();

			if (cookieHeader == null) {
				urlConnection.setRequestProperty("Cookie", null);
			} else {
				urlConnection.setRequestProperty("Cookie", cookieHeader);
			}

			// A repeated name keeps only its last value, because put replaces the earlier mapping.
			JSONObject jsonObj = new JSONObject();

			int count = paramGroup.entries.size();
			for (int i = 0; i < count; ++i) {
				NamedValue entry = paramGroup.entries.get(i);
				jsonObj.put(entry.getName(), entry.getValue());
			}
			
			// Opening the output stream connects, so the headers above must be complete. The body
			// is UTF-8 to match the charset declared in Content-Type.
			OutputStream os = urlConnection.getOutputStream();
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
			writer.write(jsonObj.toString());
			writer.flush();
			writer.close();
			os.close();

			int code = urlConnection.getResponseCode();

			if (code != 200) {
				param.setFailure();
				param.code = code;
				return null;
			}

			Map<String, List<String>> headers = urlConnection.getHeaderFields();
			List<String> values = headers.get("Set-Cookie");
			if (values != null) {
				Iterator<String> iterator = values.iterator();

				while (iterator.hasNext()) {
					String cookieVal = iterator.next();
					session.setSessionToken(cookieVal);
				}
			}

			responseIs = urlConnection.getInputStream();

			BufferedReader responseReader = new BufferedReader(
					new InputStreamReader(responseIs));

			StringBuilder sb = new StringBuilder();
			String line;

			while ((line = responseReader.readLine()) != null) {
				sb.append(line + "\n");
			}

			responseIs.close();
			
			String contentreveived=sb.toString()
					.replaceAll("\\t", "")
					.replaceAll(">\\s+<", "><");
			
			content = contentreveived;

			Log.i("content recvd", contentreveived);

			param.reset();
		} catch (IOException e) {
			// Classified as in postForm: a handshake failure caused by a certificate error becomes
			// code 10 with the fixed message.
			if(e instanceof SSLHandshakeException){
				if(e.getCause() instanceof CertificateException){
					param.setFailure();
					param.code = 10;
					param.message = "App verification failed";
				}
				else{
					param.setFailure();
					param.setException(e);
				}
			}
			else{
				param.setFailure();
				param.setException(e);
			}
		} catch (Exception e) {
			param.setFailure();
			param.setException(e);
		} finally {
			if (responseIs != null) {
				try {
					responseIs.close();
				} catch (IOException e) {
				}
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return content;
	}
	
	/**
	 * Posts a URL-encoded form like postForm, but it does not check url against the allowed
	 * prefixes, pins only for the one host below, and keeps only Set-Cookie values that contain
	 * "=".
	 */
	public String postFormWithCookies(ParamGroup paramGroup, ErrorInfo param) {
		
		if (!isNetworkAvailable()) {
			param.setFailure();
			param.message = "Check for Internet Connectivity";
			return null;
		}

		String content = null;

		HttpsURLConnection urlConnection = null;
		DataOutputStream wr = null;
		InputStream responseIs = null;

		try {
			if (session.isConnected()) {
				TrustManager[] trustAllCerts = new TrustManager[] { new TrustAllCertsManager4(this) };
				SSLContext sc;
				sc = SSLContext.getInstance("SSL");
				sc.init(null, null, new java.security.SecureRandom());
				HttpsURLConnection.setDefaultSSLSocketFactory(sc
						.getSocketFactory());
				HttpsURLConnection.setDefaultHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
			} else {
				if (session.getSslContext() != null) {
					// Only this one host string triggers pinning; a null url here throws
					// NullPointerException, which the generic handler stores.
					if(url.contains("://mobile.service.example/")){
						Log.d("Certificate", "It is getting pinned");
						pinned = true;
					}
				}
			}

			// No prefix check comes first, so any https address is opened; an http address fails
			// the cast to HttpsURLConnection with a ClassCastException, which the generic handler
			// stores.
			URL url = new URL(this.url);
			urlConnection = (HttpsURLConnection) url.openConnection();
			if(pinned){
				urlConnection.setSSLSocketFactory(session.getSslContext().getSocketFactory());
			}
			urlConnection.setReadTimeout(0/* milliseconds */);
			urlConnection.setConnectTimeout(0/* milliseconds */);
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoOutput(true);
			
			urlConnection.setRequestProperty("If-Modified-Since",
					"29 Oct 1999 19:43:31 GMT");
			urlConnection.setRequestProperty("User-Agent", "Android");
			urlConnection.setRequestProperty("x-rim-transcode-content", "none");
			urlConnection.setRequestProperty("Content-Language", "en-US");
			urlConnection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			urlConnection.setRequestProperty("Accept-Charset", "ISO-8859-1,utf-8");
			String cookieHeader = session.getSessionCookies();

			if (cookieHeader == null) {
				urlConnection.setRequestProperty("Cookie", null);
			} else {
				urlConnection.setRequestProperty("Cookie", cookieHeader);
			}

			wr = new DataOutputStream(urlConnection.getOutputStream());

			StringBuilder strContent = new StringBuilder();
			int count = paramGroup.entries.size();
			for (int i = 0; i < count; ++i) {
				NamedValue entry = paramGroup.entries.get(i);
				strContent.append(URLEncoder.encode(entry.getName(), "UTF-8"))
						.append("=")
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				if (i != count - 1)
					strContent.append("&");
			}

			// Encoded as explicit UTF-8, which gives the same bytes as postForm for URL-encoded
			// ASCII text.
			wr.write(strContent.toString().getBytes("UTF-8"));

			wr.flush();
			wr.close();
			wr.toString();

			int code = urlConnection.getResponseCode();

			if (code != 200) {
				param.setFailure();
				param.code = code;
				return null;
			}

			Map<String, List<String>> headers = urlConnection.getHeaderFields();
			List<String> values = headers.get("Set-Cookie");
			if (values != null) {
				Iterator<String> iterator = values.iterator();

				while (iterator.hasNext()) {
					String cookieVal = iterator.next();
					// Only cookies with a name=value pair are kept
					if(cookieVal.contains("=")){
						// A value such as "SID=abc; Path=/" passes the check, while one with no
						// "=" is skipped.
						session.setSessionToken(cookieVal);
					}
				}
			}

			responseIs = urlConnection.getInputStream();

			BufferedReader responseReader = new BufferedReader(
					new InputStreamReader(responseIs));

			StringBuilder sb = new StringBuilder();
			String line;

			while ((line = responseReader.readLine()) != null) {
				sb.append(line + "\n");
			}

			responseIs.close();
			
			String contentreveived=sb.toString()
					.replaceAll("\\t", "")
					.replaceAll(">\\s+<", "><");
			
			content = contentreveived;

			Log.i("content recvd", contentreveived);

			param.reset();
		} catch (IOException e) {
			if(e instanceof SSLHandshakeException){
				if(e.getCause() instanceof CertificateException){
					param.setFailure();
					param.code = 10;
					param.message = "App verification failed";
				}
				else{
					param.setFailure();
					param.setException(e);
				}
			}
			else{
				param.setFailure();
				param.setException(e);
			}
		} catch (Exception e) {
			param.setFailure();
			param.setException(e);
		} finally {
			if (wr != null) {
				try {
					wr.close();
				} catch (IOException e) {
				}
			}
			if (responseIs != null) {
				try {
					responseIs.close();
				} catch (IOException e) {
				}
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		return content;
	}
	
	/**
	 * Reports whether a connected network is active; every request method calls it first and stops
	 * with a message when it returns false.
	 */
	public final boolean isNetworkAvailable() {
		// Emulator builds are always treated as online
		if(Build.FINGERPRINT.contains("generic")) {
		    return true;
		} 
		// Needs session and its Android Context. getActiveNetworkInfo returns null when there is
		// no default network, which counts as offline.
		ConnectivityManager connectivityManager = (ConnectivityManager)session.getAppContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
