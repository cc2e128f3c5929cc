package com.zenderex.core.Models;

/**
 * Public-field login holder that starts logged out with empty strings.
 */
public class Authentication {

	public String claimToken = "";
	public String username = "";
	public String issueInstant = "";
	public String issuer = "";
	public boolean isLoggedIn = false;
}
