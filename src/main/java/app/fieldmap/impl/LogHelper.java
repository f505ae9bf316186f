/*
 * Writes error and info lines to the Android log under a tag built as tag:subTag, or just tag when
 * subTag is null, so Net and Json give Net:Json.
 */
package app.fieldmap.impl;

import android.util.Log;

public class LogHelper extends Object {
	public LogHelper() {
	}

	public void	logErrorState(String tag, String subTag, ErrorInfo status) {
		String logTag = null;
		if (subTag != null) {
			logTag = tag + ":" + subTag;
		}
		else {
			logTag = tag;
		}
		Log.e(logTag, status.toString());
	}

	/**
	 * The stack trace logged is that of the exception's cause, not that of ex itself.
	 */
	public void	logException(String tag, String subTag, Exception ex) {
		String logTag = null;
		StringBuilder builder = new StringBuilder();
		if (subTag != null) {
			logTag = tag + ":" + subTag;
		}
		else {
			logTag = tag;
		}
		builder.append("EXCEPTION: ");
		builder.append(ex.getMessage()).append(" ");
		builder.append(Log.getStackTraceString(ex.getCause()));
		Log.e(logTag, builder.toString());
	}

	/**
	 * This method always joins both parts, so a null component tag shows as App:null.
	 */
	public void	logErrorMessage(String appTag, String cmpTag, String message) {
		String logTag = appTag + ":" + cmpTag;
		Log.e(logTag, "EXCEPTION: " + message);
	}

	public void	logInfo(String tag, String subTag, String message) {
		String logTag = null;
		if (subTag != null) {
			logTag = tag + ":" + subTag;
		}
		else {
			logTag = tag;
		}
		Log.i(logTag, message);
	}
}
