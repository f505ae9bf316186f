/*
 * Receives a boolean status together with a message string.
 */
package app.ui.contract;

public interface StatusListener {
    void notifyStatus(boolean status, String message);
}
