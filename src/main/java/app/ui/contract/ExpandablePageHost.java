/*
 * Page host that also reports whether it is expanded.
 */
package app.ui.contract;

public interface ExpandablePageHost extends PageHost {
    boolean isExpanded();
}
