/*
 * Turns JSON text into SingleResponse or MultipleResponse wrappers, and objects back into JSON,
 * through the shared mapper from the network JsonHelper. Every mapping call except
 * toJsonWithNoNamingStrategy first sets UpperCamelCase naming on that shared mapper, so a property
 * such as firstName is read and written as FirstName. The org.json helpers at the end read fixed
 * nested paths by hand instead.
 */
package com.zenderex.core.Restful;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.PropertyNamingStrategies.UpperCamelCaseStrategy;
import com.zenderex.core.DTOs.MultipleResponse;
import com.zenderex.core.DTOs.SingleResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper extends com.zenderex.network.Restful.JsonHelper {
    private static final String TAG = "JsonHelper";

    /**
     * Builds the generic type, for example SingleResponse<Foo> from Foo.class, so that Jackson can
     * fill the typed payload.
     */
    public static <T> SingleResponse<T> fromSingleResponseJson(Class<T> classType, String jsonResponse) {
        JavaType type = getObjMapper().getTypeFactory().constructParametricType(SingleResponse.class, classType);

        return fromSingleResponseJson(type, jsonResponse);
    }

    /**
     * Returns null when the input is null or empty, and also when parsing or mapping fails, in
     * which case the error is logged first.
     */
    public static <T> SingleResponse<T> fromSingleResponseJson(JavaType type, String jsonResponse) {
        SingleResponse<T> result = null;
        if (jsonResponse != null && jsonResponse.length() >= 1) {
            try {
                // Set before every read, so the strategy of an earlier call does not apply here.
                getObjMapper().setPropertyNamingStrategy(new UpperCamelCaseStrategy());

                result = getObjMapper().readValue(jsonResponse, type);
            } catch (JsonParseException jpe) {
                Log.e(TAG, "Exception: " + Log.getStackTraceString(jpe));

            } catch (JsonMappingException jme) {
                Log.e(TAG, "Exception: " + Log.getStackTraceString(jme));

            } catch (IOException ioe) {
                Log.e(TAG, "Exception: " + Log.getStackTraceString(ioe));
            }
        }
        return result;
    }

    /**
     * Only the two Jackson exceptions are caught and logged, returning null, so any other
     * IOException from readValue reaches the caller.
     */
    public static <T> MultipleResponse<T> fromJsonCollection(Class<T> classType, String jsonResponse) throws IOException {
        MultipleResponse<T> result = null;
        if (jsonResponse != null && jsonResponse.length() >= 1) {
            try {
                getObjMapper().setPropertyNamingStrategy(new UpperCamelCaseStrategy());

                JavaType type = getObjMapper().getTypeFactory().constructParametricType(MultipleResponse.class, classType);

                result = getObjMapper().readValue(jsonResponse, type);
            } catch (JsonParseException jpe) {
                Log.e(TAG, "Exception: " + Log.getStackTraceString(jpe));

            } catch (JsonMappingException jme) {
                Log.e(TAG, "Exception: " + Log.getStackTraceString(jme));

            }
        }

        return result;
    }

    /**
     * Changes the naming strategy on the shared mapper itself, not on a copy. On any failure the
     * error is logged and the empty string is returned.
     */
    public static <T> String toJson(T object) {
        getObjMapper().setPropertyNamingStrategy(new UpperCamelCaseStrategy());
        String jsonData = "";
        try {
            jsonData = getObjMapper().writeValueAsString(object);
        } catch (JsonMappingException jme) {
            Log.e(TAG, "Exception: " + Log.getStackTraceString(jme));

        } catch (JsonProcessingException jpe) {
            Log.e(TAG, "Exception: " + Log.getStackTraceString(jpe));

        } catch (IOException ioe) {
            Log.e(TAG, "Exception: " + Log.getStackTraceString(ioe));

        }

        return jsonData;
    }

    /**
     * Writes property names unchanged, through a copy of the mapper, so the shared mapper's
     * strategy and cached serializers stay as they are.
     */
    public static <T> String toJsonWithNoNamingStrategy(T object) throws IOException {
        String jsonData = "";
        try {
            // On failure the error is logged and the empty string is returned.
            jsonData = getObjMapper().copy().setPropertyNamingStrategy(null).writeValueAsString(object);
        } catch (JsonMappingException jme) {
            Log.e(TAG, "Exception: " + Log.getStackTraceString(jme));

        } catch (JsonProcessingException jpe) {
            Log.e(TAG, "Exception: " + Log.getStackTraceString(jpe));

        } catch (IOException ioe) {
            Log.e(TAG, "Exception: " + Log.getStackTraceString(ioe));

        }

        return jsonData;
    }

    /**
     * Gives access to the mapper's type factory, for example SingleResponse<List<Foo>> when the
     * JavaType overload is nested inside another call.
     */
    public static JavaType constructParametricType(Class<?> parent, Class<?>... child) {
        return getObjMapper().getTypeFactory().constructParametricType(parent, child);
    }

    public static JavaType constructParametricType(Class<?> parent, JavaType... child) {
        return getObjMapper().getTypeFactory().constructParametricType(parent, child);
    }

    /**
     * Reads d.Result.Items[i].Text for each item in order. A missing key, or non-JSON text, throws
     * JSONException, and an empty Items array gives an empty list.
     */
    public static List<String> getLocationArrayListFromJson(String jsonResponse) throws JSONException {

        List<String> list = new ArrayList<>();


        JSONObject jsonObjectResult = new JSONObject(jsonResponse);
        JSONObject jsonObjectD = jsonObjectResult.getJSONObject("d");
        JSONObject jsonObjectResultArray = jsonObjectD.getJSONObject("Result");
        JSONArray jsonObjectResultItems = jsonObjectResultArray.getJSONArray("Items");

        for (int item = 0; item < jsonObjectResultItems.length(); item++) {
            list.add(jsonObjectResultItems.getJSONObject(item).getString("Text"));
        }
        return list;
    }

    /**
     * Reads the integer at Data.Count. A missing key or a value that is not a number throws
     * JSONException.
     */
    public static int getMCUnReadBadgeCountFromJson(String jsonResponse) throws JSONException {

        int result;

        JSONObject jsonObject = new JSONObject(jsonResponse);
        JSONObject jsonObjectData = jsonObject.getJSONObject("Data");
        result = jsonObjectData.getInt("Count");

        return result;
    }
}
