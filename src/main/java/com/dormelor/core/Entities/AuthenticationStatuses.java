/*
 * Possible outcomes of a login attempt, ending with Success.
 */
package com.dormelor.core.Entities;

public enum AuthenticationStatuses 
{ 
	LoginFailure, AccountLocked, RequiresAccountConnection, Success;
}
