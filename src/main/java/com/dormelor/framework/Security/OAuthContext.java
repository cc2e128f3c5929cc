/*
 * Contract supplying an OAuth client id, client secret and requested scopes.
 */
package com.dormelor.framework.Security;

public interface OAuthContext {
    public String getClientId();
    public String getClientSecret();
    public String[] getScopes();
}
