package com.dormelor.android.core.Security;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.dormelor.framework.Security.AuthenticationToken;
import com.dormelor.framework.Web.MicrosoftJsonDateDeserializer;

import java.util.Date;

/**
 * The token a login returns; its claim token and issue date go into the headers of later calls.
 */
public class MonsterAuthToken implements AuthenticationToken {

    private String claimToken;
    @JsonDeserialize(using = MicrosoftJsonDateDeserializer.class)
    private Date dateIssued = new Date(0);
    private int userId;
    @JsonProperty("Issuer")
    private String tokenIssuer;
    private boolean isExpired;

    @Override
    public String getClaimToken() {
        return claimToken;
    }

    /**
     * A token is valid while it has a claim token and has not expired.
     */
    @Override
    public boolean isValid() {
        return claimToken != null && claimToken.length() > 0 && !isExpired;
    }

    @Override
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String getTokenIssuer() {
        return tokenIssuer;
    }

    @Override
    public boolean getIsExpired() {
        return isExpired;
    }

    @Override
    public Date getDateIssued() {
        return dateIssued;
    }
}
