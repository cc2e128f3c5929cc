/*
 * Runs posted and delayed runnables on a background-priority HandlerThread. start() must run
 * before post, repeatTask or stopTask, because it creates the Handler bound to this thread's
 * Looper. repeatTask schedules just one run and remembers it, so the caller must call it again for
 * each repetition and quit() can cancel it.
 */
package com.dormelor.core.Tracking;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

public class SilentWorker extends HandlerThread {

    private final String LOG_TAG = getClass().getSimpleName();

    private Handler mHandler = null;

    private Runnable previouslyStartedRunnable = null;

    /**
     * Delay in milliseconds before a task passed to repeatTask runs.
     */
    private static final int DEFAULT_INTERVAL = 30000;

    public SilentWorker(String name) {
        super(name, Process.THREAD_PRIORITY_BACKGROUND);
    }

    @Override
    public synchronized void start() {
        super.start();
        // getLooper waits until the started thread has prepared its Looper, so the Handler is
        // created only after super.start().
        mHandler = new Handler(getLooper());
    }

    public void post(final Runnable pRunnable) {
        mHandler.post(pRunnable);

    }

    public void repeatTask(Runnable pRunnable) {
        previouslyStartedRunnable = pRunnable;
        mHandler.postDelayed(pRunnable, DEFAULT_INTERVAL);
    }

    public void stopTask(Runnable pRunnable) {
        mHandler.removeCallbacks(pRunnable);
        previouslyStartedRunnable = null;
    }

    @Override
    public boolean quit() {
        // Only the most recently scheduled repeated runnable is tracked, so only that one is
        // removed here before the looper is stopped.
        if (previouslyStartedRunnable != null) {
            mHandler.removeCallbacks(previouslyStartedRunnable);
            previouslyStartedRunnable = null;
        }
        Looper looper = getLooper();
        if (looper != null) {
            looper.quit();
        }
        return super.quit();
    }

}
