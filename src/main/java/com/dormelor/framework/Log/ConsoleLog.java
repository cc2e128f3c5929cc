/*
 * Log back end that hands each level to android.util.Log under the same tag.
 */
package com.dormelor.framework.Log;

/**
 * Writes the log entries to the Android console (logcat).
 */
public class ConsoleLog implements Log {

    @Override
    public void d(String tag, String message) {
        // String.valueOf turns a null message into the text null before it reaches logcat.
        android.util.Log.d(tag, String.valueOf(message));
    }

    @Override
    public void e(String tag, LogData logData) {
        // Without a message, the category's text is logged instead, together with the throwable's
        // stack trace.
        String message = logData.getMessage() != null ? logData.getMessage() : String.valueOf(logData.getCategory());
        android.util.Log.e(tag, message, logData.getThrowable());
    }

    @Override
    public void i(String tag, String message) {
        android.util.Log.i(tag, String.valueOf(message));
    }

    @Override
    public void w(String tag, String message) {
        android.util.Log.w(tag, String.valueOf(message));
    }

    @Override
    public void w(String tag, Throwable tr) {
        android.util.Log.w(tag, tr);
    }
}
