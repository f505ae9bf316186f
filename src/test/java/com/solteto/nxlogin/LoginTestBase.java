package com.solteto.nxlogin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.R;
import com.solteto.netx360.TestSession;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.LoginHandlers;
import stub.StubServer;

/**
 * Starts the app (MainActivity) against the stub server and drives its screens and dialogs. TabHost
 * and its TabSpec run the framework's own code: Robolectric's stand-in for them has no TabWidget
 * outside an activity's layout, where OtpFragment's dialog keeps its tabs.
 */
@Config(shadows = {LoginTestBase.FrameworkTabHost.class, LoginTestBase.FrameworkTabSpec.class})
public abstract class LoginTestBase extends TestSession {

    protected MainActivity activity;

    @Before
    public void startStub() throws Exception {
        StubServer.start();
        LoginHandlers.reset();
    }

    @AfterClass
    public static void stopStub() {
        StubServer.stop();
    }

    /** Starts the app as version appVersion (see stubs/server/data/app-versions), terms agreed or not. */
    protected MainActivity start(String appVersion, boolean agreed) throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = appVersion;
        if (agreed) {
            app.getSharedPreferences("defaultPrefs", 0).edit().putString("AGREEMENT_IND", "YES").commit();
        }
        int dialogs = ShadowDialog.getShownDialogs().size();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Until the version check's reply is handled: it routes on, or shows a dialog.
        waitFor(() -> !"SplashScreen".equals(activity.currentScreen) || ShadowDialog.getShownDialogs().size() > dialogs);
        return activity;
    }

    /** Runs the main looper until done, for up to 20 s: replies come back in real time. */
    public static boolean waitFor(BooleanSupplier done) {
        waitFor(200, 100, done);
        run(Duration.ZERO);
        return done.getAsBoolean();
    }

    /** Waits until the app shows the screen. */
    protected void awaitScreen(String screen) throws InterruptedException {
        waitFor(() -> screen.equals(activity.currentScreen));
        assertTrue(activity.currentScreen + " " + dialogTexts(), screen.equals(activity.currentScreen));
    }

    /**
     * Waits for the landing screen of a login. A screen of another part whose frames are not all in
     * the build yet is dispatched, but Container cannot make it: then that is what is checked.
     */
    protected void awaitLanding(String screen) throws InterruptedException {
        boolean buildable = true;
        for (app.ui.contract.Descriptor frame : activity.getScreenManager().findScreen(screen, new app.fieldmap.impl.ErrorInfo()).getItems()) {
            try {
                Class.forName(((app.ui.contract.AppContext) activity.getApplication()).resolveUrl(frame.getTitle()));
            } catch (ClassNotFoundException e) {
                buildable = false;
            }
        }
        if (buildable) {
            awaitScreen(screen);
        } else {
            assertTrue("GetRecentAccsDataLucene", waitFor(() -> stub.LoginHandlers.lastReceived("GetRecentAccsDataLucene") != null));
            Thread.sleep(1000);
            run(Duration.ZERO);
        }
    }

    /** The fragment of a frame of the current screen (frame1, frame2). */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T frame(int id) {
        return (T) activity.getSupportFragmentManager().findFragmentById(id);
    }

    protected <T extends Fragment> T frame1() {
        return frame(R.id.frame1);
    }

    /** A dialog fragment shown by tag, once it is there. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T awaitDialog(String tag) throws InterruptedException {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(tag + " not shown: " + dialogTexts(), fragment != null);
        return (T) fragment;
    }

    /** Waits until a shown dialog holds the text. */
    protected static void awaitText(String text) throws InterruptedException {
        waitFor(() -> dialogTexts().contains(text));
        assertTrue(dialogTexts().replace("\n", " | "), dialogTexts().contains(text));
    }

    /** Clicks a button of the newest shown alert dialog that holds the text. */
    protected static void clickAlert(String text, int button) throws InterruptedException {
        awaitText(text);
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog instanceof AlertDialog && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
                ((AlertDialog) dialog).getButton(button).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
    }

    /** Types into a text field of a view. */
    /** Fills in the v2 login form and sends it. */
    protected static void logIn(UserIdNewView login, String userId, String password) {
        type(login.getView(), R.id.userid_new, userId);
        type(login.getView(), R.id.password_new, password);
        click(login.getView(), R.id.userid_continue_btn);
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The session value the app keeps (ScreenController.getBundle()). */
    protected String session(String key) {
        return activity.getBundle().getString(key);
    }
}
