/*
 * Fetches location suggestions for a typeahead from a host URL supplied by the caller, picking one
 * of two completion methods by search type. The query and country id go out as a JSON object with
 * explicit request headers. JsonHelper turns the reply into a list of strings. Failures are logged
 * and give an empty list rather than an exception.
 */
package com.zenderex.core.Providers;

import android.util.Log;

import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Restful.CoreRestService;
import com.zenderex.core.Restful.JsonHelper;
import com.zenderex.core.Restful.RestServiceFactory;
import com.zenderex.core.Utility.Enum.JobSearchTypes;
import com.zenderex.core.Webservices.FaultException;
import com.zenderex.network.Restful.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JobSearchTypeaheadProvider {
	private final String LOG_TAG = "JobSearchTypeaheadProvider";

	public List<String> getAutoCompleteJobSearchLocationResult(String url, String query, int countryID, JobSearchTypes JobSearchType) throws FaultException {
		String servicePath = "";
		List<String> result = new ArrayList<String>();
		try {

			// Only Standard uses GetLocationsCompletionList; every other JobSearchTypes value,
			// null included, falls to the other completion list.
			if (JobSearchType == JobSearchTypes.Standard) {
				servicePath = RestServiceFactory.createHttpPath("Services/Locations.asmx/GetLocationsCompletionList", url);
			} else {
				servicePath = RestServiceFactory.createHttpPath("Services/Locations.asmx/GetTrovixLocationsCompletionList", url);
			}

			final CoreRestService rs = new CoreRestService(servicePath, RequestMethod.POST, false, false);

			rs.addHeader("Accept-Language", "en-US");
			rs.addHeader("Accept", "application/json");
			rs.addHeader("X-Requested-With", "XMLHttpRequest");
			rs.addHeader("Accept-Encoding", "gzip,deflate,sdch");
			rs.addHeader("Content-Type", "application/json; charset=UTF-8");

			// The body is built with org.json rather than JsonHelper, so the keys query and
			// countryID are sent exactly as written.
			final JSONObject json = new JSONObject();
			json.put("query", query);
			json.put("countryID", countryID);

			rs.setEntity(json.toString());
			String jsonResponse = rs.execute();
			Logger.d(LOG_TAG, "JobSearchAutoComplete" + jsonResponse);
			// A null or empty reply leaves the initial empty list, so callers get an empty list
			// rather than null.
			if (jsonResponse != null && !jsonResponse.equalsIgnoreCase("")) {
				result = JsonHelper.getLocationArrayListFromJson(jsonResponse);
			}
		} catch (Exception ex) {
			// Any exception, including one from parsing, is logged and the list as last assigned
			// is returned, which is the empty list unless parsing finished.
			Logger.e(LOG_TAG, Log.getStackTraceString(ex));
		}
		return result;
	}

}
