package com.dormelor.framework.Validations;

/**
 * Represents the result of all the validations associated to
 * a specific field
 */
public class DataValidatorResult {

    /**
     * Count of failed validators, 0 when none failed.
     */
    private int numberOfErrors;

    /**
     * Last non-null failure message. It is null when no failure carried a message.
     */
    private String errorMessage;

    /**
     * Result of all the validations associated to a field
     * @param numberOfResult
     * @param errorMessage
     */
    public DataValidatorResult(int numberOfResult, String errorMessage){
        this.numberOfErrors = numberOfResult;
        this.errorMessage   = errorMessage;
    }

    /**
     * Represents the number of errors the field has
     * @return int
     */
    public int
    getNumberOfErrors() {
        return numberOfErrors;
    }

    /**
     * Represents the last error message of the field
     * @return String
     */
    public String
    getErrorMessage() {
        return errorMessage;
    }
}
