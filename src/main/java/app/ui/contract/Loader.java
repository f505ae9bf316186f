/*
 * Single load call taking an AppContext, a name and an ErrorInfo status.
 */
package app.ui.contract;

import app.fieldmap.impl.ErrorInfo;

public interface Loader {
    void load(AppContext context, String name, ErrorInfo status);
}
