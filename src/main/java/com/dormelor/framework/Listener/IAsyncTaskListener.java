/*
 * Callbacks before background work, on progress P, and after it with result T.
 */
package com.dormelor.framework.Listener;

@Deprecated
public interface IAsyncTaskListener<P, T> {
    void onPreExecuteCallBack();
    void onProgressUpdate(P progress);
    void onPostExecuteCallBack(T result);
}
