package com.solteto.netx360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.solteto.nxlogin.SplashView;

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
}
