/*
 * Behaves like BaseStatus except that isEnabled always returns true.
 */
package app.fieldmap.impl;

import app.ui.contract.Metric;

public class FatalStatus extends BaseStatus implements Metric {
    @Override
    public boolean isEnabled() {
        return true;
    }

    public FatalStatus() {
    }
}
