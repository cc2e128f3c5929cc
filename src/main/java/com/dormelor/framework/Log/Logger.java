/*
 * Static front end that turns each log call into a LogData entry and fans it out to every
 * registered Log handler in registration order. Handlers live in one shared static list, and with
 * none registered a call does nothing.
 */
package com.dormelor.framework.Log;

import java.util.ArrayList;
import java.util.List;

public final class Logger {

    /**
     * These equal android.util.Log's DEBUG, INFO, WARN and ERROR values, so entries built with
     * either set of constants reach the same switch branch.
     */
    private static final int DEBUG = 3;
    private static final int INFO = 4;
    private static final int WARN = 5;
    private static final int ERROR = 6;

    private static List<Log> mLogs = new ArrayList<Log>();

    public static void registerLogHandler(Log logger) {

        if(mLogs == null) {
            mLogs = new ArrayList<Log>();
        }

        // contains uses equals, so registering the same handler twice keeps a single entry, and
        // that handler is called only once per message.
        if(!mLogs.contains(logger)){
            mLogs.add(logger);
        }
    }

    public static void i(String tag, String msg) {
        LogData logData = LogData.createLog(android.util.Log.INFO, tag, msg);
        writeLog(logData);
    }

    public static void d(String tag, String msg) {
        LogData logData = LogData.createLog(Logger.DEBUG, tag, msg);
        writeLog(logData);
    }

    public static void w(String tag, String msg) {
        LogData logData = LogData.createLog(android.util.Log.WARN, tag, msg);
        writeLog(logData);
    }

    public static void w(String tag, Throwable tr) {
        // The throwable is flattened into the message text, so handlers receive it through
        // w(String, String); their w(String, Throwable) is never called from here.
        LogData logData = LogData.createLog(android.util.Log.WARN, tag, android.util.Log.getStackTraceString(tr));
        writeLog(logData);
    }

    public static void e(String tag, String msg) {
        LogData logData = LogData.createLog(Logger.ERROR, tag, msg);
        writeLog(logData);
    }

    public static void e(String tag, String category, Throwable tr) {
        LogData logData = LogData.createLog(Logger.ERROR, tag, category, tr);
        writeLog(logData);
    }

    public static void e(String tag, LogData logData) {
        // Changes the caller's object in place: its tag becomes the given one and its level
        // becomes error, whatever they were before.
        logData.setTag(tag);
        logData.setLogType(Logger.ERROR);
        writeLog(logData);
    }

    public static void e(String tag, Throwable tr) {
        LogData logData = LogData.createLog(Logger.ERROR, tag, tr);
        writeLog(logData);
    }

    private static void writeLog(LogData logData) {
        for(Log logger : mLogs) {
            // Any level outside 3 to 6, such as android.util.Log.VERBOSE, matches no case, and the
            // entry is dropped for every handler.
            switch(logData.getLogType()) {
                case Logger.INFO:
                    logger.i(logData.getTag(), logData.getMessage());
                    break;
                case Logger.DEBUG:
                    logger.d(logData.getTag(), logData.getMessage());
                    break;
                case Logger.WARN:
                    logger.w(logData.getTag(), logData.getMessage());
                    break;
                case Logger.ERROR:
                    logger.e(logData.getTag(), logData);
                    break;
            }
        }
    }

}
