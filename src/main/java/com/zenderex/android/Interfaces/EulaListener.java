/*
 * Single-method listener interface; implementers react in EulaAccepted.
 */
package com.zenderex.android.Interfaces;

public interface EulaListener {
    public void EulaAccepted();
}
