/*
 * Sends a built request to a web service on a background thread, turns the reply into a session
 * result and hands it to a UI Handler. bindSession must run first, because it picks the endpoint,
 * the request factory and the ordered transformer list that both connect and disconnect use. Each
 * worker builds the request with responseParser and fetches the reply text, from the network or
 * from a bundled asset when offlineMode is on. It passes that text to the first transformer that
 * accepts it and sends the outcome as one Message. A reply of type notloggedin also checks a
 * shared cache flag while holding a lock on app, and may post SessionExpiredTask to the UI thread.
 */
package com.solteto.netx360.nxcore;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.util.BundleUtils;
import app.fieldmap.impl.ParamGroup;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.RequestTransformer;
import app.fieldmap.impl.HttpRequester;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ServiceResult;
import app.fieldmap.impl.UnavailableServiceFactory;
import app.fieldmap.impl.XmlMessageTransformer;
import app.fieldmap.impl.XmlResponseParser;
import app.ui.contract.AppContext;
import app.ui.contract.AppSession;
import app.ui.contract.Binder;
import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.RequestFactory;
import app.ui.contract.SessionState;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Native to Mobile Rest service support.
 */
public class SimpleXMLService implements Connector {


    /**
     * Supplies assets, the cache manager and the HTTP session, and is the lock held during the
     * session-expiry check.
     */
    public AppContext app = null;
    /**
     * Joined to a relative endpoint by plain string concatenation, so any separator between the
     * two must already be on one side.
     */
    public String baseUrl = null;
    /**
     * Set from the session region by bindSession, and possibly rewritten there to the REST path.
     */
    public String endpoint = null;
    /**
     * Token from bindSession; it also names the bundled offline reply file.
     */
    public String serviceName = null;
    /**
     * Its activity is used to reach the UI thread, and SessionExpiredTask uses it to dispatch
     * screens.
     */
    public ScreenFragment navigator = null;
    /**
     * Builds the form parameters for each call; it is a RequestTransformer unless bindSession
     * names another class.
     */
    public RequestFactory responseParser = null;
    /**
     * Last value a worker read from the isSessionValid cache entry.
     */
    public Boolean sessionValid;
    /**
     * When true, replies are read from bundled assets instead of the network.
     */
    public boolean offlineMode = false;
    /**
     * Set by bindSession; disconnect puts an XML declaration in front of the reply text when it is
     * true.
     */
    public Boolean addXmlHeader;
    /**
     * Ordered; each worker uses only the first entry whose isAllowed accepts the reply.
     */
    public List<Binder> transformers = null;

    /**
     * Creates a new instance.
     */
    public SimpleXMLService() {
        super();
        // Starts empty, so until bindSession fills it every reply ends in the no-transformation
        // failure.
        transformers = new ArrayList<Binder>();
    }

    /**
     * Binds the application context.
     *
     * @param app - The application context.
     */
    @Override
    public void bindContext(AppContext app) {
        this.app = app;
    }

    /**
     * Sets the screen navigator.
     *
     * @param listener - The navigator fragment.
     */
    @Override
    public void setListener(ScreenFragment listener) {
        this.navigator = listener;
    }

    /**
     * @param request - The parent request.
     * @param handler - The UI handler
     */
    @Override
    public void connect(final ParamMap request, final Handler handler) {

        //invoke web-service in it's own thread.
        Runnable runner = new Runnable() {

            // Runs on the worker thread started below; connect posts with cookies and never adds
            // an XML declaration, unlike disconnect.
            @Override
            public void run() {

                // Message.obtain takes a pooled Message; delegate collects the error code and text
                // from every step, so each failure path can copy them into a ServiceResult.
                Message message = Message.obtain();
                ErrorInfo delegate = new ErrorInfo();

                try {

                    // build the request.
                    ParamGroup post = responseParser.createRequest(app, request, delegate);

                    // error handling
                    if (delegate.isError()) {
                        // Building the request failed, so no network call is made; the handler
                        // gets a ServiceResult carrying only the delegate's code and message.
                        ServiceResult response = new ServiceResult();
                        response.status.code = delegate.code;
                        response.status.message = delegate.message;
                        message.obj = response;
                        handler.sendMessage(message);
                        return;
                    }

                    //read response.
                    String data = null;
                    if (offlineMode) {
                        // The offline reply is an asset named after the service; for example,
                        // serviceName GetVersionsService reads
                        // responses/GetVersionsService_Response.xml.
                        InputStream in = app.getAssets2().open("responses/" + serviceName + "_Response.xml");
                        data = BundleUtils.readStream(in);
                        // Offline mode switches itself off after the version service reply, so
                        // later calls on this instance go to the network.
                        if ("GetVersionsService".equals(serviceName)) {
                            offlineMode = false;
                        }
                    } else {
                        HttpRequester http = new HttpRequester();
                        String url = endpoint;
                        if (BundleUtils.isRelativeUrl(endpoint)) {
                            url = baseUrl + endpoint;
                        }
                        http.session = app;
                        http.url = url;
                        data = http.postFormWithCookies(post, delegate);
                        // A transport failure is reported to the handler before any transformer
                        // sees the text.
                        if (delegate.isError()) {
                            ServiceResult response = new ServiceResult();
                            response.status.code = delegate.code;
                            response.status.message = delegate.message;
                            message.obj = response;
                            handler.sendMessage(message);
                            return;
                        }
                    }


                    SessionState response = null;
                    // Only the first accepting transformer is tried; if its openSession flags an
                    // error, that error is sent instead of the result.
                    for (Binder transformer : transformers) {

                        if (transformer.isAllowed(data)) {
                            response = transformer.openSession(data, delegate);
                            if (delegate.isError()) {
                                ServiceResult repeat = new ServiceResult();
                                repeat.status.code = delegate.code;
                                repeat.status.message = delegate.message;
                                message.obj = repeat;
                                handler.sendMessage(message);
                                return;
                            }
                            break;
                        }
                    }

                    // When no transformer accepted the text, an empty ServiceResult is sent with a
                    // failure status; otherwise delegate is cleared so the result carries no
                    // leftover error.
                    if (response == null) {
                        delegate.setFailure();
                        delegate.message = "Response could not be interpreted. No transformation was found.";
                        response = new ServiceResult();
                    } else {
                        delegate.reset();
                    }

                    //when the UI callback is invoked the transaction should be
                    //complete and closed.
                    response.setListener(delegate);
                    message.obj = response;
                    handler.sendMessage(message);
                    // Clearing message marks the result as delivered, so if anything below throws,
                    // the catch block returns without sending a second message.
                    message = null;

                    //an expired session sends the user back to the login screen.
                    String type = response.getType();
                    if (type != null && type.equalsIgnoreCase("notloggedin")) {
                        // Holding the lock on app keeps the read and the rewrite of the
                        // isSessionValid flag together across concurrent workers. Boolean.valueOf
                        // gives true only for the text true, in any case, so a missing entry
                        // counts as invalid. For example, when the cache holds false,
                        // SessionExpiredTask is posted and the flag becomes true, so a second
                        // notloggedin reply reads true and does not navigate again.
                        synchronized (app) {
                        CacheManager dm = app.getCacheManager();
                        String active = dm.getCache().getString("isSessionValid");
                        sessionValid = Boolean.valueOf(active);

                        if (!sessionValid) {
                            // Navigation touches views, so it runs on the activity's UI thread
                            // rather than on this worker.
                            navigator.activity.runOnUiThread(new SessionExpiredTask(SimpleXMLService.this));
                        }
                        dm.getCache().putString("isSessionValid", "true");
                        }
                    }

                    return;

                } catch (Exception error) {

                    // When the result was already sent, the exception is dropped; otherwise it is
                    // reported as a failure that carries the exception.
                    if (message == null) return;
                    ServiceResult response = new ServiceResult();
                    delegate.setFailure();
                    delegate.setException(error);
                    response.status.code = delegate.code;
                    response.status.message = delegate.message;

                    message.obj = response;
                    handler.sendMessage(message);
                }
            }
        };

        // Each call starts its own thread, and the outcome comes back only through the handler.
        Thread worker = new Thread(runner);
        worker.start();
    }

    /**
     * Updates the service base URL.
     *
     * @param url - The URI address.
     */
    @Override
    public void setUrl(String url) {
        this.baseUrl = url;
    }

    /**
     * @param request - The parent request.
     * @param handler - The UI handler
     */
    @Override
    public void disconnect(final ParamMap request, final Handler handler) {

        Runnable runner = new Runnable() {

            // Follows the same flow as connect, except that the form is posted without cookies
            // and, when addXmlHeader is set, an XML declaration is put before the reply text that
            // transformers test.
            @Override
            public void run() {

                Message message = Message.obtain();
                ErrorInfo delegate = new ErrorInfo();

                try {

                    // build the request.
                    ParamGroup post = responseParser.createRequest(app, request, delegate);

                    // error handling
                    if (delegate.isError()) {
                        ServiceResult response = new ServiceResult();
                        response.status.code = delegate.code;
                        response.status.message = delegate.message;
                        message.obj = response;
                        handler.sendMessage(message);
                        return;
                    }

                    //read response.
                    String data = null;
                    if (offlineMode) {
                        InputStream in = app.getAssets2().open("responses/" + serviceName + "_Response.xml");
                        data = BundleUtils.readStream(in);
                        if ("GetVersionsService".equals(serviceName)) {
                            offlineMode = false;
                        }
                    }
                    else {
                        HttpRequester http = new HttpRequester();
                        String url = endpoint;
                        if (BundleUtils.isRelativeUrl(endpoint)) {
                            url = baseUrl + endpoint;
                        }
                        http.session = app;
                        http.url = url;
                        data = http.postForm(post, delegate);

                        if (addXmlHeader) {
                            data = "<?xml version=\"1.0\"?>" + data;
                        }

                        if (delegate.isError()) {

                            ServiceResult response = new ServiceResult();
                            response.status.code = delegate.code;
                            response.status.message = delegate.message;
                            message.obj = response;
                            handler.sendMessage(message);
                            return;
                        }
                    }

                    //an HTTP response was given.
                    SessionState response = null;
                    for (Binder transformer : transformers) {

                        if (transformer.isAllowed(data)) {
                            response = transformer.openSession(data, delegate);
                            if (delegate.isError()) {
                                ServiceResult repeat = new ServiceResult();
                                repeat.status.code = delegate.code;
                                repeat.status.message = delegate.message;
                                message.obj = repeat;
                                handler.sendMessage(message);
                                return;
                            }
                            break;
                        }
                    }

                    if (response == null) {
                        delegate.setFailure();
                        delegate.message = "Response could not be interpreted. No transformation was found.";
                        response = new ServiceResult();

                    } else {

                        delegate.reset();
                    }

                    //when the UI callback is invoked the transaction should be
                    //complete and closed.
                    response.setListener(delegate);
                    message.obj = response;
                    handler.sendMessage(message);
                    // As in connect, this keeps the catch block from sending a second message.
                    message = null;

                    //an expired session sends the user back to the login screen.
                    String type = response.getType();
                    if (type != null && type.equalsIgnoreCase("notloggedin")) {
                        synchronized (app) {
                        CacheManager dm = app.getCacheManager();
                        String active = dm.getCache().getString("isSessionValid");
                        sessionValid = Boolean.valueOf(active);

                        if (!sessionValid) {

                            navigator.activity.runOnUiThread(new SessionExpiredTask(SimpleXMLService.this));
                        }
                        dm.getCache().putString("isSessionValid", "true");
                        }
                    }
                    return;

                } catch (Exception error) {

                    // A result that was already delivered is not followed by an error message.
                    if (message == null) return;
                    ServiceResult response = new ServiceResult();
                    delegate.setFailure();
                    delegate.setException(error);
                    response.status.code = delegate.code;
                    response.status.message = delegate.message;

                    message.obj = response;
                    handler.sendMessage(message);
                }
            }
        };

        Thread worker = new Thread(runner);
        worker.start();
    }

    /**
     * Updates the connector for this session.  This is a
     * reference to web-service stack.
     *
     * @param session - The connector details.
     * @param error  - The delegate instance.
     */
    @Override
    public void bindSession(AppSession session, ErrorInfo error) {

        // serviceName and endpoint come straight from the session, so the rewrite below changes
        // endpoint only when the entitlement allows it.
        this.serviceName = session.getToken();
        this.endpoint = session.getRegion();
        addXmlHeader = false;

        try {
            // The form name is the second path segment without .do; for the region mobile/Login.do
            // that is Login, giving the key P_LOGIN. A region with no slash throws here and is
            // logged, which leaves endpoint and addXmlHeader as set above.
            String form = session.getRegion().split("/")[1].replace(".do", "");
            Node node = app.getCacheManager().getCache().getNode("MyClientEntitlement");
            String key = "P_" + form.toUpperCase().trim();

            // switch to the REST endpoint when the client is entitled to it.
            if (node != null) {
                if (node.getAttribute(key) != null) {
                    if (node.getAttribute(key).equalsIgnoreCase("true")) {
                        // Only an attribute equal to true, in any case, rewrites mobile/ to
                        // mobilerest/, for example mobilerest/Login.do, and turns on the XML
                        // declaration used by disconnect.
                        String path = session.getRegion().replace("mobile/", "mobilerest/");
                        this.endpoint = path;
                        addXmlHeader = true;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Exception", "Exception caught", e);
        }
        session.getPermissions();
        String locale = session.getLocale();
        if (locale != null) {
            // bindSession can only turn offline mode on; it never turns it off.
            if (BundleUtils.isEnabled(locale)) {
                this.offlineMode = true;
            }
        }

        //create parser and transformers.
        try {

            // create request factory
            String className = session.getSessionId();
            // A null class name selects the built-in factory; otherwise the named class is created
            // through its public no-argument constructor and must implement RequestFactory.
            if (className == null) {
                this.responseParser = new RequestTransformer();
            } else {
                Class<?> type = Class.forName(className);
                this.responseParser = (RequestFactory) type.getConstructor().newInstance();
            }
            responseParser.setCallback(session.getPermissions());

            // create response binder.
            className = session.getEmail();
            Binder binder;
            // The binder is chosen the same way: XmlResponseParser by default, or the named class,
            // which must implement Binder.
            if (className == null) {
                binder = new XmlResponseParser();
            } else {
                Class<?> type = Class.forName(className);
                binder = (Binder) type.getConstructor().newInstance();
            }

            binder.bind(app);
            binder.setEntry(session.getUser());
            // The list is cleared first, so binding again replaces the earlier transformers.
            this.transformers.clear();
            this.transformers.add(binder);

            binder.bind(app);
            binder.removeEntry(session.getProfile());
            this.transformers.add(binder);

            // These two fixed transformers come after the configured binder entries, so they are
            // tried last.
            XmlMessageTransformer message = new XmlMessageTransformer();
            this.transformers.add(message);

            UnavailableServiceFactory invalid = new UnavailableServiceFactory();
            this.transformers.add(invalid);

        } catch (Exception ex) {

            // Any reflection or setup failure is reported through error; if it happens before the
            // list is cleared, the earlier transformers stay in place.
            error.setFailure();
            error.setException(ex);
            return;
        }
    }

    /**
     * Creates an empty request.
     */
    @Override
    public ParamMap getRequest() {
        // Returns a new empty map on each call.
        return new ParamMap();
    }

    /**
     * Switches the offline mode that reads bundled responses.
     */
    @Override
    public void setActive(boolean flag) {
        // Offline mode is also switched off on its own after the version service reply is read
        // offline.
        this.offlineMode = flag;
    }
}
