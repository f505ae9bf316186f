package com.solteto.nxaccounts;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's default ShadowTabHost keeps tabs in a list of its own (no indicator views, a
 * TabWidget only through the activity); the Summary's DEPOSITS/WITHDRAWALS tabs, the cash alert's
 * AMOUNT/PERCENTAGE tabs and MaterialTabHost need the platform's TabHost. These shadows implement
 * nothing, so the real classes run: {@code @Config(shadows = {PlatformTabHost.class,
 * PlatformTabHost.Spec.class, PlatformTabHost.Spinner.class})}.
 */
@Implements(TabHost.class)
public class PlatformTabHost extends ShadowViewGroup {

    /**
     * Robolectric's ShadowAbsSpinner calls the selection listener at once from setSelection; the
     * platform notifies after the next layout, when the workbook's pages are attached (the
     * workbook selects its landing page from onResume).
     */
    @Implements(android.widget.AbsSpinner.class)
    public static class Spinner extends org.robolectric.shadows.ShadowAdapterView<android.widget.SpinnerAdapter> {
    }

    /** The same for TabHost.TabSpec. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
