/*
 * Serializable pairing of a country id with its extra sign-up features; the list starts null.
 */
package com.zenderex.core.Models;

import java.io.Serializable;
import java.util.List;

public class CountrySignUpFeatures implements Serializable {
    private static final long serialVersionUID = 3505730254151780847L;
    public List<com.zenderex.core.Utility.Enum.CreateAccountFeatures> additionalFeatures;
    public int countryId;
}
