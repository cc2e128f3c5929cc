package com.zenderex.android.Interfaces;

/**
 * Generic interface with no methods, usable only as a type marker.
 */
public interface IDataCall<T> {}
