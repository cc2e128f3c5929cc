package com.zenderex.android.Validations;

/**
 * Abstract validator for on-screen elements. Classes derives from this one needs to implement methods to retrieve value from the base element and
 * insert errors. All validators rely on the value match the regular expression specified in the validation type.
 *
 * @param <T> The element that will be validated.
 */
abstract public class AbstractValidator<T> {
    protected T element;
    protected boolean required;
    protected ValidationType validationType;
    protected String errorMessage;
    protected String requiredErrorMessage;

    /**
     * Default constructor for the abstract validator. Assuming the validation type is {@link ValidationType#RequiredOnly}, therefore no error
     * message for validation type.
     *
     * @param errorMessage The error message at element required.
     * @param element      The element to validate against.
     */
    public AbstractValidator(String errorMessage, T element) {
        // Required with no pattern. The one message given becomes requiredErrorMessage, and
        // errorMessage stays null.
        this(true, ValidationType.RequiredOnly, null, errorMessage, element);
    }

    /**
     * Default constructor for the abstract validator.
     *
     * @param required             True if the filed is a required field.
     * @param validationType       The validation type.
     * @param errorMessage         The error message when the field value does not match the validation type.
     * @param requiredErrorMessage The error message when field is required.
     * @param element              The element to validate against.
     */
    public AbstractValidator(boolean required, ValidationType validationType, String errorMessage, String requiredErrorMessage, T element) {
        this.required = required;
        this.requiredErrorMessage = requiredErrorMessage;
        this.validationType = validationType;
        this.errorMessage = errorMessage;
        this.element = element;
    }

    /**
     * @return True if the field is required.
     */
    public boolean isRequired() {
        return required;
    }

    /**
     * @return Error messages of validation failure.
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * @return Validation type of validator.
     */
    public ValidationType getValidationType() {
        return validationType;
    }

    /**
     * @return The required field error message.
     */
    public String getRequiredErrorMessage() {
        return requiredErrorMessage;
    }

    /**
     * @return The result of the validation.
     */
    public ValidationResult validate() {
        ValidationResult result = null;

        //empty required validations
        if (required && isEmpty()) {
            setError(requiredErrorMessage);
            result = new ValidationResult(false, requiredErrorMessage);
        } else {
            // validationType must not be null. A null regex means only the required check applies,
            // and an optional empty value is still tested against the regex.
            String regex = validationType.getRegex();
            // String.matches needs the whole value to match the pattern, not just a part of it.
            if (regex != null && (!getValue().matches(regex))) {
                setError(errorMessage);
                result = new ValidationResult(false, errorMessage);
            } else {
                // Passing null clears any error left on the element by an earlier run.
                setError(null);
                result = new ValidationResult();
            }
        }

        return result;
    }

    /**
     * @return True if the field is empty.
     */
    public abstract boolean isEmpty();

    /**
     * @return The value of the field.
     */
    public abstract String getValue();

    /**
     * Set validation error to the element.
     *
     * @param error The error object to attach to validation element.
     */
    public abstract void setError(String error);
}
