/*
 * Wraps the cover-letter endpoints for the current seeker: create, read the body, delete and
 * update. Each method builds a path with RestServiceFactory.createPath, sends it through a fresh
 * CoreRestService and logs the raw JSON at debug level. It then parses the reply with
 * JsonHelper.fromSingleResponseJson, and the resulting data and meta decide the return value. The
 * log tag is the only state shared between calls. Any exception, including one raised while
 * parsing, is logged and rethrown as a FaultException.
 */
package com.zenderex.core.Providers;

import android.util.Log;

import com.zenderex.core.DTOs.ResponseType;
import com.zenderex.core.DTOs.SingleResponse;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Models.CoverLetter;
import com.zenderex.core.Models.CoverLetterBody;
import com.zenderex.core.Restful.CoreRestService;
import com.zenderex.core.Restful.JsonHelper;
import com.zenderex.core.Restful.RestServiceFactory;
import com.zenderex.core.Webservices.FaultException;
import com.zenderex.network.Restful.RequestMethod;

public class CoverLetterProvider {

    private final String LOG_TAG = "CoverLetterProvider";

    public int createCoverLetter(CoverLetter model) throws FaultException {
        try {
            final String servicePath = RestServiceFactory.createPath("seeker/mobile/me/coverletters/new");
            final CoreRestService rs = new CoreRestService(servicePath, RequestMethod.POST, true, true);
            final String jsonData = JsonHelper.toJson(model);
            rs.setEntity(jsonData);
            final String jsonResponse = rs.executeWithRetry();
            Logger.d(LOG_TAG, "CoverLetter" + jsonData);
            Logger.d(LOG_TAG, "createCoverLetter" + jsonResponse);
            SingleResponse<Integer> result = JsonHelper.fromSingleResponseJson(int.class, jsonResponse);

            int returnVal = 0;
            // A meta message of MaximumReached, compared without regard to case, is checked before
            // type or data. It turns the result into -1, so callers can tell a limit from a plain
            // failure, which gives 0. For example, a reply with data 42 and message maximumreached
            // still returns -1.
            if (result != null && result.meta != null && result.meta.message != null && result.meta.message.equalsIgnoreCase("MaximumReached")) {
                returnVal = -1;
            } else {
                // Otherwise the new id is returned only when data is non-null, non-zero and the
                // meta type is Success. Null data, a zero id or any other type all give 0.
                returnVal = (result != null && result.data != null && result.data != 0 && result.meta.type.equals(ResponseType.Success))
                        ? result.data : 0;
            }
            return returnVal;
        } catch (Exception ex) {
            Logger.e(LOG_TAG, Log.getStackTraceString(ex));
            throw new FaultException(ex);
        }
    }

    /**
     * Fetches the stored text of one cover letter by id. Returns null, rather than throwing, when
     * the reply is empty, carries no data or has a type other than Success.
     */
    public String getCoverLetterBody(int letterID) throws FaultException {
        try {
            final String servicePath = RestServiceFactory.createPath("seeker/mobile/me/coverletters/%s/body", letterID);
            final CoreRestService rs = new CoreRestService(servicePath, RequestMethod.GET, true, true);
            final String jsonResponse = rs.executeWithRetry();
            Logger.d(LOG_TAG, "getCoverLetterBody" + jsonResponse);
            SingleResponse<CoverLetterBody> result = JsonHelper.fromSingleResponseJson(CoverLetterBody.class, jsonResponse);
            String body = (result != null && result.data != null && result.meta.type.equals(ResponseType.Success)) ? result.data.Body : null;
            return body;
        } catch (Exception ex) {
            Logger.e(LOG_TAG, Log.getStackTraceString(ex));
            throw new FaultException(ex);
        }
    }


    public boolean deleteCoverLetter(int coverLetterId) throws FaultException {
        try {
            final String servicePath = RestServiceFactory.createPath("seeker/mobile/me/coverletters/%s", coverLetterId);
            final CoreRestService rs = new CoreRestService(servicePath, RequestMethod.DELETE, true, true);
            final String jsonResponse = rs.executeWithRetry();
            Logger.d(LOG_TAG, "deleteCoverLetter" + jsonResponse);
            SingleResponse<Boolean> result = JsonHelper.fromSingleResponseJson(boolean.class, jsonResponse);

            // A deletion counts only when data is true and the meta type is Success. The Boolean
            // is unboxed into the primitive result.
            boolean isDeleted = (result != null && result.data && result.meta.type.equals(ResponseType.Success)) ? new Boolean(result.data) : false;
            return isDeleted;
        } catch (Exception ex) {
            Logger.e(LOG_TAG, Log.getStackTraceString(ex));
            throw new FaultException(ex);
        }
    }

    public boolean updateCoverLetter(CoverLetter model) throws FaultException {
        try {
            // The model's own id selects which letter the PUT targets. The whole model, id
            // included, is also sent as the JSON body.
            final String servicePath = RestServiceFactory.createPath("seeker/mobile/me/coverletters/%s", model.getId());
            final CoreRestService rs = new CoreRestService(servicePath, RequestMethod.PUT, true, true);
            final String jsonData = JsonHelper.toJson(model);
            rs.setEntity(jsonData);
            final String jsonResponse = rs.executeWithRetry();
            Logger.d(LOG_TAG, "coverLetter.id," + model.getId() + " Request Json:" + jsonData);
            Logger.d(LOG_TAG, "updateCoverLetter" + jsonResponse);
            SingleResponse<Boolean> result = JsonHelper.fromSingleResponseJson(boolean.class, jsonResponse);

            // Uses the same rule as deleteCoverLetter: true only when data is true and the type is
            // Success.
            boolean isUpdated = (result != null && result.data && result.meta.type.equals(ResponseType.Success)) ? new Boolean(result.data) : false;
            return isUpdated;
        } catch (Exception ex) {
            Logger.e(LOG_TAG, Log.getStackTraceString(ex));
            throw new FaultException(ex);
        }
    }
}
