/*
 * Four named login action states with no attached values, so their ordinals follow declaration
 * order.
 */
package com.dormelor.core.Entities;

public enum LoginActions {
	None, AccountCreate, Merging, OptInConfirmation
}
