/*
 * Drives the app in the DEMODATA region with the stub server stopped, so every reply must come
 * from the bundled responses. It signs in through the real screens (agreement, user id, passcode
 * contact, the sent-code alert, the passcode) and waits for the dashboard. Then it opens each
 * ITEMS entry from the NavigationMenu in frame2 and waits until the screen changes and shows that
 * entry's text. TestSession's waitFor, texts and dialogTexts run the looper and read the screen.
 */
package com.solteto.netx360;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import app.fieldmap.impl.ErrorInfo;

import com.solteto.nxdashboard.NavigationMenu;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

/** The DEMODATA region: with no server, the app runs on its bundled responses (assets/responses). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.FrameworkTabHost.class, TestSession.FrameworkTabSpec.class})
public class DemoDataTest extends TestSession {

    /** Each drawer item (or group) and a text of the data its first screen loads. */
    private static final String[][] ITEMS = {{"Communication Center", "Login Messages"}, {"Watch Lists", "Apex Software Inc"},
            {"Market Indices", "Dow Jones Industrial Average"}, {"Search Contacts", "Tara Brown"},
            {"FYI Alerts", "FYI Items for Attention"}, {"Recently Viewed", "4AB100017"}, {"Trade", "4AB100017"}, {"Accounts", "4AB100017"},
            {"Households", "4AB100017"}, {"Check Deposit", "SINGLE DEPOSIT"}, {"Check Request", "4AB100017"}, {"ACH Request", "4AB100017"},
            {"All Accounts", "4AB100017"}, {"FYI", "Margin Calls"}, {"Opportunities", "4AB100017"}, {"My Revenue", "Commissions"},
            {"Settings", "Notifications"}, {"Privacy Statement", "We collect only"}, {"Terms of Use", "By selecting Agree"}};

    @Test
    public void theDemoLogsInOfflineAndEachDrawerItemShowsItsBundledData() {
        // Stopped before launch, so no server can answer and the bundled data is the only source.
        StubServer.stop();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("region", "DEMODATA")).setup().get();
        // The splash reads the bundled version check (it keeps its ACTIVE_APP_VERSION) but cannot
        // verify it: the reply's signature covers the request's own TIME_STAMP. Go on as a passed check routes.
        assertTrue(waitFor(() -> "v2".equals(activity.getSharedPreferences("defaultPrefs", 0).getString("activeAppVersion", null))));
        activity.dispatch("AgreementScreen", null, new ErrorInfo());
        view(activity, R.id.id_agreementheaderview_agree_button).performClick();
        ((TextView) view(activity, R.id.userid_new)).setText("demo");
        ((TextView) view(activity, R.id.password_new)).setText("any password");
        view(activity, R.id.userid_continue_btn).performClick();
        // dialog returns null until the OTPValidationView fragment and its view exist, so each
        // round rechecks both before counting the contact rows.
        assertTrue(waitFor(() -> dialog(activity, "OTPValidationView", R.id.listlayout) != null
                && ((ListView) dialog(activity, "OTPValidationView", R.id.listlayout)).getChildCount() > 0));
        ((CheckBox) ((ListView) dialog(activity, "OTPValidationView", R.id.listlayout)).getChildAt(0).findViewById(R.id.desc)).performClick();
        dialog(activity, "OTPValidationView", R.id.otpSendCode).performClick();
        assertTrue(waitFor(() -> dialogTexts().contains("A One-Time Passcode was sent")));
        // The latest shown dialog is taken as the sent-code alert; its positive button leads on to
        // the passcode dialog awaited below.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        ((AlertDialog) shown.get(shown.size() - 1)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> dialog(activity, "RequestOTPView", R.id.passcode) != null));
        ((TextView) dialog(activity, "RequestOTPView", R.id.passcode)).setText("000000");
        dialog(activity, "RequestOTPView", R.id.otpContinueBTn).performClick();
        assertTrue(waitFor(() -> shows(activity, "4AB/ALL/ALL") && shows(activity, "4 New Messages")));

        // The drawer fetched once supplies titles and children for the lookups, while menu,
        // fetched again each round, takes the clicks.
        NavigationMenu drawer = (NavigationMenu) activity.getSupportFragmentManager().findFragmentById(R.id.frame2);
        for (String[] item : ITEMS) {
            // Dialogs left by the previous item are closed first so their text cannot satisfy this
            // item's check.
            closeDialogs();
            String before = activity.currentScreen;
            NavigationMenu menu = (NavigationMenu) activity.getSupportFragmentManager().findFragmentById(R.id.frame2);
            // A group title is found here directly; a child gives -1, and the loop searches the
            // children of groups from index 1 on, clicking the first match. An item found nowhere
            // runs g past the last title, where get throws.
            int group = drawer.groupTitles.indexOf(item[0]);
            for (int g = 1; group < 0; g++) {
                int child = drawer.groupChildren.get(drawer.groupTitles.get(g)).indexOf(item[0]);
                if (child >= 0) {
                    menu.onChildClick(menu.navigationList, menu.menuAdapter.getChildView(g, child, false, null, menu.navigationList), g, child, 0);
                    group = g;
                }
            }
            // For a child, group now holds its parent, whose title differs, so only a top-level
            // item is expanded.
            if (drawer.groupTitles.get(group).equals(item[0])) {
                menu.onGroupExpand(group);
            }
            // Both a new currentScreen and the expected text are required; on failure the message
            // carries the screen's and dialogs' texts.
            assertTrue(item[0] + ": " + texts(activity.getWindow().getDecorView()) + dialogTexts(), waitFor(() -> !before.equals(activity.currentScreen) && shows(activity, item[1])));
            // When the item's screen has replaced the drawer in frame2, back returns to it for the
            // next item.
            if (!(activity.getSupportFragmentManager().findFragmentById(R.id.frame2) instanceof NavigationMenu)) {
                activity.onBackPressed();
            }
        }
    }

    /** The view once the screen shows it. */
    private static View view(MainActivity activity, int id) {
        assertTrue(waitFor(() -> activity.findViewById(id) != null));
        return activity.findViewById(id);
    }

    /** A view of the dialog fragment shown by tag, or null. */
    private static View dialog(MainActivity activity, String tag, int id) {
        androidx.fragment.app.Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Null while the fragment is absent or its view is not created yet, which lets callers
        // poll it inside waitFor.
        return fragment == null || fragment.getView() == null ? null : fragment.getView().findViewById(id);
    }

    /** Whether the screen, its dialogs or its web page show the text. */
    private static boolean shows(MainActivity activity, String text) {
        WebView web = activity.findViewById(R.id.webview);
        // Robolectric's WebView shadow records the last loadDataWithBaseURL call; its data counts
        // as page text, and a missing WebView or no such load counts as empty.
        String page = web == null || shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
        return (texts(activity.getWindow().getDecorView()) + dialogTexts() + page).contains(text);
    }

    private static void closeDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        // Idling runs what the dismissals posted before the next item starts.
        idle();
    }
}
