/*
 * Supplies a data value of type T on request.
 */
package com.zenderex.android.Interfaces;

public interface IFragmentDataCall<T>
{
    T getData();
}
