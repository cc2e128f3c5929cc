package com.zenderex.android.Views;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * setDialog must be called before the fragment is shown, because onCreateDialog returns whatever
 * was set. A fragment that the system recreates has no dialog and shows nothing.
 */
public class ErrorDialogFragment extends DialogFragment {

    private Dialog mDialog = null;

    public void setDialog(Dialog dialog) {
        mDialog = dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (mDialog == null) setShowsDialog(false);
        return mDialog;
    }

}
