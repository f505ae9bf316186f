/*
 * Broad page contract. It groups node-tree access (root, find, put, bind, remove), key-value
 * entries and labels, and listener management with Mark objects. It also covers opening, creating,
 * navigating to and finishing pages, loading and message display, permission and visibility
 * checks, and event filtering by sender and event name. It gives access to the hosting Activity
 * and its ScreenController. PageHost extends it, and Popup and ScreenController take it as parent
 * or owner.
 */
package app.ui.contract;

import android.app.Activity;

import app.fieldmap.impl.ErrorInfo;

public interface PageView {
    void clearState();

    boolean hasPermission(String action);

    void addListener(Mark value);

    void refresh();

    void putNode(String key, Node node);

    void openPage(String key, ErrorInfo error);

    void reloadPage();

    void putValue(String key, String value);

    boolean isBusy();

    void closeAll();

    NodeGroup getHistory();

    void removeListener(Mark listener);

    boolean isVisible(String key);

    void showLoading();

    String getLabel(String key);

    ErrorInfo getCurrentPage();

    void hideLoading();

    Node findNode(String path);

    void navigateTo(String key);

    boolean acceptsEvent(String sender, String event);

    String getTitle();

    void setEntry(String key, String value);

    Activity getActivity();

    void showMessage(String message);

    void showError(String message);

    void reset();

    ScreenController getController();

    void dispatch(String key, Mark value, ErrorInfo error);

    void logEvent(String message);

    void prepare();

    void finishPage();

    void scrollToTop();

    Node getRootNode();

    Mark getListeners();

    void bindNode(String key, String from, Node value);

    void removeNode(String key);

    Connector createPage(String key, ErrorInfo error);

    void reportError(String message, Exception exception);

    boolean isReady();

    String lookup(String key);

    boolean deliversOnUiThread(String sender, String event);

    void clearCache();

    void setMode(String mode);
}
