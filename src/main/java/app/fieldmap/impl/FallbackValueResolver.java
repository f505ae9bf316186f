package app.fieldmap.impl;

import app.ui.contract.Resolver;
import app.util.BundleUtils;

/**
 * fallbackValue stays null until assigned, so replaced input then resolves to null.
 */
public class FallbackValueResolver extends Object implements Resolver {
    public String fallbackValue;

    public FallbackValueResolver() {
    }

    // Empty input is returned unchanged; any other input is replaced by the configured value
    @Override
    public String	resolve(String value) {
        String retVal = value;
        if(BundleUtils.isBlank(value) == false) {
            retVal = this.fallbackValue;
        }
        return retVal;
    }
}
