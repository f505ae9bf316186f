/*
 * Read-only session view: string getters for token, session id, locale, region, email and display
 * name, plus user, profile and permission objects.
 */
package app.ui.contract;

import app.fieldmap.impl.FieldSpecMap;
import app.fieldmap.impl.ResponseMapping;

public interface AppSession {
    String getToken();

    ResponseMapping getUser();

    FieldSpecMap getPermissions();

    String getLocale();

    String getRegion();

    String getSessionId();

    ResponseMapping getProfile();

    String getEmail();

    String getDisplayName();
}
