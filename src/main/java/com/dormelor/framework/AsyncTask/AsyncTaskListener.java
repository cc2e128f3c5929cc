/*
 * Callbacks for the start, progress and result of an asynchronous task.
 */
package com.dormelor.framework.AsyncTask;

public interface AsyncTaskListener<P,T> {

    void onPreExecuteCallBack();

    void onProgressUpdate(P value);

    void onPostExecuteCallBack(T result);
}
