package com.zenderex.android.Validations;

/**
 * Result of one validator: whether the value passed and, if not, the error shown for it.
 */
public class ValidationResult {
    public final boolean success;
    public final String error;

    /**
     * A passed validation, without error.
     */
    public ValidationResult() {
        this(true, null);
    }

    public ValidationResult(boolean success, String error) {
        this.success = success;
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }
}
