/*
 * Result of a sign-in, holding the authentication flag, the token, the user id and the username
 * and password used.
 */
package com.dormelor.android.core.Models;

import com.dormelor.android.core.Security.MonsterAuthToken;

public class MonsterSignInResponse {

    private MonsterAuthToken mToken;

    private int mUserId = 0;

    private String mUsername = "";

    /**
     * Defaults to an empty string, as does the username.
     */
    private String mPassword = "";

    private boolean mIsAuthenticated = false;

    public boolean isAuthenticated(){
        return mIsAuthenticated;
    }

    public void setIsAuthenticated(boolean isAuthenticated){
        mIsAuthenticated = isAuthenticated;
    }

    public MonsterAuthToken getToken() {
        return mToken;
    }

    public void setToken(MonsterAuthToken token) {
        mToken = token;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    /**
     * Also writes the id into the token when one is present, so set the token first; a token set
     * afterwards does not receive this id.
     */
    public void setUserId(int userId) {
        mUserId = userId;
        if (mToken != null) {
            mToken.setUserId(userId);
        }
    }

    public int getUserId() {
        return mUserId;
    }

    /**
     * A null credential leaves the stored username and password unchanged.
     */
    public void setCredential(Credentials credential) {
        if (credential != null) {
            mUsername = credential.getUsername();
            mPassword = credential.getPassword();
        }
    }
}
