package com.zenderex.core.Models;

/**
 * Four authentication results, with ordinals following declaration order.
 */
public enum AuthenticationStatuses {
	LoginFailure,
	AccountLocked,
    RequiresAccountConnection,
	Success
}
