package com.zenderex.android.Validations;

import android.text.Editable;
import android.widget.EditText;

/**
 * This validator is provided to validate input of EditText component.
 */
public class EditTextValidator extends AbstractValidator<EditText> {

    /**
     * Default constructor for the abstract validator.
     *
     * @param requiredErrorMessage The error messages when element not filledup on required field.
     * @param element              The UI element to be validated.
     */
    public EditTextValidator(String requiredErrorMessage, EditText element) {
        // Required with ValidationType.RequiredOnly. The message is shown when the field is left
        // empty.
        super(requiredErrorMessage, element);
    }

    /**
     * Default constructor for the abstract validator.
     *
     * @param required             True if the field is a required field.
     * @param validationType       The validation type.
     * @param errorMessage         The error messages when validation fail.
     * @param requiredErrorMessage Required field error messages.
     * @param element              The element to validate against.
     */
    public EditTextValidator(boolean required, ValidationType validationType, String errorMessage, String requiredErrorMessage,
                             EditText element) {
        super(required, validationType, errorMessage, requiredErrorMessage, element);
    }

    /**
     * Get the value of the text field.
     *
     * @return The value of the text field.
     */
    protected String getText() {
        Editable et = element.getText();
        // A null Editable gives null, which isEmpty treats as empty.
        return et != null ? et.toString() : null;
    }

    @Override
    public String getValue() {
        return getText();
    }

    @Override
    public void setError(String error) {
        // EditText.setError(null) removes the error indicator from the field.
        element.setError(error);
    }

    @Override
    public boolean isEmpty() {
        String text = getText();
        // Text made only of spaces has a length above zero, so it passes the required check.
        return text == null || text.length() <= 0;
    }
}
