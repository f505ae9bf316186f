/*
 * Keeps BaseStatus behavior unchanged, so isEnabled stays false.
 */
package app.fieldmap.impl;

import app.ui.contract.Metric;

public class NonFatalStatus extends BaseStatus implements Metric {
	public NonFatalStatus() {
	}
}
