/*
 * Declares callbacks for restoring undo data and for the undo prompt being hidden.
 */
package com.dormelor.framework.interfaces;

import android.os.Parcelable;

public interface UndoListener
{
    public void onUndo(Parcelable undoData);
    public void onUndoHidden();
}
