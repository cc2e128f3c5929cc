/*
 * Shows one message in a dialog with a single OK button. newInstance stores the message in the
 * fragment arguments so it survives recreation, and onCreateDialog reads it back to build the
 * AlertDialog.
 */
package com.zenderex.android.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zenderex.android.Views.R;

public class AlertDialogFragment extends DialogFragment
{
    private static final String BUNDLE_KEY_VALUE = "value";

    public static AlertDialogFragment newInstance(String value)
    {
        AlertDialogFragment f = new AlertDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_VALUE, value);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) 
    {
    	Dialog dialog = null;
    	Bundle bundle = getArguments();
    	// Without arguments, for example when the fragment is created without newInstance, the
    	// base DialogFragment dialog is returned instead of the message dialog.
    	if (bundle == null) {
    		dialog = super.onCreateDialog(savedInstanceState);
    	} else {
    		String value = bundle.getString(BUNDLE_KEY_VALUE);
    		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
    				.setMessage(value)
	                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                    	// OK cancels the dialog, so a cancel listener runs as well as the
	                    	// dismissal.
	                    	dialog.cancel();
	                    }
	                });
    		dialog = builder.create();
    	}
    	return dialog;
    }
}
