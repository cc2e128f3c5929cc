package com.dormelor.framework.Validations;

import android.widget.EditText;

/**
 * Represents the entity definition for a validator.  The validator can be
 * reused by the DataValidator class.
 *
 */
public class Validator {
    /**
     * Defaults are required and type None. With the two-argument constructor, the validator only
     * checks for text and has no type-specific error message.
     */
    private boolean         required = true;

    private Validation.Type validationType = Validation.Type.None;

    private EditText        editText;

    private String          errorMessage;

    private String          requiredErrorMessage;

    /**
     * Represents a basic Validator
     * @param requiredError
     * @param editText
     */
    public Validator(String requiredError, EditText editText)
    {
        // Required is true and type is None, so only requiredError is ever shown for this field.
        this.requiredErrorMessage = requiredError;
        this.editText = editText;
    }

    /**
     * Represents a customized validator
     * @param required
     * @param validationType
     * @param errorMessage
     * @param requiredErrorMessage
     * @param editText
     */
    public Validator(boolean required, Validation.Type validationType, String errorMessage, String requiredErrorMessage, EditText editText){
        // errorMessage is used when the Email or Password check fails. requiredErrorMessage is
        // used when the field is empty.
        this.required = required;
        this.validationType = validationType;
        this.errorMessage = errorMessage;
        this.requiredErrorMessage = requiredErrorMessage;

        this.editText = editText;
    }

    /**
     * Indicates whether the field is required to have a value
     * @return boolean
     */
    public boolean
    isRequired() {
        return required;
    }

    /**
     * Refers to the EditText held by the validator
     * @return EditText
     */
    public EditText
    getEditText() {
        return editText;
    }

    /**
     * Error message that displays if there is a conflict with
     * the validations associated with the Field
     * @return String
     */
    public String
    getErrorMessage() {
        return errorMessage;
    }

    /**
     * Type of validations associated with the Field (Email,Password,etc)
     */
    public Validation.Type
    getValidationType() {
        return validationType;
    }

    /**
     * If the field is required to possess a value, this error message will appear
     * if the field is empty
     */
    public String
    getRequiredErrorMessage() {
        return requiredErrorMessage;
    }

    /**
     * Changes the state of the EditText to an ERROR mode and
     * displays a custom error message
     * @param err
     */
    public void
    showError(String err) {
        // Requires the validator to have been built with a non-null EditText.
        this.editText.setError(err);
    }
}
