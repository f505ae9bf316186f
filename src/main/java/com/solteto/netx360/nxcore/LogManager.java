package com.solteto.netx360.nxcore;

import app.ui.contract.AppContext;
import app.ui.contract.Loader;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.LogHelper;

/**
 * Implements logger manager.
 */
public class LogManager implements Loader {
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
            final ErrorInfo status
    )
    {
        // Holds no state, so loading only resets the status.
        status.reset();
    }

    /**
     * Returns a new logger on every call, so callers share nothing through this manager.
     */
    public LogHelper getLogger() {
        return new LogHelper();
    }

    public LogManager() {

    }
}
