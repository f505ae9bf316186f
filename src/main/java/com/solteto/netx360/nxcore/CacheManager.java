package com.solteto.netx360.nxcore;

import app.ui.contract.AppContext;
import app.ui.contract.Hint;
import app.ui.contract.Loader;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ValueStore;

/**
 * Implements cache manager.
 */
public class CacheManager implements Loader {
    /**
     * Set only by load, so it stays null until the manager has been loaded.
     */
    public AppContext context = null;
    public ValueStore cache = null;
    public Hint listener = null;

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
        // Bind the context for the cache manager.
        this.context = context;

        // Reset the status.
        status.reset();
    }

    /**
     * Creates the store on first call and returns that same instance afterwards; load neither
     * creates nor clears it.
     */
    public ValueStore getCache() {
        if (cache == null) {
            cache = new ValueStore();
        }
        return cache;
    }

    public CacheManager() {

    }
}
