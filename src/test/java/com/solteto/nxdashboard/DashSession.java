package com.solteto.nxdashboard;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

import app.fieldmap.impl.ErrorInfo;
import app.ui.section.ConfigSectionFragment;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.TestSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

/**
 * Starts the app as a signed-in advisor: MainActivity up to the first screen, then the session the
 * login completion (app.auth.ServiceResponseHandler) leaves behind: the stub's session cookie and
 * the bundle values and entitlement nodes it stores.
 */
final class DashSession extends TestSession {
    private DashSession() {
    }

    static MainActivity start() throws Exception {
        return start(USER, "v2", "true");
    }

    /** Signed in as user, the version check having left activeAppVersion and push notifications on or off. */
    static MainActivity start(String user, String appVersion, String notifications) throws Exception {
        StubServer.start();
        MainActivity activity = launch(MainActivity.class);
        put(activity, "enableNotification", notifications);
        app().getSharedPreferences("defaultPrefs", Context.MODE_PRIVATE).edit().putString("activeAppVersion", appVersion).commit();
        signIn(activity, user);
        return activity;
    }

    /** Dispatches a screen as the app does and lets it load. */
    static void open(MainActivity activity, String screen) throws Exception {
        ErrorInfo status = new ErrorInfo();
        activity.dispatch(screen, null, status);
        if (status.isError()) {
            throw new AssertionError(status.toString());
        }
        idle(1500);
    }

    static String screenTexts(MainActivity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Taps a drawer item as its list does. */
    static void clickChild(NavigationMenu menu, int group, int child) throws InterruptedException {
        ExpandableListView list = menu.navigationList;
        View row = menu.menuAdapter.getChildView(group, child, false, null, list);
        menu.onChildClick(list, row, group, child, 0);
        idle(500);
    }

    /** The row of a section list whose key holds the value, or -1. */
    static int rowOf(ConfigSectionFragment grid, String key, String value) {
        if (grid.adapter == null) {
            return -1;
        }
        for (int i = 0; i < grid.adapter.displayRows.size(); i++) {
            if (value.equals(grid.adapter.displayRows.get(i).get(key))) {
                return i;
            }
        }
        return -1;
    }

    /** Clicks the button with this text in the showing dialogs. */
    static void clickDialogButton(String text) throws InterruptedException {
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        Collections.reverse(dialogs);
        for (Dialog dialog : dialogs) {
            View button = dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
            if (button != null) {
                button.performClick();
                idle(300);
                return;
            }
        }
        throw new AssertionError("no button " + text + " in " + dialogTexts());
    }

    static void dismissDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
    }
}
