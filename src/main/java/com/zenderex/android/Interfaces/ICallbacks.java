/*
 * Generic one-method callback; because it is Serializable, implementations can be put into Intents
 * or Bundles.
 */
package com.zenderex.android.Interfaces;

import java.io.Serializable;

/*Generics Handling Callback*/
public interface ICallbacks<T> extends Serializable
{
    public void callback(T obj);
}
