/*
 * Describes an item by key and title, with enabled and active flags.
 */
package app.ui.contract;

public interface Descriptor {
    boolean isEnabled();

    boolean isActive();

    String getKey();

    String getTitle();
}
