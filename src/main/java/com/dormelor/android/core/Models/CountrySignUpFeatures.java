/*
 * Per-country sign-up options, read from the JSON keys AdditionalFeatures and CountryId into
 * public fields; the list stays null when its key is absent.
 */
package com.dormelor.android.core.Models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class CountrySignUpFeatures implements Serializable{
    private static final long serialVersionUID = 3505730254151780847L;
    @JsonProperty(value = "AdditionalFeatures")
    public List<CreateAccountFeatures> additionalFeatures;
    @JsonProperty(value = "CountryId")
    public int countryId;
}
