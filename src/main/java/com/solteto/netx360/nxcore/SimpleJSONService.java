/*
 * Runs JSON-oriented HTTP exchanges off the UI thread and hands each result to a caller's Handler
 * as one Message. bindSession loads settings, creates the request builder in parser, and rebuilds
 * the transformers list. connect and disconnect each start a fresh thread running NetworkRequest
 * or NetworkShutdown: it builds the request, reads the reply from a bundled asset or the network,
 * parses it with the first transformer that accepts the text, and delivers it. A reply whose
 * MESSAGE parameter reports an invalid session can then send the user to a login screen through
 * DoOnUIThread. bindContext must come before bindSession, because bindSession hands application to
 * the response parser, and setUrl and setListener must come before connect.
 */
package com.solteto.netx360.nxcore;

import android.os.Handler;
import android.os.Message;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.HttpRequester;
import app.fieldmap.impl.JsonMessageTransformer;
import app.fieldmap.impl.JsonResponseParser;
import app.fieldmap.impl.ParamGroup;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ResponseMapping;
import app.fieldmap.impl.RequestTransformer;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ServiceResult;
import app.fieldmap.impl.UnavailableServiceFactory;
import app.ui.contract.AppContext;
import app.ui.contract.AppSession;
import app.ui.contract.Binder;
import app.ui.contract.Connector;
import app.ui.contract.RequestFactory;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;

import app.util.BundleUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SimpleJSONService implements Connector {

	public AppContext application = null;
	public String baseUrl = null;
	/**
	 * Endpoint from the session's region value; used as is when absolute, otherwise appended to
	 * baseUrl.
	 */
	public String path = null;
	/**
	 * From the session token; names the offline asset, so a value of Search reads
	 * responses/Search_Response.json.
	 */
	public String serviceName = null;
	public ScreenFragment navigator = null;
	public RequestFactory parser = null;

	// If active, app will read from resource folder
	public boolean offline = false;

	public List<Binder> transformers = null;

	public SimpleJSONService() {
		this.transformers = new ArrayList<Binder>();
	}

	@Override
	public void bindContext(AppContext context) {
		this.application = context;
	}

	@Override
	public void setUrl(String url) {
		this.baseUrl = url;
	}

	@Override
	public ParamMap getRequest() {
		return new ParamMap();
	}

	@Override
	public void connect(ParamMap request, Handler ui) {
		// Each call starts its own thread, so overlapping calls run at the same time and share
		// this instance's fields.
		Thread t = new Thread(new SimpleJSONService.NetworkRequest(request, ui));
		t.start();
	}

	@Override
	public void disconnect(ParamMap request, Handler ui) {
		Thread t = new Thread(new SimpleJSONService.NetworkShutdown(request, ui));
		t.start();
	}

	@Override
	public void bindSession(AppSession config, ErrorInfo status) {
		this.serviceName = config.getToken();
		this.path = config.getRegion();
		config.getPermissions();

		String port = config.getLocale();
		// This method only ever turns offline on; setActive is the way to turn it off.
		if (port != null && BundleUtils.isEnabled(port)) {
			this.offline = true;
		}

		try {
			String requester = config.getSessionId();
			// A null class name selects the default RequestTransformer; otherwise the named class
			// is loaded reflectively and needs a public no-argument constructor.
			if (requester == null) {
				this.parser = new RequestTransformer();
			}
			else {
				Class<?> clazz = Class.forName(requester);
				this.parser = (RequestFactory) clazz.getConstructor().newInstance();
			}
			// The callback is set even when getPermissions returns null, because the workers here
			// always call createRequest.
			this.parser.setCallback(config.getPermissions());

			String binder = config.getEmail();
			Binder answer = null;
			// A null class name uses JsonResponseParser; a named class must be a
			// JsonResponseParser or a subclass of it, because the cast targets that type.
			if (binder == null) {
				answer = new JsonResponseParser();
			}
            else {
				Class<?> clazz = Class.forName(binder);
				answer = (JsonResponseParser) clazz.getConstructor().newInstance();
			}
            // Uses the application set by bindContext, so bindContext has to be called first.
            answer.bind(this.application);

			ResponseMapping local = config.getUser();
			answer.setEntry(local);

			// Registration order is precedence: the response parser is tried first, then the
			// message transformer, then the unavailable-service factory. Each bind call replaces
			// all three.
			this.transformers.clear();
			this.transformers.add(answer);

			JsonMessageTransformer message = new JsonMessageTransformer();
			this.transformers.add(message);

			UnavailableServiceFactory factory = new UnavailableServiceFactory();
			this.transformers.add(factory);
		} catch (Exception ex) {
			status.setFailure();
			status.setException(ex);
		}
	}

	@Override
	public void setListener(ScreenFragment listener) {
		this.navigator = listener;
	}

	@Override
	public void setActive(boolean condition) {
		// Determines whether responses are read from local files
		this.offline = condition;
	}

	/**
	 * Starts false; overwritten from the cache each time an invalid-session reply arrives.
	 */
	public Boolean sessionValid = false;

	protected class NetworkShutdown implements Runnable {
		SimpleJSONService agent;
		ParamMap request;
		Handler ui;

		protected NetworkShutdown(ParamMap request, Handler ui) {
			this.agent = SimpleJSONService.this;
			this.request = request;
			this.ui = ui;
		}

		public void run() {
			Message msg = Message.obtain();
			ErrorInfo status = new ErrorInfo();

			try {
				// Build the proper request
				ParamGroup post = this.agent.parser.createRequest(this.agent.application, this.request, status);
				if (status.isError()) {
					ServiceResult err = new ServiceResult();
					err.status.code = status.code;
					err.status.message = status.message;
					msg.obj = err;
					this.ui.sendMessage(msg);
					return;
				}

				String response = null;
				if (this.agent.offline) {
					InputStream fake = this.agent.application.getAssets2().open("responses/" + this.agent.serviceName + "_Response.json");
					response = BundleUtils.readStream(fake);
				}
				else {
					// Issue the live call
					HttpRequester http = new HttpRequester();

					String url = this.agent.path;
					if (BundleUtils.isRelativeUrl(this.agent.path)) {
						url = this.agent.baseUrl + this.agent.path;
					}
					http.session = this.agent.application;
					http.url = url;

					// A request rootName of GET selects getRequest; otherwise a URL ending in
					// search-nxmobile/search is posted as JSON, and any other URL is posted as a
					// form.
					if(this.request.rootName!=null && this.request.rootName.equals("GET")){
						response = http.getRequest(post, status);
					}
					else if(url.endsWith("search-nxmobile/search")){
						response = http.postJson(post, status);
					}
					else  response = http.postForm(post, status);
					// Each failure branch sends exactly one Message carrying a ServiceResult with
					// the status code and message, then returns.
					if (status.isError()) {
						ServiceResult err = new ServiceResult();
						err.status.code = status.code;
						err.status.message = status.message;
						msg.obj = err;
						this.ui.sendMessage(msg);
						return;
					}
				}

				// Select the proper response message from cache of transformers
				// based on signatures
				SessionState reply = null;
				Binder promotion = null;
				// The first transformer that accepts the text wins, so the response parser is
				// checked before the message transformer and the unavailable-service factory.
				for (Binder transformer : this.agent.transformers) {
					if (transformer.isAllowed(response)) {
						promotion = transformer;
						break;
					}
				}

				// First transform received
				if (promotion != null) {
					reply = promotion.openSession(response, status);
					if (status.isError()) {
						ServiceResult err = new ServiceResult();
						err.status.code = status.code;
						err.status.message = status.message;
						msg.obj = err;
						this.ui.sendMessage(msg);
						return;
					}
				}
				// If no transformer matched, or the chosen one returned null, a reply is still
				// sent: an empty ServiceResult marked as failed with an explanatory message.
				if (reply == null) {
					status.setFailure();
					status.message = "Response could not be interpreted. No transformation was found.";
					reply = new ServiceResult();
				}
				else {
					status.reset();
				}
				reply.setListener(status);
				msg.obj = reply;
				this.ui.sendMessage(msg);
				// Cleared after delivery so the catch block returns without sending a second
				// message if the session check below throws.
				msg = null;
				//check for invalid session message
				String messageCode = reply.getParam("MESSAGE");
				
				
				
				
				if (messageCode!=null && messageCode.equalsIgnoreCase("Your last session is no longer valid.")) {
					// Locking on the shared application object makes the read, check and write of
					// isSessionValid a single step across concurrent workers.
					synchronized (this.agent.application) {
					CacheManager manager = this.agent.application.getCacheManager();
					String sessionValid = manager.getCache().getString("isSessionValid");
					// Boolean.valueOf gives true only for the text true in any case; a missing
					// entry gives false, which triggers the redirect.
					this.agent.sessionValid = Boolean.valueOf(sessionValid);
					if (!this.agent.sessionValid)
					{
					this.agent.navigator.activity.runOnUiThread(new DoOnUIThread(this.agent));}
					// Written after the check, so later matching replies read true and skip the
					// redirect while that value stays.
					manager.getCache().putString("isSessionValid", "true");
					}
				}
			
			} catch (Exception ex) {
				// A null msg means the reply was already delivered, so the exception is dropped.
				if (msg == null) return;
				ServiceResult err = new ServiceResult();
				status.setFailure();
				status.setException(ex);
				err.status.code = status.code;
				err.status.message = status.message;
				msg.obj = err;
				this.ui.sendMessage(msg);
			}
		}
	}

	/**
	 * Worker started by connect; unlike NetworkShutdown it ignores rootName and the search URL and
	 * always posts with postFormWithCookies.
	 */
	protected class NetworkRequest implements Runnable {

		SimpleJSONService agent;
		ParamMap request;
		Handler ui;

		protected NetworkRequest(ParamMap request, Handler ui) {
			this.agent = SimpleJSONService.this;
			this.request = request;
			this.ui = ui;
		}

		@Override
		public void run() {
			Message msg = Message.obtain();
			ErrorInfo status = new ErrorInfo();

			try {
				// Build the proper request
				ParamGroup post = this.agent.parser.createRequest(this.agent.application, this.request, status);
				if (status.isError()) {
					ServiceResult err = new ServiceResult();
					err.status.code = status.code;
					err.status.message = status.message;
					msg.obj = err;
					this.ui.sendMessage(msg);
					return;
				}

				String response = null;
				if (this.agent.offline) {
					InputStream fake = this.agent.application.getAssets2().open("responses/" + this.agent.serviceName + "_Response.json");
					response = BundleUtils.readStream(fake);
				}
				else {
					// Issue the live call
					HttpRequester http = new HttpRequester();
		

					String url = this.agent.path;
					if (BundleUtils.isRelativeUrl(this.agent.path)) {
						url = this.agent.baseUrl + this.agent.path;
					}
					http.session = this.agent.application;
					http.url = url;

					// The live reply goes through the same transformer selection as offline text,
					// so an asset file must be in a format some registered transformer accepts.
					response = http.postFormWithCookies(post, status);
					if (status.isError()) {
						ServiceResult err = new ServiceResult();
						err.status.code = status.code;
						err.status.message = status.message;
						msg.obj = err;
						this.ui.sendMessage(msg);
						return;
					}
				}

				// Select the proper response message from cache of transformers
				// based on signatures
				SessionState reply = null;
				Binder promotion = null;
				for (Binder transformer : this.agent.transformers) {
					if (transformer.isAllowed(response)) {
						promotion = transformer;
						break;
					}
				}

				// First transform received
				if (promotion != null) {
					reply = promotion.openSession(response, status);
					if (status.isError()) {
						ServiceResult err = new ServiceResult();
						err.status.code = status.code;
						err.status.message = status.message;
						msg.obj = err;
						this.ui.sendMessage(msg);
						return;
					}
				}
				if (reply == null) {
					status.setFailure();
					status.message = "Response could not be interpreted. No transformation was found.";
					reply = new ServiceResult();
				}
				else {
					// Clears state left in status by earlier steps, so the delivered reply reads
					// as a success.
					status.reset();
				}
				reply.setListener(status);
				msg.obj = reply;
				this.ui.sendMessage(msg);
				msg = null;
				//check for invalid session message
				String messageCode = reply.getParam("MESSAGE");
				
				if (messageCode!=null && messageCode.equalsIgnoreCase("Your last session is no longer valid.")) {
					synchronized (this.agent.application) {
					CacheManager manager = this.agent.application.getCacheManager();
					String sessionValid = manager.getCache().getString("isSessionValid");
					// A cached value of true suppresses the redirect; null or any other text lets
					// it run on the activity's thread.
					this.agent.sessionValid = Boolean.valueOf(sessionValid);
					if (!this.agent.sessionValid)
					{
					this.agent.navigator.activity.runOnUiThread(new DoOnUIThread(this.agent));
					}
					manager.getCache().putString("isSessionValid", "true");
					}
				}
				
			
			} catch (Exception ex) {
				if (msg == null) return;
				ServiceResult err = new ServiceResult();
				status.setFailure();
				status.setException(ex);
				err.status.code = status.code;
				err.status.message = status.message;
				msg.obj = err;
				this.ui.sendMessage(msg);
			}
		}
	}
	
	//runs on Main UI thread
	private class DoOnUIThread implements Runnable
	{

		public DoOnUIThread(SimpleJSONService agent) {
			this.agent = agent;
		}

		private SimpleJSONService agent;

		@Override
		public void run() {

			ErrorInfo status = new ErrorInfo();
			String version= this.agent.navigator.lookup("activeAppVersion");
			String loginVersion=((ScreenController)this.agent.navigator.activity).getBundle().getString("AppVersionLogin");
			// A loginVersion of v3 sets showTimeoutAlert in the activity's bundle and opens the
			// web login screen, and it skips the logEvent call made on the other path.
			if("v3".equalsIgnoreCase(loginVersion))
			{
				
				((ScreenController)this.agent.navigator.activity).getBundle().putString("showTimeoutAlert","true");
				this.agent.navigator.dispatch("UserIdWebLoginScreen", null, status);
			}
			else
			{
				// activeAppVersion v1 selects UserIdScreen; any other value, null included,
				// selects UserIdNewScreen.
				if ("v1".equalsIgnoreCase(version)) this.agent.navigator.dispatch("UserIdScreen", null, status);
				else this.agent.navigator.dispatch("UserIdNewScreen", null, status);
				this.agent.navigator.logEvent("Your last session is no longer valid.");
			}
		}
	}

}
