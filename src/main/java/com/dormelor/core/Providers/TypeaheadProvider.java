package com.dormelor.core.Providers;

import com.dormelor.android.core.Models.JobSearchTypes;
import com.dormelor.core.Factories.RestServiceFactory;
import com.dormelor.core.JsonHelper;
import com.dormelor.core.Services.MonsterRestClient;
import com.dormelor.network.Entities.RawResponse;
import com.dormelor.network.Entities.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <p>This is a provider class that includes methods that do the work for typeahead</p>
 * <p>At this moment, this class only provides a locations getter</p>
 */
public class TypeaheadProvider {

    /**
     * Gets a collection of locations
     *
     * @param domain     The domain name
     * @param query      An incomplete location the user has entered so far
     * @param countryId  The user selected locale countryID
     * @param expansions The search type; Standard uses the normal location completion list,
     *                   any other type uses the Trovix location completion list.
     * @return A collection of location strings
     */
    public List<String> getLocations(String domain, String query, int countryId, JobSearchTypes expansions) throws Exception {
        // Starts empty, but a received body replaces it with whatever the JSON helper returns.
        List<String> result = new ArrayList<String>();

        String resource;
        // Compared by identity; a null search type takes the Trovix branch.
        if(expansions == JobSearchTypes.Standard) {
            resource = RestServiceFactory.createHttpPath("Services/Locations.asmx/GetLocationsCompletionList", domain);
        }
        else {
            //Non-standard searches use the Trovix location completion list.
            resource = RestServiceFactory.createHttpPath("Services/Locations.asmx/GetTrovixLocationsCompletionList", domain);
        }
        MonsterRestClient client = new MonsterRestClient(resource, RequestMethod.POST, false);
        client.addHeader("Accept-Language", "en-US");
        client.addHeader("Accept", "application/json");
        client.addHeader("X-Requested-With", "XMLHttpRequest");
        client.addHeader("Content-Type", "application/json; charset=UTF-8");

        // For example, query "Bos" and countryId 1 give the body {"query":"Bos","countryID":1}.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("query", query);
        // The key is spelled countryID. org.json drops the query key when query is null.
        jsonObject.put("countryID", countryId);

        client.setEntity(jsonObject.toString());

        RawResponse response = client.execute();
        if (response != null && response.getResult() != null && response.getResult().length() >= 0) {

            result = JsonHelper.getLocationArrayListFromJson(response.getResult());
        }

        return result;
    }
}
