/*
 * Takes an AppContext, a listener, a URL and a session, connects and disconnects with a ParamMap
 * plus an Android Handler, and exposes its request map.
 */
package app.ui.contract;

import android.os.Handler;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;

public interface Connector {
    void bindContext(AppContext context);

    void setListener(ScreenFragment value);

    void connect(ParamMap config, Handler context);

    void setUrl(String value);

    void disconnect(ParamMap params, Handler handler);

    void bindSession(AppSession session, ErrorInfo listener);

    ParamMap getRequest();

    void setActive(boolean active);
}
