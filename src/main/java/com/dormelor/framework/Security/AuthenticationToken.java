/*
 * Contract for an authentication claim token with its validity, expiry, issuer, user id and issue
 * date.
 */
package com.dormelor.framework.Security;

import java.util.Date;

public interface AuthenticationToken {
    public String getClaimToken();
    public boolean isValid();
    public int getUserId();
    public String getTokenIssuer();
    public boolean getIsExpired();
    public Date getDateIssued();
}
