package com.solteto.nxtrade;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ResultMap;
import app.fieldmap.impl.ScreenIntent;
import app.fieldmap.impl.ValueStore;
import app.trade.ResourceIds;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.R;
import com.solteto.netx360.nxcore.BaseApp;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

/**
 * The app started and signed in as the login completion (app.auth.ServiceResponseHandler) leaves it:
 * the stub's session cookie, the session values, the MyClientEntitlement node and the last accessed
 * account; then TradeScreen dispatched as the drawer, the tiles and the account workbook do.
 */
final class TradeSession {
    static final String USER = "jsmith";
    static final String ACCOUNT = "4AB100017";

    private TradeSession() {
    }

    /**
     * Starts the app and signs in with every trade entitlement and account as the last accessed.
     * Spinners report a selection at the next layout, as on Android (Robolectric's default reports it
     * inside setSelection, before the tickets have attached the row the listener looks up).
     */
    static MainActivity start(String account) throws Exception {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        StubServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !"SplashScreen".equals(activity.currentScreen));
        BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();
        String session = "trade-" + System.nanoTime();
        StubServer.SESSIONS.put(session, USER);
        app.setSessionToken("JSESSIONID=" + session);
        ValueStore bundle = activity.getBundle();
        String[][] values = {{"USER_ID", USER}, {"CLIENT_NAME", "John Smith"}, {"CORR_NUM", "4AB"}, {"IBD", "4AB"},
                {"OFC", "ALL"}, {"IP", "ALL"}, {"SESSION_ID", session}, {"LoggedIn", "true"}};
        for (String[] value : values) {
            bundle.putString(value[0], value[1]);
        }
        ResultMap client = new ResultMap();
        for (String flag : new String[] {"enableTrading", "wirelessTrading", "equityTrading", "mfBuyTrading",
                "mfRedeemTrading", "mfExchangeTrading"}) {
            client.setAttribute(flag, "true");
        }
        client.setAttribute("StopOrderDisclosureInd", "false");
        bundle.screenValues.put("MyClientEntitlement", client);
        ResultMap practice = new ResultMap();
        for (String flag : new String[] {"allAccountCommSummaryView", "enableProposals", "ifaEntitlement"}) {
            practice.setAttribute(flag, "false");
        }
        bundle.screenValues.put("MyPracticeEntitlement", practice);
        if (account != null) {
            app.getCacheManager().getCache().putString("LAST_ACCESSED_ACCT", account);
            app.getCacheManager().getCache().putString("LAST_ACCESSED_SNAME", "PARK E");
            bundle.putString("accountNumber", account);
            bundle.putString("ShortName", "PARK E");
        }
        return activity;
    }

    /** Stops the stub and gives spinners back Robolectric's selection reporting for other tests. */
    static void finish() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        StubServer.stop();
    }

    /** Dispatches TradeScreen with the extras of a prefill (or none) and returns the workbook. */
    static Fragment openTrade(MainActivity activity, ScreenIntent extras) throws Exception {
        activity.dispatch("TradeScreen", extras, new ErrorInfo());
        idle(500);
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame1);
    }

    /** Runs the main looper until done, for up to 20 s: replies come back in real time. */
    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle(100);
        }
        return done.getAsBoolean();
    }

    static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** Types into a field as the user does: focus (the ticket then watches it), text, focus away. */
    static void type(EditText field, String text) throws InterruptedException {
        field.requestFocus();
        field.setText(text);
        field.clearFocus();
        idle(100);
    }

    /** The view of the dialog a ticket shows under this tag, or null when none is on screen. */
    static View dialog(Fragment ticket, String tag) {
        Fragment dialog = ticket.getActivity().getSupportFragmentManager().findFragmentByTag(tag);
        return dialog == null || !dialog.isResumed() ? null : dialog.getView();
    }

    /** The texts of that dialog, or "". */
    static String dialogText(Fragment ticket, String tag) {
        View view = dialog(ticket, tag);
        return view == null ? "" : texts(view);
    }

    /** The text field of the form cell with this label. */
    static EditText field(Fragment ticket, String label) {
        return (EditText) ticket.getView().findViewWithTag(label).findViewById(ResourceIds.tradeCellLeftTextField);
    }

    /** The spinner of the form cell with this label. */
    static Spinner spinner(Fragment ticket, String label) {
        return (Spinner) ticket.getView().findViewWithTag(label).findViewById(ResourceIds.tradeCellLeftSpinner);
    }

    /** Taps the row (the nearest clickable ancestor) that shows this text under a view. */
    static void tapRow(View root, String text) throws InterruptedException {
        View view = find(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        if (view == null) {
            throw new AssertionError("no row shows " + text + " in\n" + texts(root));
        }
        view.performClick();
        idle(100);
    }

    /** The texts of the visible views under a view. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /** The texts of the dialogs on screen. */
    static String dialogTexts() {
        StringBuilder out = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                collect(dialog.getWindow().getDecorView(), out);
            }
        }
        return out.toString();
    }

    /** The visible view showing exactly this text under a view, or null. */
    static View find(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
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
