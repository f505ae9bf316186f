/*
 * Carries the confirm dialog's title and button labels, with uppercase defaults used when the
 * fragment has none bound.
 */
package app.fieldmap.impl;

public class ConfirmDialogConfig {
    public String title;
    public String positiveLabel;
    public String negativeLabel;

    public ConfirmDialogConfig() {
        title = "CONFIRMATION";
        positiveLabel = "YES";
        negativeLabel = "NO";
    }
}
