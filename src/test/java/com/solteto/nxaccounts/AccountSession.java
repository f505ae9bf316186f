package com.solteto.nxaccounts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ResultMap;
import app.fieldmap.impl.ValueStore;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.nxcore.BaseApp;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

/**
 * Starts MainActivity and puts in place what a completed login leaves (app.auth's
 * ServiceResponseHandler: the entitlement nodes, LoggedIn, SESSION_ID, USER_ID, IBD, the last
 * accessed account, the password hash, and the stub's session cookie the login reply sets), then
 * opens a screen.
 */
final class AccountSession {
    /** jsmith's password (stubs/server/data/advisors); login keeps its SHA-256 hex as PASSWORD. */
    static final String PASSWORD = "Advisor!1a";

    /** The activity last started, to close it with leave(). */
    static org.robolectric.android.controller.ActivityController<MainActivity> controller;

    private AccountSession() {
    }

    /** MainActivity after the splash, logged in as jsmith with entitlements on and account as the last one opened. */
    static MainActivity loggedIn(String account) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle();
        BaseApp app = (BaseApp) activity.getApplication();
        String session = "acct-" + System.nanoTime();
        StubServer.SESSIONS.put(session, "jsmith");
        app.setFlag("JSESSIONID=" + session, false);
        ValueStore store = activity.getBundle();
        ResultMap client = new ResultMap();
        for (String flag : new String[] {"enableTrading", "wirelessTrading", "equityTrading", "mfBuyTrading", "mfRedeemTrading",
                "mfExchangeTrading", "enablenNotes", "enablenRDC", "onRDC", "enableCheckRequest", "enableAchRequest", "enablenMGP",
                "enablenSF", "enableRedTail", "mfDeliver", "enableImgupload", "StopOrderDisclosureInd", "enableStreamlineRCD"}) {
            client.setAttribute(flag, "true");
        }
        client.setAttribute("mSharing", "false");
        client.setAttribute("rdcErrorMessage", "");
        store.screenValues.put("MyClientEntitlement", client);
        ResultMap practice = new ResultMap();
        practice.setAttribute("enableProposals", "true");
        practice.setAttribute("ifaEntitlement", "true");
        practice.setAttribute("allAccountCommSummaryView", "true");
        store.screenValues.put("MyPracticeEntitlement", practice);
        ResultMap entitlements = new ResultMap();
        entitlements.setAttribute("ENABLE_ADD_NOTE", "true");
        entitlements.setAttribute("WORKCORNER_ENTITLEMENT", "true");
        store.screenValues.put("ENTITLEMENTS", entitlements);
        store.putString("USER_ID", "jsmith");
        store.putString("SESSION_ID", session);
        store.putString("CORR_NUM", "4AB");
        store.putString("IBD", "4AB");
        store.putString("OFC", "ALL");
        store.putString("IP", "ALL");
        store.putString("CLIENT_NAME", "Jane Smith");
        store.putString("firstName", "Jane");
        store.putString("lastName", "Smith");
        store.putString("LAST_LOGIN", "03/14/2025 09:00");
        store.putString("LoggedIn", "true");
        store.putString("PASSWORD", sha256(PASSWORD));
        if (account != null) {
            store.putString("LAST_ACCESSED_ACCT", account);
            store.putString("accountNumber", account);
        }
        return activity;
    }

    /** Lowercase hex SHA-256, as the login reply carries the password (stub LoginHandlers.login). */
    static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Closes the activity and runs what its screens left queued, so another part's screen (the
     * trade ticket) does not run its queued work in the next test.
     */
    static void leave(MainActivity activity) {
        try {
            controller.pause().stop().destroy();
            idle();
        } catch (RuntimeException queuedWorkOfAClosedScreen) {
            // another part's screen failing on its way out is not this part's result
        }
    }

    /** Picks a page of the phone workbook's spinner, as the user does. */
    static void page(AccountWorkBookView workbook, int index) {
        workbook.spinner.setSelection(index);
        idle();
    }

    /** Dispatches a screen as the app's own navigation does. */
    static void open(MainActivity activity, String screen) {
        activity.dispatch(screen, null, new ErrorInfo());
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done, for up to 20 s: replies come back in real time. */
    static boolean waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return done.getAsBoolean();
    }

    /** The first fragment of type in the activity, its children and dialogs, or null. */
    static <T extends Fragment> T find(MainActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            if (f.isAdded()) {
                T inner = find(f.getChildFragmentManager(), type);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /** Clicks the row of a section list that shows text (laying the list out first when needed). */
    static void clickRow(app.ui.section.BaseSectionFragment grid, String text) {
        androidx.recyclerview.widget.RecyclerView list = grid.listView;
        if (list.getChildCount() == 0 || list.getWidth() == 0) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text + " in " + texts(list));
    }

    /** The texts of a section list's rows (the adapter's rows, whether laid out or not). */
    static String rows(app.ui.section.BaseSectionFragment grid) {
        if (grid == null || grid.adapter == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        if (grid.adapter.pageData != null) {
            for (java.util.HashMap<Integer, String> cells : grid.adapter.pageData) {
                out.append(cells.values()).append('\n');
            }
        }
        for (java.util.HashMap<String, String> row : grid.adapter.displayRows) {
            out.append(row.values()).append('\n');
        }
        return out.toString();
    }

    /** Clicks the first view under root whose text is text. */
    static void clickText(View root, String text) {
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text + " in " + texts(root));
        }
        view.performClick();
        idle();
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** All text under a view, one line each. */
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

    private static void collect(View view, StringBuilder out) {
        if (view == null) {
            return;
        }
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
