package com.zenderex.android.Validations;

/**
 * This class is basically a wrapper class to return the result of the validate method. This is a java immutable object, it cannot be changed after the
 * object has created.
 */
public class DataValidatorResult {
    /**
     * The fields have no setters, so a result cannot change after it is built.
     */
    private int numberOfErrors = 0;
    private String errorMessage;

    /**
     * Default constructor for the data validator result.
     *
     * @param numberOfResult Number of failed validation.
     * @param errorMessage   Error message of the failed validation.
     */
    public DataValidatorResult(int numberOfResult, String errorMessage) {
        this.numberOfErrors = numberOfResult;
        this.errorMessage = errorMessage;
    }

    /**
     * Get the number of failed validations.
     *
     * @return Number of failed validations.
     */
    public int getNumberOfErrors() {
        return numberOfErrors;
    }

    /**
     * Get the error message of the last validation failure.
     *
     * @return The error messages when validation failed.
     */
    public String getErrorMessage() {
        // Null when nothing failed, or when no failure carried a message.
        return errorMessage;
    }
}
