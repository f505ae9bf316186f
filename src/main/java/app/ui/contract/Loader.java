package app.ui.contract;

import app.fieldmap.impl.ErrorInfo;

public interface Loader {
    void load(AppContext ctx, String tag, ErrorInfo cb);
}
