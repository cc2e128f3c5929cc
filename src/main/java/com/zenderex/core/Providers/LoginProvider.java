/*
 * Sends credentials or a Facebook user to the authentication endpoints and hands back the raw JSON
 * reply unparsed, leaving its meaning to the caller. authenticate and the one-argument login wait
 * on execute. The Context and Handler overload starts executeAsync and returns at once, so any
 * result must reach the caller through the Handler and Context given to CoreRestService. Every
 * method logs an exception and rethrows it as FaultException.
 */
package com.zenderex.core.Providers;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Models.Credentials;
import com.zenderex.core.Models.FacebookUser;
import com.zenderex.core.Restful.CoreRestService;
import com.zenderex.core.Restful.JsonHelper;
import com.zenderex.core.Restful.RestServiceFactory;
import com.zenderex.core.Webservices.FaultException;
import com.zenderex.network.Restful.RequestMethod;

public final class LoginProvider {

    private final String LOG_TAG = "LoginProvider";

    /**
     * Returns the reply body exactly as received, with no SingleResponse parsing and no success
     * check.
     */
    public String authenticate(Credentials model) throws FaultException {

        try {
            final String servicePath = RestServiceFactory.createPath("authentication");
            final CoreRestService rs = new CoreRestService(servicePath, RequestMethod.POST);
            final String jsonData = JsonHelper.toJson(model);
            rs.setEntity(jsonData);
            final String jsonResponse = rs.execute();
            return jsonResponse;
        } catch (Exception ex) {
            Logger.e(LOG_TAG, Log.getStackTraceString(ex));
            throw new FaultException(ex);
        }

    }

    public void login(Context ctx, Handler mHandler, FacebookUser model) throws FaultException {
        try {
            final String servicePath = RestServiceFactory.createPath("authentication/facebook");
            final CoreRestService rs = new CoreRestService(mHandler, ctx, servicePath, RequestMethod.POST);
            // The two login overloads serialise the same model through different JsonHelper
            // methods, so a change to one path does not carry over to the other.
            final String jsonData = JsonHelper.toJsonWithNoNamingStrategy(model);
            rs.setEntity(jsonData);
            rs.executeAsync();
            return;
        } catch (Exception ex) {
            Logger.e(LOG_TAG, Log.getStackTraceString(ex));
            throw new FaultException(ex);
        }
    }

    /**
     * A blocking counterpart of the Handler overload that returns the reply body directly,
     * serialising with toJson instead.
     */
    public String login(FacebookUser model) throws FaultException {
        try {
            final String servicePath = RestServiceFactory.createPath("authentication/facebook");
            final CoreRestService rs = new CoreRestService(servicePath, RequestMethod.POST);
            final String jsonData = JsonHelper.toJson(model);
            rs.setEntity(jsonData);
            final String jsonResponse = rs.execute();
            return jsonResponse;
        } catch (Exception ex) {
            Logger.e(LOG_TAG, Log.getStackTraceString(ex));
            throw new FaultException(ex);
        }
    }
}
