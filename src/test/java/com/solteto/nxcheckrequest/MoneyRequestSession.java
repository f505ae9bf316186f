package com.solteto.nxcheckrequest;

import android.app.Dialog;

import androidx.fragment.app.Fragment;

import app.fieldmap.impl.ErrorInfo;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.TestSession;

import org.robolectric.shadows.ShadowDialog;

import stub.CheckRequestHandlers;
import stub.StubServer;

/**
 * The app started and signed in as jsmith the way the login completion (app.auth's
 * ServiceResponseHandler) leaves it: the stub's session cookie, the session values and
 * entitlements, and the last accessed account copied into accountNumber and ShortName.
 */
public final class MoneyRequestSession extends TestSession {

    private MoneyRequestSession() {
    }

    /** MainActivity after the splash, signed in, with account (or none) as the last one opened. */
    public static MainActivity start(String account, String shortName) throws Exception {
        StubServer.start();
        CheckRequestHandlers.reset();
        MainActivity activity = launch(MainActivity.class);
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            shown.dismiss(); // the start's notices, as the user closes them
        }
        signIn(activity, USER);
        if (account != null) {
            put(activity, "accountNumber", account, "ShortName", shortName);
        }
        return activity;
    }

    /** Dispatches a screen as the navigation menu does. */
    public static void open(MainActivity activity, String screen) throws Exception {
        activity.dispatch(screen, null, new ErrorInfo());
        idle(300);
    }

    /** Waits until a fragment of type is there with its view. */
    public static <T extends Fragment> T await(MainActivity activity, Class<T> type) throws Exception {
        waitFor(() -> find(activity, type) != null && find(activity, type).getView() != null);
        return find(activity, type);
    }
}
