/*
 * Posts a list of ids to a service path supplied by the caller, used as given, and decodes the
 * reply into an ObservableData typed by two caller classes. A class literal cannot carry type
 * arguments, so the generic reply type is assembled at run time from Jackson JavaTypes. Transport
 * and parse errors become a FaultException inside the try block. The parsed response is then
 * checked by validateResponse, which throws for a null response or a non-Success meta type.
 */
package com.zenderex.core.Providers;

import android.util.Log;

import com.fasterxml.jackson.databind.JavaType;
import com.zenderex.core.DTOs.ResponseType;
import com.zenderex.core.DTOs.SingleResponse;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Models.ObservableData;
import com.zenderex.core.Restful.CoreRestService;
import com.zenderex.core.Restful.JsonHelper;
import com.zenderex.core.Webservices.FaultException;
import com.zenderex.network.Restful.RequestMethod;

import java.util.List;

public class DeltaProvider {
    private final String LOG_TAG = "DeltaProvider";

    public <T, I, D> ObservableData<T, I> getDeltas(Class<T> classType1, Class<I> classType2, String servicePath, List<D> ids) throws FaultException {
        final SingleResponse<ObservableData<T, I>> result;
        try {
            final CoreRestService rs = new CoreRestService(servicePath, RequestMethod.POST);
            rs.setEntity(JsonHelper.toJson(ids));
            final String jsonResponse = rs.executeWithRetry();
            Class<ObservableData> classModel1 = ObservableData.class;
            Class<SingleResponse> classModel2 = SingleResponse.class;
            // Builds ObservableData<T, I> first and then wraps it as
            // SingleResponse<ObservableData<T, I>>, because the outer type needs the inner one as
            // its argument.
            JavaType javaType1 = JsonHelper.constructParametricType(classModel1, classType1, classType2);
            JavaType javaType2 = JsonHelper.constructParametricType(classModel2, javaType1);
            result = JsonHelper.fromSingleResponseJson(javaType2, jsonResponse);
        } catch (Exception ex) {
            Logger.e(LOG_TAG, Log.getStackTraceString(ex));
            throw new FaultException(ex);
        }

        validateResponse(result);

        final ObservableData<T, I> output = result.data;
        return output;
    }

    /**
     * A response with null meta passes, so in that case data is returned unchecked. Only a meta
     * that is present with a type other than Success raises a FaultException built from that meta.
     */
    private static <T> void validateResponse(SingleResponse<T> response) throws FaultException {
        if (response == null) {
            throw new FaultException(new NullPointerException("Response object cannot be null"));
        } else if (response.meta != null) {
            if (!response.meta.type.equals(ResponseType.Success)) {
                throw new FaultException(response.meta);
            }
        }
    }
}
