/*
 * Sends a DeleteRecentJobSearches call to the notifications service in a non-logged-in envelope
 * and reads back a boolean result. The caller chooses between deleting every recent search for a
 * device and deleting a single search by id. SOAP faults, network errors and other failures all
 * reach the caller as FaultException. After any other failure that still produced a response body,
 * the method calls itself once with the same arguments; a per-instance counter that is never reset
 * limits this to one retry over the object's whole lifetime.
 */
package com.zenderex.core.Webservices;

import com.zenderex.core.Models.ErrorCode;
import com.zenderex.core.Utility.Enum.MobileApplicationId;
import com.zenderex.core.Utility.Enum.MobileDeviceTypeId;
import com.zenderex.core.Utility.SoapHelper;

import java.io.IOException;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

public class DeleteRecentJobSearchesRequest extends BaseRequest
{
    private static final String METHOD_NAME = "DeleteRecentJobSearches";
    private static final String BODY_NAME = METHOD_NAME + "Request";

    private static final String DEVICE_TOKEN = "DeviceToken";
    private static final String MOBILE_DEVICE_TYPE_ID = "MobileDeviceTypeId";
    private static final String SHOULD_DELETE_ALL = "ShouldDeleteAll";
    private static final String NOTIFICATION_APPLICATION_ID = "NotificationApplicationID";
    private static final String RECENT_SEARCH_ID = "RecentSearchId";
    /**
     * Starts with a tab character; the tab is part of the name handed to SoapHelper.ReadBool.
     */
    private static final String RETURN_VALUE = '\t' + "ReturnValue";

    /**
     * Incremented only on the retry path and never reset, so an instance retries at most once in
     * total, not once per call.
     */
    private int tokenClaimCounter = 0;

    public DeleteRecentJobSearchesRequest()
    {
        super("/Seeker/Mobile/Notifications");
    }

    public boolean DeleteRecentSearch(String deviceToken,
                                      int recentSearchId,
                                      boolean shouldDeleteAll,
                                      MobileDeviceTypeId mobileDeviceTypeId,
                                      MobileApplicationId mobileApplicationId)
            throws FaultException
    {
        SoapObject request = CreateSoapObject(BODY_NAME);
        this.AddPropertyInfo(request, DEVICE_TOKEN, deviceToken);
        this.AddPropertyInfo(request, MOBILE_DEVICE_TYPE_ID, mobileDeviceTypeId.getValue());
        this.AddPropertyInfo(request, SHOULD_DELETE_ALL, shouldDeleteAll);
        this.AddPropertyInfo(request, NOTIFICATION_APPLICATION_ID, mobileApplicationId.getValue());

        // When shouldDeleteAll is true, RecentSearchId is left out of the body and recentSearchId
        // is ignored.
        if (!shouldDeleteAll)
        {
            this.AddPropertyInfo(request, RECENT_SEARCH_ID, recentSearchId);
        }

        SoapSerializationEnvelope envelope = this.CreateNonLoggedInEnvelope(request);
        boolean returnValue = false;
        // A new transport is created for each call, using the URL built from the current target
        // host.
        AndroidHttpTransport aht = new AndroidHttpTransport(this.GetURL());

        try
        {
            aht.call(GetSoapAction(METHOD_NAME), envelope);
            // A response that is not a SoapPrimitive fails the cast and is handled by the generic
            // catch below.
            SoapPrimitive respBodyData = (SoapPrimitive) envelope.getResponse();
            returnValue = SoapHelper.ReadBool(respBodyData, RETURN_VALUE);
        }
        catch (SoapFault e)
        {
            // SOAP faults are wrapped at once and never retried.
            throw new FaultException(e);
        }
        catch (IOException e)
        {
            // SSLException is a subclass of IOException, so it also ends up here as
            // GenericNetwork; the original exception is not kept.
            FaultException fe = new FaultException(ErrorCode.GenericNetwork);
            throw fe;
        }
        catch (Exception e)
        {
            // A null bodyIn means no response was parsed, so the exception is thrown with no
            // retry.
            if (envelope.bodyIn == null)
            {
                FaultException fe = new FaultException(e);
                throw fe;
            }

            FaultException fe = new FaultException(e);
            // First failure with a parsed body: retry recursively with the same arguments and
            // return that call's result; a later failure on this instance throws.
            if (tokenClaimCounter == 0)
            {
                tokenClaimCounter++;

                returnValue = DeleteRecentSearch(deviceToken,
                        recentSearchId,
                        shouldDeleteAll,
                        mobileDeviceTypeId,
                        mobileApplicationId);
            }
            else
            {
                // block recursive loop
                throw fe;
            }
        }

        return returnValue;
    }
}
