package com.zenderex.android.Validations;

/**
 * What a validated value must look like, as a regular expression the whole value has to match. A
 * type without expression only checks that a required value is there.
 */
public enum ValidationType {
    RequiredOnly(null),
    Email("[A-Za-z0-9._%+'-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}"),
    /** 8 to 20 characters, as the password reset asks. */
    Password(".{8,20}"),
    /** Digits with the usual separators; empty is fine, since the number may be left out. */
    MobilePhoneNumber("|\\+?[0-9 ()./-]{6,20}");

    private final String regex;

    ValidationType(String regex) {
        this.regex = regex;
    }

    public String getRegex() {
        return regex;
    }
}
