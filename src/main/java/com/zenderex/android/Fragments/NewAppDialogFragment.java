package com.zenderex.android.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.zenderex.android.Views.R;

/**
 * Tells the user on the welcome screen that this is the new version of the app.
 */
public class NewAppDialogFragment extends DialogFragment
{
    public static NewAppDialogFragment newInstance()
    {
        return new NewAppDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.new_app_dialog_title)
                .setMessage(R.string.new_app_dialog_message)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .create();
    }
}
