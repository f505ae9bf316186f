package com.solteto.nxdashboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ResultMap;
import app.fieldmap.impl.ValueStore;
import app.ui.section.ConfigSectionFragment;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.nxcore.BaseApp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

/**
 * Starts the app as a signed-in advisor: MainActivity up to the first screen, then the session the
 * login completion (app.auth.ServiceResponseHandler) leaves behind: the stub's session cookie and
 * the bundle values and entitlement nodes it stores.
 */
final class DashSession {
    static final String USER = "jsmith";

    private DashSession() {
    }

    static MainActivity start() throws Exception {
        StubServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !"SplashScreen".equals(activity.currentScreen));
        BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();
        String session = "dash-" + System.nanoTime();
        StubServer.SESSIONS.put(session, USER);
        app.setSessionToken("JSESSIONID=" + session);
        app.getSharedPreferences("defaultPrefs", Context.MODE_PRIVATE).edit().putString("activeAppVersion", "v2").commit();
        ValueStore bundle = activity.getBundle();
        String[][] values = {{"USER_ID", USER}, {"CLIENT_NAME", "John Smith"}, {"LAST_LOGIN", "03/06/2024 07:30"},
                {"CORR_NUM", "4AB"}, {"home_ibd", "4AB"}, {"IBD", "4AB"}, {"OFC", "ALL"}, {"IP", "ALL"}, {"totalAcc", "5"},
                {"SESSION_ID", session}, {"enableNotification", "true"}, {"LoggedIn", "true"}};
        for (String[] value : values) {
            bundle.putString(value[0], value[1]);
        }
        ResultMap client = new ResultMap();
        for (String flag : new String[] {"enableTrading", "wirelessTrading", "equityTrading", "mfBuyTrading", "mfRedeemTrading",
                "mfExchangeTrading", "enablenNotes", "enablenRDC", "onRDC", "enableCheckRequest", "enableAchRequest", "mfDeliver",
                "mSharing", "enableImgupload"}) {
            client.setAttribute(flag, "TRUE");
        }
        for (String flag : new String[] {"enablenMGP", "enablenSF", "enableRedTail", "enableStreamlineRCD", "StopOrderDisclosureInd"}) {
            client.setAttribute(flag, "FALSE");
        }
        bundle.screenValues.put("MyClientEntitlement", client);
        ResultMap practice = new ResultMap();
        practice.setAttribute("allAccountCommSummaryView", "TRUE");
        practice.setAttribute("enableProposals", "FALSE");
        practice.setAttribute("ifaEntitlement", "TRUE");
        bundle.screenValues.put("MyPracticeEntitlement", practice);
        ResultMap entitlements = new ResultMap();
        entitlements.setAttribute("ENABLE_ADD_NOTE", "TRUE");
        entitlements.setAttribute("WORKCORNER_ENTITLEMENT", "TRUE");
        bundle.screenValues.put("ENTITLEMENTS", entitlements);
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

    /** Runs the main looper until done, for up to 20 s: replies come back in real time. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle(100);
        }
    }

    static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** The texts of the visible views under a view. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    static String screenTexts(MainActivity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    static String dialogTexts() {
        StringBuilder out = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                collect(dialog.getWindow().getDecorView(), out);
            }
        }
        return out.toString();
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

    /** The view with this text under a view, or null. */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
