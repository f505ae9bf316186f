/*
 * Memberless marker type; implementing it adds only the type itself.
 */
package app.ui.contract;

public interface Seal {
}
