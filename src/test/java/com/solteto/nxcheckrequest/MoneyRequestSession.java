package com.solteto.nxcheckrequest;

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

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stub.CheckRequestHandlers;
import stub.StubServer;

/**
 * The app started and signed in as jsmith the way the login completion (app.auth's
 * ServiceResponseHandler) leaves it: the stub's session cookie, the session values and
 * entitlements, and the last accessed account copied into accountNumber and ShortName.
 */
public final class MoneyRequestSession {
    private MoneyRequestSession() {
    }

    /** MainActivity after the splash, signed in, with account (or none) as the last one opened. */
    public static MainActivity start(String account, String shortName) throws Exception {
        StubServer.start();
        CheckRequestHandlers.reset();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !"SplashScreen".equals(activity.currentScreen));
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            shown.dismiss(); // the start's notices, as the user closes them
        }
        BaseApp app = (BaseApp) activity.getApplication();
        String session = "mr-" + System.nanoTime();
        StubServer.SESSIONS.put(session, "jsmith");
        app.setSessionToken("JSESSIONID=" + session);
        ValueStore bundle = activity.getBundle();
        String[][] values = {{"USER_ID", "jsmith"}, {"CLIENT_NAME", "John Smith"}, {"CORR_NUM", "7CD"}, {"IBD", "7CD"},
                {"OFC", "ALL"}, {"IP", "ALL"}, {"SESSION_ID", session}, {"LoggedIn", "true"}, {"ELASTIC_SEARCH", "FALSE"}};
        for (String[] value : values) {
            bundle.putString(value[0], value[1]);
        }
        ResultMap client = new ResultMap();
        for (String flag : new String[] {"enableTrading", "wirelessTrading", "equityTrading", "mfBuyTrading", "mfRedeemTrading",
                "mfExchangeTrading", "enablenNotes", "enablenRDC", "enableCheckRequest", "enableAchRequest", "enablenMGP", "enablenSF",
                "enableRedTail", "enableStreamlineRCD"}) {
            client.setAttribute(flag, String.valueOf(!flag.equals("enableStreamlineRCD")));
        }
        bundle.screenValues.put("MyClientEntitlement", client);
        ResultMap practice = new ResultMap();
        for (String flag : new String[] {"allAccountCommSummaryView", "enableProposals", "ifaEntitlement"}) {
            practice.setAttribute(flag, "false");
        }
        bundle.screenValues.put("MyPracticeEntitlement", practice);
        if (account != null) {
            bundle.putString("accountNumber", account);
            bundle.putString("ShortName", shortName);
        }
        return activity;
    }

    /** Dispatches a screen as the navigation menu does. */
    public static void open(MainActivity activity, String screen) throws Exception {
        activity.dispatch(screen, null, new ErrorInfo());
        idle(300);
    }

    /** The first fragment of type in the activity, its children and dialogs, or null. */
    public static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Waits until a fragment of type is there with its view. */
    public static <T extends Fragment> T await(MainActivity activity, Class<T> type) throws Exception {
        waitFor(() -> find(activity.getSupportFragmentManager(), type) != null
                && find(activity.getSupportFragmentManager(), type).getView() != null);
        return find(activity.getSupportFragmentManager(), type);
    }

    /** Runs the main looper until done, for up to 20 s: replies come back in real time. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle(100);
        }
    }

    /**
     * Runs the main looper for a while. A failure of another part's screen this part opens (the
     * account workbook it dispatches to) is not thrown; one in this part's code is.
     */
    public static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            } catch (RuntimeException e) {
                for (StackTraceElement frame : e.getStackTrace()) {
                    if (frame.getClassName().matches("(app\\.checkdeposit\\.request|ach\\.request\\.ui|com\\.solteto\\.nx(check|ach)request\\.views)\\..*")) {
                        throw e;
                    }
                }
            }
            Thread.sleep(50);
        }
    }

    /** The texts of the shown dialogs. */
    public static String dialogTexts() {
        StringBuilder out = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                out.append(texts(dialog.getWindow().getDecorView()));
            }
        }
        return out.toString();
    }

    /** The visible texts of a view tree. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }
}
