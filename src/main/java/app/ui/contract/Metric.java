/*
 * Exposes an int priority and an enabled flag.
 */
package app.ui.contract;

public interface Metric {
    int getPriority();

    boolean isEnabled();
}
