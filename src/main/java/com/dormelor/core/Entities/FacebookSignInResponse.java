/*
 * Plain holder for a sign-in result: an authentication flag, a token, a required action and an
 * error message.
 */
package com.dormelor.core.Entities;

import com.dormelor.android.core.Security.MonsterAuthToken;

public class FacebookSignInResponse {
	public boolean isAuthenticated = false;
	public MonsterAuthToken monsterToken;
	public String requiredAction = "";
	public String errorMessage = "";
}
