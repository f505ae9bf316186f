/*
 * Exposes a type, a ready flag, string params, a root Node with path and group lookups, and a
 * listener.
 */
package app.ui.contract;

import app.fieldmap.impl.ErrorInfo;

public interface SessionState {
    boolean isReady();

    String getParam(String key);

    void setListener(ErrorInfo listener);

    NodeGroup getGroup(String key);

    String getType();

    Node getNode(String path);

    Node getRoot();

    ErrorInfo getListener();
}
