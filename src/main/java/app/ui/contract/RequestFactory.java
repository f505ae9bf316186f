/*
 * Takes a FieldSpecMap callback and builds a ParamGroup from an AppContext, a parent ParamMap and
 * an ErrorInfo.
 */
package app.ui.contract;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.FieldSpecMap;
import app.fieldmap.impl.ParamGroup;
import app.fieldmap.impl.ParamMap;

public interface RequestFactory {
    void setCallback(FieldSpecMap pref);

    ParamGroup createRequest(AppContext prefs, ParamMap parent, ErrorInfo listener);
}
