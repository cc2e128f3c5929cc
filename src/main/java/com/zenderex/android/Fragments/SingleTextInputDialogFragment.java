/*
 * Shows a dialog with one text field, prefilled from its arguments, and reports the text to its
 * target fragment when OK is pressed. newInstance stores the id, title, value and numeric flag as
 * fragment arguments. onCreate casts the target fragment to SingleTextDialogListener, and
 * onCreateDialog reads the arguments back, inflates and binds the layout, and builds the
 * AlertDialog. onStart selects the text and asks for the keyboard, onStop hides it again, and
 * onDestroyView releases the bound views.
 */
package com.zenderex.android.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Views.R;

/**
 * Dialog fragment to allow user to enter some text in a dialog
 */
public class SingleTextInputDialogFragment extends DialogFragment {

    //region Field
    private static final String LOG_TAG = SingleTextInputDialogFragment.class.getSimpleName();
    /**
     * These keys are written by newInstance and read by onCreateDialog, so both sides must use the
     * same constants.
     */
    private static final String BUNDLE_KEY_TITLE = "title";
    private static final String BUNDLE_KEY_VALUE = "value";
    private static final String BUNDLE_KEY_ID = "dialogId";
    private static final String BUNDLE_KEY_ISVALUENUMERIC = "isValueNumeric";

    /**
     * Taken from the target fragment in onCreate, and called only from the OK button.
     */
    private SingleTextDialogListener mListener;

    /**
     * Copied from the arguments and handed back unchanged, so one listener can tell apart several
     * dialogs it opened.
     */
    private int mDialogId;
    /**
     * Set when the layout is bound in onCreateDialog and released in onDestroyView.
     */
    private Unbinder mUnbinder;

    @BindView(R.id.etGeneric)
    EditText mEditText;
    //endregion

    //region Factory Methods
    public static SingleTextInputDialogFragment newInstance(int dialogId, String title, String value) {

        // Defaults isValueNumeric to false, so the field keeps the input type set by its layout.
        return SingleTextInputDialogFragment.newInstance(dialogId, title, value, false);
    }

    public static SingleTextInputDialogFragment newInstance(int dialogId, String title, String value, boolean isValueNumeric) {

        // Values travel in the arguments bundle rather than constructor parameters, since the
        // framework keeps a fragment's arguments when it recreates the fragment.
        SingleTextInputDialogFragment f = new SingleTextInputDialogFragment();

        Bundle args = new Bundle();
        args.putInt(BUNDLE_KEY_ID, dialogId);
        args.putString(BUNDLE_KEY_TITLE, title);
        args.putString(BUNDLE_KEY_VALUE, value);
        args.putBoolean(BUNDLE_KEY_ISVALUENUMERIC, isValueNumeric);

        f.setArguments(args);

        return f;
    }
    //endregion

    //region Callbacks
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(LOG_TAG, "onCreate");
        setStyle(STYLE_NORMAL, 3);

        try {
            // If the target fragment is of another type, the cast fails and is rethrown with a
            // message that names the interface it must implement.
            mListener = (SingleTextDialogListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement SingleTextDialogListener interface");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog d;
        Bundle args = getArguments();

        // With no arguments the base dialog is returned, without the text field or buttons.
        if(args==null) {
            d = super.onCreateDialog(savedInstanceState);
        }
        else {

            mDialogId = args.getInt(BUNDLE_KEY_ID);
            String title = args.getString(BUNDLE_KEY_TITLE);
            String value = args.getString(BUNDLE_KEY_VALUE);
            boolean isValueNumeric = args.getBoolean(BUNDLE_KEY_ISVALUENUMERIC);

            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();

            // The parent is null because the builder's setView places the view inside the dialog.
            final View view = inflater.inflate(R.layout.fragment_dialog_single_text, null);
            mUnbinder = ButterKnife.bind(this, view);



            mEditText.setText(value);

            if (isValueNumeric)
                mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);


            builder.setView(view)
                    .setTitle(title)
                    .setPositiveButton(R.string.ok, (dialog, id) -> {

                        // The text is read when OK is clicked, so the user's edits are returned
                        // rather than the prefilled value.
                        String dialogValue = mEditText.getText().toString();

                        mListener.onDialogPositiveClick(mDialogId, dialogValue);
                    })
                    .setNegativeButton(R.string.saved_search_cancel, (dialog, id) -> dialog.cancel());


            d = builder.create();
        }
        return d;
    }

    @Override
    public void onStart() {
        // Selecting all means typing replaces the prefilled value, and the soft input mode opens
        // the keyboard when the window shows.
        mEditText.selectAll();
        mEditText.requestFocus();
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        super.onStart();
    }

    @Override
    public void onStop() {
        //hide keyboard and clear focus
        if(getActivity()!=null){
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (mEditText != null) {
                // The text field's window token is needed to hide the keyboard; with no bound
                // field there is nothing to hide.
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            }
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references bound in onCreateDialog so they are not held after the view is
        // gone.
        mUnbinder.unbind();
    }
    //endregion

    //region Public Interface
    /**
     * Override this Interface to return the user's input
     */
    public interface SingleTextDialogListener {
        /**
         * dialogId is the id given to newInstance; dialogValue is the raw text and may be empty.
         */
        void onDialogPositiveClick(int dialogId, String dialogValue);
    }
    //endregion
}
