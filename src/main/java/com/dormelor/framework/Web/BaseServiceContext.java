/*
 * Holds the state a remote API service needs: token, channel id, domain, application, device and
 * cache directory. The fields are protected and there are no setters, so subclasses must assign
 * them; each getter returns its field as is, null if it was never set.
 */
package com.dormelor.framework.Web;

import com.dormelor.framework.Application;
import com.dormelor.framework.Device;
import com.dormelor.framework.Security.AuthenticationToken;

import java.io.File;

/**
 * Abstract context for remote API services
 */
public abstract class BaseServiceContext {

    protected AuthenticationToken mToken;
    protected int mChannelId;
    protected String mDomain;
    protected Application mApplication;
    protected Device mDevice;
    protected File mCacheDir;

    public AuthenticationToken getAuthToken() {
        return mToken;
    }

    public int getChannelId() {
        return mChannelId;
    }

    public String getDomain() {
        return mDomain;
    }

    public Application getApplication() {
        return mApplication;
    }

    public Device getDevice() {
        return mDevice;
    }

    public File getCacheDir() {
        return mCacheDir;
    }

}
