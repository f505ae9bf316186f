/*
 * Attaches to an AppContext, creates AppSession objects and navigates to URLs.
 */
package app.ui.contract;

import app.fieldmap.impl.ErrorInfo;

public interface Navigator {
    void attach(AppContext context);

    AppSession createSession(String context, ErrorInfo error);

    void navigate(String url);
}
