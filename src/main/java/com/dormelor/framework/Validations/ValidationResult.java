/*
 * Outcome of a check: the no-argument form means success with no error, and the other form sets
 * both fields.
 */
package com.dormelor.framework.Validations;

public class ValidationResult {
    public boolean success = true;
    public String error;

    public ValidationResult() {
    }

    public ValidationResult(boolean success, String error) {
        this.success = success;
        this.error = error;
    }
}
