/*
 * An Address that also carries an authorization id, which is 0 until set.
 */
package com.dormelor.core.Entities;

import com.dormelor.android.core.Models.Address;

public class ResumeTargetLocation extends Address {

    private int mAuthorizationId = 0;

    public int getAuthorizationId()
    {
        return mAuthorizationId;
    }


    public void setAuthorizationId(int authorizationId)
    {
        this.mAuthorizationId = authorizationId;
    }

}
