/*
 * Value object describing one log entry: level, tag, category, message, optional throwable and a
 * list of error strings. The createLog overloads all funnel into the six-argument version, which
 * fills any omitted string with an empty string, the throwable with null and a missing error list
 * with a new empty one. Overloads that take no level use android.util.Log.ERROR. Logger builds
 * these entries and hands them to each registered Log handler.
 */
package com.dormelor.framework.Log;

import java.util.ArrayList;
import java.util.List;

public class LogData {
    /**
     * Fixed for every entry; matches the tag of DeviceTypes.Android.
     */
    private static final String DEVICE_TYPE = "A";

    private int logType;
    private String tag;
    private String category;
    private String message;
    private Throwable throwable;
    private List<String> errors;

    public static LogData createLog(int logType, String tag, String message) {
        // Example: createLog(4, "Net", "up") gives level 4, tag "Net", message "up", an empty
        // category, a null throwable and an empty error list.
        return createLog(logType, tag, "", message, null);
    }

    public static LogData createLog(int logType, String tag, Throwable throwable) {
        return createLog(logType, tag, "", "", throwable);
    }

    public static LogData createLog(Throwable throwable) {
        return createLog(android.util.Log.ERROR, "", "", "", throwable);
    }


    public static LogData createLog(int logType, String tag, String category, Throwable throwable) {
        return createLog(logType, tag, category, "", throwable);
    }

    public static LogData createLog(String category, Throwable throwable) {
        return createLog(android.util.Log.ERROR, "", category, "", throwable);
    }

    public static LogData createLog(String category, List<String> errors) {
        return createLog(android.util.Log.ERROR, "", category, "", null, errors);
    }

    public static LogData createLog(int logType, String tag, String category, String message, Throwable throwable) {
        return createLog(logType, tag, category, message, throwable, null);
    }

    public static LogData createLog(int logType, String tag, String category, String message, Throwable throwable, List<String> errors) {
        LogData log = new LogData();
        log.setLogType(logType);
        log.setTag(tag);
        log.setCategory(category);
        log.setMessage(message);
        log.setThrowable(throwable);
        // A non-null list is kept by reference, so later changes to the caller's list show up
        // here; null becomes a fresh empty list.
        log.errors = errors == null ? new ArrayList<String>() : errors;
        return log;
    }

    //<editor-fold defaultstate="collapsed" desc="region - Getters and Setters">
    public String getDeviceType() {
        return DEVICE_TYPE;
    }

    public int getLogType() {
        return logType;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public List<String> getErrors() { return errors; }
    //</editor-fold>

    public LogData() {
        // Direct construction defaults to error level and empty strings but leaves errors null, so
        // getErrors() returns null unless the entry came from createLog.
        logType = android.util.Log.ERROR;
        tag = "";
        category = "";
        message = "";
        throwable = null;
    }
}
