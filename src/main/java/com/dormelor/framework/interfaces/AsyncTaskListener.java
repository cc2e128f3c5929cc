/*
 * Declares a single callback that runs after an asynchronous task finishes.
 */
package com.dormelor.framework.interfaces;

public interface AsyncTaskListener {
	void onPostExecuteCallBack();
}
