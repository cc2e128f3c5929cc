/*
 * Converts JSON to and from the generic SingleResponse and MultipleResponse wrappers through the
 * Jackson mapper that getObjMapper returns, and reads two fixed paths out of raw JSON with
 * org.json. The read methods and toJson set an UpperCamelCase naming strategy on that mapper
 * before use. Most Jackson errors are logged and returned as null or an empty string, while the
 * two org.json readers throw JSONException.
 */
package com.dormelor.core;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.dormelor.core.DTOs.MultipleResponse;
import com.dormelor.core.DTOs.SingleResponse;
import com.dormelor.framework.Log.Logger;
import com.fasterxml.jackson.databind.PropertyNamingStrategies.UpperCamelCaseStrategy;
import com.dormelor.network.Utils.JsonConverter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper extends JsonConverter{

    private static final String LOG_TAG = JsonHelper.class.getSimpleName();

    /**
     * Builds the type SingleResponse<aClass> first, so Jackson knows the element type that erasure
     * would otherwise hide, then passes it to the JavaType overload.
     */
    public static <T> SingleResponse<T> fromSingleResponseJson(Class<T> aClass, String aJsonResponse) {

       JavaType theJavaType = getObjMapper().getTypeFactory()
                .constructParametricType(SingleResponse.class, aClass);
        return fromSingleResponseJson(theJavaType ,aJsonResponse);
    }

    public static <T> SingleResponse<T> fromSingleResponseJson(JavaType aJavaType, String aJsonResponse) {

        SingleResponse<T> theResponse = null;

        // Null or empty input skips parsing and returns null.
        if (aJsonResponse != null && aJsonResponse.length() >= 1) {

            // Set before each read so that the strategy of an earlier call does not apply here.
            getObjMapper().setPropertyNamingStrategy(new UpperCamelCaseStrategy());

            try {

                // Any IOException, including parse and mapping errors, is logged and gives null,
                // so a null result does not tell empty input apart from bad JSON.
                theResponse = getObjMapper().readValue(aJsonResponse, aJavaType);

            } catch (IOException e) {

                Logger.e(LOG_TAG, "WS", e);
            }
        }

        return theResponse;
    }

    /**
     * Null or empty input gives null. Only parse and mapping errors are caught and logged; any
     * other IOException from readValue reaches the caller.
     */
    public static <T> MultipleResponse<T> fromJsonCollection(Class<T> aClass, String aJsonResponse)
            throws IOException {

        MultipleResponse<T> theResult = null;
        if (aJsonResponse != null && aJsonResponse.length() >= 1) {
            try {

                getObjMapper().setPropertyNamingStrategy(new UpperCamelCaseStrategy());
                JavaType theJavaType = getObjMapper().getTypeFactory()
                        .constructParametricType(MultipleResponse.class, aClass);
                theResult = getObjMapper().readValue(aJsonResponse, theJavaType);

            } catch (JsonParseException | JsonMappingException ex) {

                Logger.e(LOG_TAG, "WS", ex);
            }

        }
        return theResult;
    }

    /**
     * Writes property names through the UpperCamelCase naming strategy. Returns "" if serialization
     * fails.
     */
    public static <T> String toJson(T aObject) {

        getObjMapper().setPropertyNamingStrategy(new UpperCamelCaseStrategy());
        String theResult = "";
        try {
            theResult = getObjMapper().writeValueAsString(aObject);
        } catch (JsonProcessingException jpe) {
            Logger.e(LOG_TAG, "WS", jpe);

        }
        return theResult;
    }

    /**
     * Writes property names as Jackson derives them, through a copy of the mapper, so the shared
     * mapper's strategy and cached serializers stay as they are.
     */
    public static <T> String toJsonWithNoNamingStrategy(T aObject)
            throws IOException {
        String theResult = "";
        try {
            theResult = getObjMapper().copy().setPropertyNamingStrategy(null).writeValueAsString(aObject);
        } catch (JsonProcessingException jpe) {
            Logger.e(LOG_TAG, "WS", jpe);

        }
        return theResult;
    }

    /**
     * Builds a generic type from raw classes; for example, List.class with Foo.class gives
     * List<Foo>, ready for fromSingleResponseJson(JavaType, String).
     */
    public static JavaType constructParametricType(Class<?> aClass, Class<?>... parameterClasses){

        return getObjMapper().getTypeFactory()
                .constructParametricType( aClass, parameterClasses);

    }

    /**
     * Takes JavaTypes that are already built as parameters, so types can nest; for example,
     * SingleResponse.class with the List<Foo> type gives SingleResponse<List<Foo>>.
     */
    public static JavaType constructParametricType(Class<?> aClass, JavaType... parameterTypes){

        return getObjMapper().getTypeFactory()
                .constructParametricType(aClass, parameterTypes);

    }

    public static List<String> getLocationArrayListFromJson(String aJson) throws JSONException {
        List<String> theListStrings = new ArrayList<String>();
        // Walks d, then Result, then the Items array. Any missing key or wrong type throws
        // JSONException, and an empty Items array gives an empty list.
        JSONArray jsonObjectResultItems = new JSONObject(aJson).getJSONObject("d").getJSONObject("Result").getJSONArray("Items");
        for (int i = 0; i < jsonObjectResultItems.length(); i++) {
            // Keeps only the Text string of each item, in array order.
            theListStrings.add(jsonObjectResultItems.getJSONObject(i).getString("Text"));
        }
        return theListStrings;
    }

    public static int getMCUnReadBadgeCountFromJson(String aJson) throws JSONException {
        // Reads Data.Count as an int, so {"Data":{"Count":3}} gives 3. A missing key throws
        // JSONException.
        return new JSONObject(aJson).getJSONObject("Data").getInt("Count");
    }

}
