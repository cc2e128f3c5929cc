package com.dormelor.framework.Validations;

import java.util.ArrayList;

/**
 * Data validation utility that allows to add Validators to a field. Use the validate method
 * to perform the associated validations
 */
public class DataValidator {

    /**
     * Validators run in the order they were added.
     */
    private ArrayList<Validator> validationsList = null;

    /**
     * Data validation utility
     */
    public DataValidator() {
        validationsList = new ArrayList<>();
    }

    /**
     * Adds a new Validation to the field
     */
    public void
    addValidations(Validator validator) {
        // Null validators are skipped, so adding one has no effect.
        if(validator != null)
            validationsList.add(validator);
    }

    /**
     * Executes all the associated validations to the Field
     * @return DataValidatorResult
     */
    public DataValidatorResult
    validate() {
        // Every validator runs with no early exit, so the count includes all failures.
        int numberOfErrors = 0;
        String errorMessage = null;
        if (validationsList != null && validationsList.size() > 0) {
            for (Validator validator : validationsList) {
                ValidationResult result = checkValidations(validator);
                if (!result.success) {
                    numberOfErrors ++;
                    // A later failure overwrites the message, so the result keeps the last
                    // non-null error. For example, if both email and password fail, the password
                    // message is kept.
                    if(result.error != null)
                        errorMessage = result.error;
                }
            }
        }
        // With no validators the result is 0 errors and a null message.
        return new DataValidatorResult(numberOfErrors, errorMessage);
    }

    /**
     * Executes the appropriate validations associated with the field (business rules)
     * @return ValidationResult
     */
    private ValidationResult
    checkValidations(Validator validator) {
        // Email and Password use both messages. Any other type only checks for text when required,
        // and otherwise uses a default ValidationResult.
        Validation.Type validationType = validator.getValidationType();
        ValidationResult vr;
        switch (validationType) {

            case Email:
                vr =    Validation.isEmailAddress(validator.isRequired(), validator.getErrorMessage(),validator.getRequiredErrorMessage(), validator.getEditText());
                break;
            case Password:
                vr =    Validation.validatePassword(validator.isRequired(), validator.getErrorMessage(),validator.getRequiredErrorMessage(), validator.getEditText());
                break;
            default:
                vr =  validator.isRequired() ? Validation.hasText(validator.getRequiredErrorMessage(),validator.getEditText()) : new ValidationResult();
                break;
        }

        return vr;
    }
}
