/*
 * Each check trims the field text and decides success, then result() sets or clears the field's
 * error and returns a ValidationResult, so a passing check also removes an earlier error. In the
 * e-mail and password checks an empty field fails with requiredError only when required, and
 * otherwise passes without further checks.
 */
package com.dormelor.framework.Validations;

import android.util.Patterns;
import android.widget.EditText;

/**
 * Checks the text of a field and shows the error of a failed check on the field.
 */
public class Validation {

    public enum Type {
        None, Email, Password
    }

    private static final int PASSWORD_MIN_LENGTH = 8;
    private static final int PASSWORD_MAX_LENGTH = 20;

    public static ValidationResult hasText(String requiredError, EditText editText) {
        return result(getText(editText).length() > 0, requiredError, editText);
    }

    public static ValidationResult isEmailAddress(boolean required, String error, String requiredError, EditText editText) {
        String text = getText(editText);
        if (text.length() == 0) {
            return result(!required, requiredError, editText);
        }
        return result(Patterns.EMAIL_ADDRESS.matcher(text).matches(), error, editText);
    }

    public static ValidationResult validatePassword(boolean required, String error, String requiredError, EditText editText) {
        String text = getText(editText);
        if (text.length() == 0) {
            return result(!required, requiredError, editText);
        }
        // Length counts after trimming, and both bounds are inclusive: 8 to 20 characters pass,
        // while 7 or 21 fail.
        return result(text.length() >= PASSWORD_MIN_LENGTH && text.length() <= PASSWORD_MAX_LENGTH, error, editText);
    }

    private static String getText(EditText editText) {
        // Null text counts as empty and surrounding spaces are dropped, so a field of only spaces
        // counts as empty.
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    private static ValidationResult result(boolean success, String error, EditText editText) {
        editText.setError(success ? null : error);
        return success ? new ValidationResult() : new ValidationResult(false, error);
    }
}
