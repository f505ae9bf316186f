/*
 * Attaches to a PageView, binds a ConfirmDialogConfig, sets a title and hint, shows and dismisses.
 */
package app.ui.contract;

import app.fieldmap.impl.ConfirmDialogConfig;

public interface Popup {
    void showHint(String message);

    void attach(PageView parent);

    void setTitle(String title);

    void bind(ConfirmDialogConfig view);

    void dismiss();

    void show();
}
