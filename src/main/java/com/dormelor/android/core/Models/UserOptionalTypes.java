/*
 * Flags stored in User.optionalItems; User tests two of them.
 */
package com.dormelor.android.core.Models;

public enum UserOptionalTypes {
    None, NeedsOptInReview, ShouldReviewToUAndPP
}
