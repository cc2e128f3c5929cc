/*
 * Turns an exception's message and stack trace into a two-entry Hashtable of event parameters
 * under fixed keys. The public overloads render the trace one frame per line, then pass the
 * message and trace to a shared builder that replaces a null message with an empty string.
 */
package com.zenderex.core.Utility;

import java.util.Hashtable;

@Deprecated
public class ExceptionUtility {


	private static String getStackTrace(Exception e) {
		return getStackTrace(e.getStackTrace());
	}

	private static String getStackTrace(Throwable e) {
		return getStackTrace(e.getStackTrace());
	}

	/**
	 * Every frame ends with the system line separator, so the text has a trailing separator; an
	 * empty trace gives an empty string.
	 */
	private static String getStackTrace(StackTraceElement[] elements) {
		StringBuilder sb = new StringBuilder("");

		for (int i = 0; i < elements.length; i++) {
			sb.append(elements[i].toString());
			sb.append(System.getProperty("line.separator"));
		}
		return sb.toString();

	}

	public static Hashtable<String, String> fillEventParams(Exception e) {
		return fillEventParams(e.getMessage(), getStackTrace(e));
	}

	public static Hashtable<String, String> fillEventParams(Throwable e) {
		return fillEventParams(e.getMessage(), getStackTrace(e));
	}

	private static Hashtable<String, String> fillEventParams(String message, String stackTrace) {

		Hashtable<String, String> eventParams = new Hashtable<String, String>();

		// Hashtable rejects null values, so a null message is replaced before the put.
		eventParams.put("WT.z_err_msg", checkIsNull(message));
		eventParams.put("WT.z_err_location", stackTrace);

		return eventParams;
	}

	private static String checkIsNull(String value) {
		return value == null ? "" : value;
	}
}
