package com.solteto.nxhouseholds;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.fieldmap.impl.ErrorInfo;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.TestSession;

import org.robolectric.shadows.ShadowAlertDialog;

import stub.StubServer;

/**
 * The app started and signed in as the login completion (app.auth.ServiceResponseHandler) leaves
 * it on the stub's login reply (the password's SHA-256 hex the meeting-mode unlock checks among
 * it); then a household chosen as the household recents screen chooses one and HouseHoldScreen
 * dispatched.
 */
final class HouseholdSession extends TestSession {
    static final String PASSWORD = "Smith!1a";

    private HouseholdSession() {
    }

    static MainActivity start() throws Exception {
        StubServer.start();
        MainActivity activity = launch(MainActivity.class);
        signIn(activity, USER);
        return activity;
    }

    /**
     * Chooses a household as HouseholdRecentsScreen does (the app cache's last accessed group; the
     * workbook restores it into the session) and opens HouseHoldScreen.
     */
    static void openHousehold(MainActivity activity, String groupId, String description) throws Exception {
        app().getCacheManager().getCache().putString("LAST_ACCESSED_GRPID", groupId);
        app().getCacheManager().getCache().putString("LAST_ACCESSED_CREATORID", USER);
        app().getCacheManager().getCache().putString("LAST_ACCESSED_GRPDESC", description);
        activity.dispatch("HouseHoldScreen", null, new ErrorInfo());
        idle(1000);
    }

    /** The window of the dialog fragment shown under tag, once it is there. */
    static View dialog(MainActivity activity, String tag) throws Exception {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        idle(300);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    /** Presses a button of the latest alert once its message shows the text. */
    static void answer(String text, int button) throws Exception {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains(text));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        if (!String.valueOf(shadowOf(alert).getMessage()).contains(text)) {
            throw new AssertionError("no alert shows " + text + ": " + shadowOf(alert).getMessage());
        }
        alert.getButton(button).performClick();
        idle(300);
    }

    /** Taps the list row that shows this text. */
    static void clickRow(View root, String text) throws Exception {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no row shows " + text + " in:\n" + texts(root));
        }
        row(view).performClick();
        idle(300);
    }
}
