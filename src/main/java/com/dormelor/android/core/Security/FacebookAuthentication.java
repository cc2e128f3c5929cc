/*
 * Authentication type that adds nothing, keeping the base hook's false result.
 */
package com.dormelor.android.core.Security;

public class FacebookAuthentication extends BaseAuthentication {
}
