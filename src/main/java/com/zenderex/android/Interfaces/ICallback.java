/*
 * Single-method callback that receives an updated value of type T.
 */
package com.zenderex.android.Interfaces;

public interface ICallback<T>{
	void onUpdate(T value);
}
