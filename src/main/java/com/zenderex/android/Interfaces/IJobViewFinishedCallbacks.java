/*
 * Receives an Intent when a job view finishes.
 */
package com.zenderex.android.Interfaces;

import android.content.Intent;

public interface IJobViewFinishedCallbacks
{
    void onJobViewFinished(Intent intent);
}
