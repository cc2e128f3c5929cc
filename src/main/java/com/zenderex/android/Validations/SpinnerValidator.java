package com.zenderex.android.Validations;

import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.zenderex.android.Adapter.NothingSelectedSpinnerAdapter;

/**
 * This spinner validator is used to validate value select in a spinner. Spinner uses nothing selected index to make it a required field.
 */
public class SpinnerValidator extends AbstractValidator<Spinner> {

    /**
     * Default constructor to create a new instance of spinner validator.
     *
     * @param errorMessage The error message to show when selection is not made.
     * @param element      The spinner element.
     */
    public SpinnerValidator(String errorMessage, Spinner element) {
        // Required with ValidationType.RequiredOnly. The message is shown when nothing is
        // selected.
        super(errorMessage, element);
    }

    @Override
    public String getValue() {
        return element.getSelectedItem().toString();
    }

    @Override
    public boolean isEmpty() {
        // Empty only when the spinner reports no selected item.
        return element.getSelectedItem() == null;
    }

    @Override
    public void setError(String error) {
        SpinnerAdapter adapter = element.getAdapter();
        // The error is shown only through a NothingSelectedSpinnerAdapter. With any other adapter
        // this does nothing.
        if(adapter instanceof NothingSelectedSpinnerAdapter) {
            ((NothingSelectedSpinnerAdapter)adapter).setError(error);
        }
    }
}
