/*
 * Two-argument callback; extending Serializable lets implementing objects be written with Java
 * serialization.
 */
package com.zenderex.android.Interfaces;

import java.io.Serializable;

public interface ICallbacks2<T, V> extends Serializable{
	void callback(T object1, V object2);
}
