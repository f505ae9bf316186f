package com.solteto.netx360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.solteto.nxlogin.SplashView;

import org.acra.ACRA;
import org.acra.sender.SenderService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The app's start: MainActivity dispatches SplashScreen, whose SplashView fills frame1. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchShowsSplashView() {
        try (ActivityController<MainActivity> controller =
                     Robolectric.buildActivity(MainActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            MainActivity activity = controller.get();
            assertEquals("SplashScreen", activity.currentScreen);
            Fragment frame = activity.getSupportFragmentManager().findFragmentById(R.id.frame1);
            assertTrue(frame instanceof SplashView);
            assertNotNull(frame.getView());
            assertTrue(frame.getView().isShown());
        }
    }

    /**
     * A crash report goes to ACRA's sender service, which the device starts only when the manifest
     * declares it. (An uncaught crash ends the process after its report, so a caught one is reported.)
     */
    @Test
    public void aCrashReportIsHandedToTheDeclaredSenderService() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ACRA.getErrorReporter().handleException(new IllegalStateException("crash"));
        assertTrue(TestSession.waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedService() != null));
        Intent sent = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(SenderService.class.getName(), sent.getComponent().getClassName());
        assertNotNull(activity.getPackageManager().resolveService(sent, 0));
    }
}
