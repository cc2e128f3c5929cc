/*
 * Holds the OAuth client id and secret as one shared instance: initContext checks both values and
 * builds it, and getInstance then hands it out.
 */
package com.dormelor.cloud;

import com.dormelor.framework.Security.OAuthContext;

public class DropboxOAuthContext implements OAuthContext {

    private static DropboxOAuthContext sInstance;
    private String mClientId;
    private String mClientSecret;

    private DropboxOAuthContext(String aClientId, String aClientSecret){

        mClientId = aClientId;
        mClientSecret = aClientSecret;
    }

    /**
     * Each call builds a new instance and replaces the shared one. A null or empty id or secret
     * throws first, which leaves the old instance in place.
     */
    public static DropboxOAuthContext initContext(String aClientId, String aClientSecret) {

        if(aClientId == null || aClientId.length() < 1){

            throw new IllegalArgumentException("Missing Cliend Id");
        }

        if(aClientSecret == null || aClientSecret.length() < 1){
            throw new IllegalArgumentException("Missing Client Secret");
        }

        sInstance = new DropboxOAuthContext(aClientId, aClientSecret);

        return sInstance;
    }

    /**
     * Returns null until initContext has succeeded once.
     */
    public static DropboxOAuthContext getInstance() {
        return sInstance;
    }

    @Override
    public String getClientId() {
        return mClientId;
    }

    @Override
    public String getClientSecret() {
        return mClientSecret;
    }

    @Override
    public String[] getScopes() {
        return null;
    }
}
