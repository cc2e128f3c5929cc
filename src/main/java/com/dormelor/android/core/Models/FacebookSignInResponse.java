/*
 * A sign-in result read from JSON: an authentication flag, a required action and an error message.
 * The token is read from its own annotated key and stays null when that key is missing.
 */
package com.dormelor.android.core.Models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dormelor.android.core.Security.MonsterAuthToken;

public class FacebookSignInResponse {

	public boolean isAuthenticated = false;
	public String requiredAction = "";
	public String errorMessage = "";
	
	@JsonProperty("MonsterToken")
	private MonsterAuthToken mMonsterToken;
	
	public MonsterAuthToken getAuthenticationToken() {
		return mMonsterToken;
	}

	public void setAuthenticationToken(MonsterAuthToken monsterToken) {
		this.mMonsterToken = monsterToken;
	}
}
