/*
 * Holds a token, an authenticated flag that defaults to false, and an action string.
 */
package com.zenderex.core.Models;

public class FacebookSignInResponse 
{
	public AuthenticationToken monsterToken;
	
	
	public boolean isAuthenticated = false;
	
	public String requiredAction = "";
}
