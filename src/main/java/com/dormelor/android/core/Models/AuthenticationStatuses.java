package com.dormelor.android.core.Models;

/**
 * Defines the statuses that could potentially be returned from an authentication call.
 */
public enum AuthenticationStatuses {
    /**
     * Declaration order fixes each ordinal; insert new values at the end.
     */
    UnknownFailure,
    LoginFailure,
    AccountLocked,
    RequiresAccountConnection,
    Success,
}
