/*
 * Page-host contract extended with a single attachment-state query.
 */
package app.ui.contract;

public interface ActivityHost extends PageHost {
    boolean isAttached();
}
