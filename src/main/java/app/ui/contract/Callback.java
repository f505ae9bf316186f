/*
 * Single-method callback that receives one string message per call.
 */
package app.ui.contract;

public interface Callback {
    void onMessage(String message);
}
