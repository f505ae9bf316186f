/*
 * Tracks an operation's outcome as a code, a message and a cause, where code 0 means success and
 * any other code is an error.
 */
package app.fieldmap.impl;

import android.util.Log;

public class ErrorInfo extends Object {
	public int code;
	public String message;
	public String cause;

	public ErrorInfo() {
		this.code = 0;
		this.message = "Success";
		this.cause = null;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public boolean isError() {
		if (code != 0) {
			return true;
		}
		return false;
	}

	public void setFailure() {
		this.code = 1;
		this.message = "Failure occurred";
	}

	/**
	 * Leaves the code unchanged, so the parsers call setFailure first; cause holds the stack trace
	 * of the exception's cause.
	 */
	public void setException(Exception ex) {
		this.message = ex.toString();
		this.cause = Log.getStackTraceString((ex.getCause()));
	}

	public void setMessage(String text) {
		this.message = text;
	}

	public void reset() {
		this.code = 0;
		this.message = "Success";
	}

	@Override
	public String toString() {
		// For code 1, message Failure occurred and no cause, this gives three labelled lines, the
		// last reading null.
		String retVal = "code: ".concat(Integer.toString(code)).concat("\n");
		retVal += "reason: " + message + "\n";
		retVal += "cause:\n" + cause + "\n";
		return retVal;
	}
}
