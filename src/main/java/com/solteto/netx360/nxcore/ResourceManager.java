package com.solteto.netx360.nxcore;

import app.ui.contract.AppContext;
import app.ui.contract.Loader;
import app.fieldmap.impl.ErrorInfo;

/**
 * Implements resource manager.
 */
public class ResourceManager implements Loader {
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
        // Reset the status.
        status.reset();
    }

    /**
     * Holds no state; load only resets the status and ignores the context passed to it.
     */
    public ResourceManager() {

    }
}
