package com.solteto.nxtrade;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ScreenIntent;
import app.trade.ResourceIds;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.R;
import com.solteto.netx360.TestSession;

import stub.StubServer;

/**
 * The app started and signed in as the login completion (app.auth.ServiceResponseHandler) leaves it:
 * the stub's session cookie, the session values, the MyClientEntitlement node and the last accessed
 * account; then TradeScreen dispatched as the drawer, the tiles and the account workbook do.
 */
final class TradeSession extends TestSession {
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
        MainActivity activity = launch(MainActivity.class);
        signIn(activity, USER);
        if (account != null) {
            app().getCacheManager().getCache().putString("LAST_ACCESSED_ACCT", account);
            app().getCacheManager().getCache().putString("LAST_ACCESSED_SNAME", "PARK E");
            put(activity, "accountNumber", account, "ShortName", "PARK E");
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

    /** Types into a field as the user does: focus (the ticket then watches it), text, focus away. */
    static void type(EditText field, String text) {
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
    static void tapRow(View root, String text) {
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
}
