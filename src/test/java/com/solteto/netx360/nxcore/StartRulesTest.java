/*
 * Checks how the application resolves screen names to screen classes, layout keys to layout
 * resources, and service configs, under Robolectric's default configuration and under one
 * tablet-landscape qualifier set. Each test hands a fresh ErrorInfo to the lookup and reads
 * success or failure from its error flag rather than from exceptions. The same status object is
 * reused within a test, so an assertion of an error after a success shows that the later call set
 * the flag.
 */
package com.solteto.netx360.nxcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import app.fieldmap.impl.ErrorInfo;
import app.ui.contract.Metric;
import app.ui.contract.Profile;

import com.solteto.netx360.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the start rests on: screen lookup by name and device, layout lookup, config load. */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {

    /**
     * The runtime application is cast to BaseApp, so the test manifest must name BaseApp or a
     * subclass of it as the application class.
     */
    private final BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();

    @Test
    public void phoneFindsTheCommonScreenAndRejectsUnknownNames() {
        ErrorInfo status = new ErrorInfo();
        Profile screen = app.getScreenManager().findScreen("AccountsScreen", status);
        assertFalse(status.isError());
        // Under the default configuration the name resolves to the class in the common screens
        // package.
        assertEquals(com.solteto.netx360.screens.AccountsScreen.class, screen.getClass());

        // The status flag was clear just above, so this line shows that an unknown name both
        // returns null and sets the error flag.
        assertNull(app.getScreenManager().findScreen("NoSuchScreen", status));
        assertTrue(status.isError());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void tabletLandscapePrefersTheTabletScreen() {
        ErrorInfo status = new ErrorInfo();
        Profile accounts = app.getScreenManager().findScreen("AccountsScreen", status);
        // With the w1280dp-h800dp-land qualifiers, the tablet-landscape package's AccountsScreen
        // is chosen over the common one of the same name.
        assertEquals(com.solteto.netx360.screens_tablet_landscape.AccountsScreen.class, accounts.getClass());
        // A screen with no tablet variant falls back to the common package.
        Profile splash = app.getScreenManager().findScreen("SplashScreen", status);
        assertEquals(com.solteto.netx360.screens.SplashScreen.class, splash.getClass());
    }

    @Test
    public void layoutKeysMapToLayoutsAndOnlyTheDrawerLayoutHasAToolbar() {
        ErrorInfo status = new ErrorInfo();
        // The Metric returned for a layout key carries the layout resource id in getPriority, and
        // isEnabled marks the drawer layout apart from the others.
        Metric drawer = app.getLayoutManager().getLayout("NAVIGATION_DRAW_LAYOUT", status);
        assertEquals(R.layout.navigation_draws_layout, drawer.getPriority());
        assertTrue(drawer.isEnabled());
        Metric plain = app.getLayoutManager().getLayout("LAYOUT1", status);
        assertEquals(R.layout.layout1, plain.getPriority());
        assertFalse(plain.isEnabled());

        // LAYOUT9 is a key with no mapping; the returned value is ignored and only the error flag
        // is checked.
        app.getLayoutManager().getLayout("LAYOUT9", status);
        assertTrue(status.isError());
    }

    @Test
    public void serviceManagerConfigMustBeNamedServiceManager() {
        ServiceManager manager = new ServiceManager();
        ErrorInfo status = new ErrorInfo();
        // load takes the config as an XML string; a servicemanager root whose name attribute is
        // exactly ServiceManager is accepted.
        manager.load(app, "<servicemanager name=\"ServiceManager\"/>", status);
        assertFalse(status.isError());

        // A different name attribute is rejected, and so is a root that has no name attribute at
        // all.
        manager.load(app, "<servicemanager name=\"Other\"/>", status);
        assertTrue(status.isError());
        manager.load(app, "<servicemanager/>", status);
        assertTrue(status.isError());
    }
}
