package com.dormelor.core.Tracking;

import com.dormelor.framework.Log.Log;
import com.dormelor.framework.Log.LogData;

import java.util.ArrayList;
import java.util.List;

/**
 * Only e publishes. Other levels are ignored.
 */
public final class SiteCatalystLogger implements Log {

    /**
     * {@inheritDoc}
     */
    @Override
    public void i(String className, String message) {
        // Intentionally ignored; only errors are published.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void d(String classname, String message) {
        // Intentionally ignored; only errors are published.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void w(String className, String message) {
        // Intentionally ignored; only errors are published.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void w(String className, Throwable e) {
        // Intentionally ignored; only errors are published.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void e(String className, LogData logData) {
        publishFault(className, logData);
    }

    /*
     * Builds the fault steps from the log data and publishes the exception
     * and the error list, if any.
     */
    private static void publishFault(String className, LogData logData) {
        // Step order: device type, category, class name, then the source line, method and
        // exception summary when there is a throwable.
        List<String> steps = new ArrayList<String>();
        String category = logData.getDeviceType();
        if (category != null && !category.isEmpty()) {
            steps.add(String.valueOf(category));
        }
        category = logData.getCategory();
        if (category != null && !category.isEmpty()) {
            steps.add(category);
        }
        steps.add(className);
        // The exception and the error list are published independently. One call may publish both,
        // either one or neither.
        if (logData.getThrowable() != null) {
            steps = addStackTraceSteps(className, logData.getThrowable(), steps);
            TrackingHelper.publishException(steps);
        }
        List<String> errorsList = logData.getErrors();
        if (errorsList != null && errorsList.size() > 0) {
            TrackingHelper.publishError(errorsList);
        }
    }


    /**
     * Adds the line number and method name of the first stack frame whose file
     * matches the class name, followed by the exception type and message.
     *
     * @param className the class name to look for in the stack trace
     * @param throwable the logged throwable
     * @param steps     the steps to add to
     * @return the steps list
     */
    private static List<String> addStackTraceSteps(String className, Throwable throwable, List<String> steps) {
        StackTraceElement[] stElements = throwable.getStackTrace();
        if (stElements != null && stElements.length >= 1) {
            for (StackTraceElement stackTraceElement : stElements) {
                String fileName = stackTraceElement.getFileName();
                // Matches the class name against the file name, e.g. "JobViewTracker" matches
                // "JobViewTracker.java". Only the first matching frame is used. If no frame
                // matches, no line or method is added.
                if (fileName != null && fileName.length() >= 1 && fileName.contains(className)) {
                    // getLineNumber is negative when the frame has no line information.
                    steps.add(String.valueOf(stackTraceElement.getLineNumber()));
                    steps.add(stackTraceElement.getMethodName());
                    break;
                }

            }
            // The summary looks like "IOException Caused by timeout". It is added only when the
            // stack trace has at least one frame.
            StringBuilder builder = new StringBuilder();
            Class<?> clazz = throwable.getClass();
            builder.append(clazz.getSimpleName());
            if (throwable.getMessage() != null) {
                builder.append(" Caused by ").append(throwable.getMessage());
            }
            steps.add(builder.toString());
        }
        return steps;
    }

}
