/*
 * Posts user feedback as JSON and returns whether the server accepted it. An exception from
 * execute is logged and reported as false instead of being thrown.
 */
package com.zenderex.core.Providers;

import android.util.Log;

import com.zenderex.core.DTOs.SingleResponse;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Models.Feedback;
import com.zenderex.core.Restful.CoreRestService;
import com.zenderex.core.Restful.JsonHelper;
import com.zenderex.core.Restful.RestServiceFactory;
import com.zenderex.network.Restful.RequestMethod;

public class FeedbackProvider {

	private static String LOG_TAG = "FeedbackProvider";

	public boolean sendFeedback(Feedback model) {
		final String servicePath = RestServiceFactory.createPath("seeker/mobile/feedback");
		final CoreRestService rs = new CoreRestService(servicePath, RequestMethod.POST, true, true);
		final String jsonData = JsonHelper.toJson(model);
		rs.setEntity(jsonData);
		boolean output = false;
		final String jsonResponse;
		try {
			// Uses a single execute rather than executeWithRetry. Only this call sits inside the
			// try; building the request and parsing the reply happen outside it.
			jsonResponse = rs.execute();
		} catch (Exception ex) {
			Logger.e(LOG_TAG, Log.getStackTraceString(ex));
			return output;
		}
		final SingleResponse<Boolean> result = JsonHelper.fromSingleResponseJson(Boolean.class, jsonResponse);
		// Success here means data is present and meta, if any, carries no message; meta.type is not
		// consulted.
		if (result != null && result.data != null && (result.meta == null || result.meta.message == null)) {
			// The Boolean data is unboxed, so once the checks above pass the method returns
			// whatever the server sent, true or false.
			output = result.data;
		}
		return output;
	}
}
