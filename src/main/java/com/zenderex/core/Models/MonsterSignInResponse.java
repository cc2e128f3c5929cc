/*
 * Holds a sign-in result; defaults are user 0, not authenticated, token unset.
 */
package com.zenderex.core.Models;

public class MonsterSignInResponse
{
	public int userId;
	public boolean isAuthenticated;
	public AuthenticationToken token;
	
	public MonsterSignInResponse()
	{
		userId = 0;
		isAuthenticated = false;
	}
}
