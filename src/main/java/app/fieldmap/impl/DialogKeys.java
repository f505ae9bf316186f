/*
 * Holds two key strings, defaulting to MESSAGE and DISMISS.
 */
package app.fieldmap.impl;

public class DialogKeys extends Object {
	public String messageKey;
	public String dismissKey;

	public DialogKeys() {
		messageKey = "MESSAGE";
		dismissKey = "DISMISS";
	}
}
