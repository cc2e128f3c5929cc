package com.zenderex.android.Validations;

import java.util.ArrayList;

/**
 * This is data validator that can easily be integrated to view. After new validator is created, it should be added to data validator. Perform
 * validations will check both required field and regular expression matching. If any of the validations fail, it will be treated as fail and the
 * fail count returned.
 */
public class DataValidator {
    /**
     * List of validations to be validated.
     */
    private ArrayList<AbstractValidator> validationsList = null;

    /**
     * Default constructor it creates a new instance of ArrayList.
     */
    public DataValidator() {
        // Validators run in the order they were added.
        validationsList = new ArrayList<AbstractValidator>();
    }

    /**
     * Add new validator to the list of validations.
     *
     * @param validation Validation to be added.
     */
    public void addValidations(AbstractValidator validation) {
        // Null is ignored, so it never reaches validate.
        if (validation != null) {
            validationsList.add(validation);
        }
    }

    /**
     * Remove a validation from the list of validations.
     *
     * @param validation Validation to be removed.
     */
    public void removeValidations(AbstractValidator validation) {
        if (validation != null) {
            // Removes only the first equal entry. A validator added twice is also counted twice on
            // failure.
            validationsList.remove(validation);
        }
    }

    /**
     * Perform validation on all elements added. Fail count will be incremented when the element is empty on required field and when the value
     * does not match the regular expression for the validator.
     *
     * @return Number of failed validations and error message of the last failed validation.
     */
    public DataValidatorResult validate() {
        int fail = 0;
        String errorMessage = null;

        if (validationsList != null && validationsList.size() > 0) {

            // No early exit: every validator runs, so every failing element gets its error set.
            for (AbstractValidator validator : validationsList) {
                ValidationResult result = validator.validate();

                if (!result.success) {
                    fail++;

                    // The message kept is the last non-null one in list order. A later failure
                    // without a message keeps the earlier message.
                    if (result.error != null) {
                        errorMessage = result.error;
                    }
                }
            }
        }

        // With no validators, or none failing, the result is 0 errors and a null message.
        return new DataValidatorResult(fail, errorMessage);
    }
}
