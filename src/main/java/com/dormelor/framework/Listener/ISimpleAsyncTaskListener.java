/*
 * Single callback fired after background work finishes, with no result passed.
 */
package com.dormelor.framework.Listener;

@Deprecated
public interface ISimpleAsyncTaskListener {
    void onPostExecuteCallBack();
}
