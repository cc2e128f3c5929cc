/*
 * Abstract base for authentication types; its one hook ignores its arguments and returns false.
 */
package com.dormelor.android.core.Security;

import com.dormelor.android.core.Models.Credentials;
import com.dormelor.android.core.Services.LoginService;

public abstract class BaseAuthentication {

    protected boolean tryUpdateDeviceSeekerInfo(Credentials credentials, LoginService loginService) {
        return false;
    }
}
