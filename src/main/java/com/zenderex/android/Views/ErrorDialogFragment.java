package com.zenderex.android.Views;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * setDialog must be called before the fragment is shown, because onCreateDialog returns whatever
 * was set.
 */
public class ErrorDialogFragment extends DialogFragment {

    private Dialog mDialog = null;

    public void setDialog(Dialog dialog) {
        mDialog = dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return mDialog;
    }

}
