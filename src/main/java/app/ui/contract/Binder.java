/*
 * Bound to an AppContext, it adds and removes ResponseMapping entries, checks keys and opens
 * SessionState objects.
 */
package app.ui.contract;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ResponseMapping;

public interface Binder {
    void bind(AppContext context);

    void setEntry(ResponseMapping mapping);

    boolean isAllowed(String key);

    void removeEntry(ResponseMapping mapping);

    SessionState openSession(String context, ErrorInfo status);
}
