/*
 * Cell item that exposes an id of type T and whether it is enabled.
 */
package com.zenderex.android.Interfaces;

public interface ICellNameValue<T>
{
    T getItemId();
    boolean isEnabled();
}
