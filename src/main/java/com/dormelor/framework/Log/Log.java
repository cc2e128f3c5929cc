/*
 * Output target for Logger; errors receive the whole LogData, other levels only tag and text.
 */
package com.dormelor.framework.Log;

public interface Log {
    void d(String tag, String message);
    void e(String tag, LogData logData);
    void i(String tag, String message);
    void w(String tag, String message);
    void w(String tag, Throwable tr);
}
