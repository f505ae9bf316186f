/*
 * Builds a fixed table from layout names to Metric objects whose statusCode holds an R.layout
 * value, and answers lookups against that table. load must run first: until then the map is empty
 * and every getLayout call reports failure. Both methods report through the caller's ErrorInfo
 * instead of throwing.
 */
package com.solteto.netx360.nxcore;

import app.util.BundleUtils;

import app.ui.contract.AppContext;
import app.ui.contract.Loader;
import app.ui.contract.Metric;
import app.fieldmap.impl.BaseStatus;
import app.fieldmap.impl.DefaultServiceHandler;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.FatalStatus;
import app.fieldmap.impl.NonFatalStatus;

import com.solteto.netx360.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements layout manager.
 */
public class LayoutManager implements Loader {
    /**
     * Keyed by the exact, case-sensitive name that callers pass to getLayout; each value's
     * statusMessage repeats its key.
     */
    public Map<String,Metric> layouts = new HashMap<>();

    /**
     * Main entry point for loading the manager.
     *
     * @param context Application context.
     * @param name Configuration name, not used here.
     * @param status Result of the operation.
     */
    @Override
    public void load(
            final AppContext context,
            final String name,
            final ErrorInfo status) {
        // Map the layout names to their layout resources.
        BaseStatus description = new BaseStatus();
        // statusCode takes the R.layout value and statusMessage the lookup key, so one stored
        // object yields both.
        description.statusCode = R.layout.layout1;
        description.statusMessage = "LAYOUT1";
        layouts.put("LAYOUT1", description);

        // A fresh object is needed for each entry; reusing the previous one would make every key
        // share the last value assigned.
        description = new BaseStatus();
        description.statusCode = R.layout.layout2;
        description.statusMessage = "LAYOUT2";
        layouts.put("LAYOUT2", description);

        description = new BaseStatus();
        description.statusCode = R.layout.layout3;
        description.statusMessage = "LAYOUT3";
        layouts.put("LAYOUT3", description);

        // Later entries use other concrete classes, but the map stores them all as Metric, so
        // getLayout callers see the same interface whichever class was used.
        description = new NonFatalStatus();
        description.statusCode = R.layout.four_draws_layout3;
        description.statusMessage = "FOUR_DRAWS_LAYOUT3";
        layouts.put("FOUR_DRAWS_LAYOUT3", description);

        description = new NonFatalStatus();
        description.statusCode = R.layout.four_draws_layout5;
        description.statusMessage = "FOUR_DRAWS_LAYOUT5";
        layouts.put("FOUR_DRAWS_LAYOUT5", description);

        description = new NonFatalStatus();
        description.statusCode = R.layout.four_draws_layout4;
        description.statusMessage = "FOUR_DRAWS_LAYOUT4";
        layouts.put("FOUR_DRAWS_LAYOUT4", description);

        description = new FatalStatus();
        description.statusCode = R.layout.navigation_draws_layout;
        description.statusMessage = "NAVIGATION_DRAW_LAYOUT";
        // The key NAVIGATION_DRAW_LAYOUT differs from the resource name navigation_draws_layout;
        // callers must pass the key.
        layouts.put("NAVIGATION_DRAW_LAYOUT", description);

        description = new DefaultServiceHandler();
        description.statusCode = R.layout.scrollpages_4draws_layout3;
        description.statusMessage = "SCROLLING_PAGES_LAYOUT3";
        layouts.put("SCROLLING_PAGES_LAYOUT3", description);

        // Reset the status.
        status.reset();
    }

    public Metric getLayout(
            final String name,
            final ErrorInfo status
    )
    {
        // A blank name fails without calling reset first, so the status is not cleared before the
        // failure is marked.
        if (BundleUtils.isBlank(name)) {
            status.setFailure();
            status.message = "layout name is not set";
            return null;
        }

        status.reset();

        // The explicit containsKey check gives an unknown name a failure and a message instead of
        // a bare null.
        if (!layouts.containsKey(name)) {
            status.setFailure();
            status.message = "no layout defined for that layout name";
            return null;
        }

        return layouts.get(name);
    }

    public LayoutManager()
    {

    }

}
