/*
 * Extra sign-up fields, listed per country in CountrySignUpFeatures.
 */
package com.dormelor.android.core.Models;

public enum CreateAccountFeatures {
    None,
    MiddleName,
    RegionName,
    CityName,
    PrivacyOptIn,
    PhoneNumber
}
