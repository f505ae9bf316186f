/*
 * Can be attached to a DialogKeys view, shown and dismissed.
 */
package app.ui.contract;

import app.fieldmap.impl.DialogKeys;

public interface Overlay {
    void attachTo(DialogKeys view);

    void dismiss();

    void show();
}
