/*
 * Controller contract returned by PageView.getController. It has lifecycle calls (init, resume,
 * pause, detach) and three attach variants taking a PageView owner with an EmptyTag, a DialogKeys
 * plus screen name, or a ConfirmDialogConfig plus name. It binds androidx DialogFragment objects,
 * stores nodes and pairs, dispatches keyed Mark events, and exposes the Activity, a ValueStore
 * bundle, a LogHelper and a Hint.
 */
package app.ui.contract;

import android.app.Activity;

import app.fieldmap.impl.ConfirmDialogConfig;
import app.fieldmap.impl.DialogKeys;
import app.fieldmap.impl.EmptyTag;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.LogHelper;
import app.fieldmap.impl.ValueStore;

public interface ScreenController {
    void resume();

    void bindListener(String key, androidx.fragment.app.DialogFragment listener);

    LogHelper getSubject();

    void putPair(String first, String second);

    void attach(PageView owner, String context, EmptyTag view);

    void detach();

    void attachWithRecord(PageView owner, String context, DialogKeys view, String screen);

    void init();

    void dispatch(String key, Mark value, ErrorInfo error);

    String getName();

    void refresh();

    void setContext(androidx.fragment.app.DialogFragment context);

    Hint getRouter();

    void addNode(String name, String key, Node value);

    void setActive(boolean active);

    void attachEntry(PageView host, String key, ConfirmDialogConfig view, String name);

    void pause();

    ValueStore getBundle();

    Activity getActivity();
}
