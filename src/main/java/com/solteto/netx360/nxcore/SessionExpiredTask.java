/*
 * Runs on the UI thread after a service reply reports that the user is not logged in, and sends
 * the user to a login screen chosen by the app version.
 */
package com.solteto.netx360.nxcore;

import app.fieldmap.impl.ErrorInfo;
import app.ui.contract.ScreenController;

/**
 * Navigates back to the login screen when the session is no longer valid.
 *
 */
public class SessionExpiredTask implements Runnable {

    public final SimpleXMLService service;

    /**
     * Creates a new instance.
     *
     * @param service - The owning service.
     */
    public SessionExpiredTask(SimpleXMLService service) {
        super();
        this.service = service;

    }

    /**
     * Performs the navigation.
     */
    @Override
    public void run() {

        ErrorInfo status = new ErrorInfo();
        String version = service.navigator.lookup("activeAppVersion");


        // The bundle's AppVersionLogin value is checked first: v3, in any case, sets the timeout
        // alert flag and opens the web login screen without logging the event.
        if ("v3".equalsIgnoreCase(((ScreenController) service.navigator.activity).getBundle().getString("AppVersionLogin"))) {
            ((ScreenController) service.navigator.activity).getBundle().putString("showTimeoutAlert", "true");
            service.navigator.dispatch("UserIdWebLoginScreen", null, status);
        } else {
            // Otherwise v1 opens UserIdScreen, and any other or missing activeAppVersion opens
            // UserIdNewScreen; the event is then logged.
            if ("v1".equalsIgnoreCase(version))
                service.navigator.dispatch("UserIdScreen", null, status);
            else if ("v2".equalsIgnoreCase(version))
                service.navigator.dispatch("UserIdNewScreen", null, status);
            else
                service.navigator.dispatch("UserIdNewScreen", null, status);


            service.navigator.logEvent("Your last session is no longer valid.");
        }

    }
}
