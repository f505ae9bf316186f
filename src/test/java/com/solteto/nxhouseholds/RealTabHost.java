package com.solteto.nxhouseholds;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the platform's own TabHost run: Robolectric's default ShadowTabHost keeps tabs in a list of
 * its own (no indicator views, getTabWidget() only through the activity), which the household
 * summary's DEPOSITS / WITHDRAWALS tabs cannot work with. Taking its place with no implementations
 * of its own, this shadow leaves every TabHost method to the real class. Use both:
 * {@code @Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})}.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The same for TabHost.TabSpec, whose default shadow keeps the indicator to itself. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
