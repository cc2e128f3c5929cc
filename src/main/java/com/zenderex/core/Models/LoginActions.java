/*
 * Four named states compared by identity; no numeric values are attached.
 */
package com.zenderex.core.Models;

public enum LoginActions
{
    None,
    AccountCreate,
    Merging,
    OptInConfirmation;

}
