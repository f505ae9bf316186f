/*
 * Reports a status whose priority is its code, which stays -9999 until a caller sets statusCode;
 * isEnabled is always false here.
 */
package app.fieldmap.impl;

import app.ui.contract.Metric;

public class BaseStatus extends Object implements Metric {
	public int statusCode;
	public String statusMessage;

	public BaseStatus() {
		this.statusCode = -9999;
		this.statusMessage = null;
	}

    @Override
	public int getPriority() {
		return statusCode;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}
}
