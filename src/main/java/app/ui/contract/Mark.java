/*
 * Memberless type passed to the listener and dispatch methods of pages.
 */
package app.ui.contract;

public interface Mark {
}
