/*
 * Memberless type; ScreenController returns it from getRouter.
 */
package app.ui.contract;

public interface Hint {
}
