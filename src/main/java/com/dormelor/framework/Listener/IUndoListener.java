/*
 * Callbacks receiving Parcelable undo data, or notice that the undo option was hidden.
 */
package com.dormelor.framework.Listener;

import android.os.Parcelable;

@Deprecated
public interface IUndoListener {
    public void onUndo(Parcelable undoData);
    public void onUndoHidden();
}
