/*
 * Converts objects to and from JSON through one Jackson ObjectMapper that is built lazily and then
 * shared. Both directions swallow IO failures: toJson then returns an empty string and fromJson
 * returns null, so callers must check the result rather than catch exceptions.
 */
package com.dormelor.network.Utils;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;

public class JsonConverter
{
    private static final String TAG = JsonConverter.class.getSimpleName();

    protected static ObjectMapper mObjMapper;

    protected static ObjectMapper getObjMapper()
    {
        // Built on first use by either conversion method and reused afterwards; subclasses can
        // also reach it through the protected field.
        if (mObjMapper == null)
        {
            mObjMapper = new ObjectMapper();

            // Objects with no serializable properties become {} instead of failing.
            mObjMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS,
                                 false);
            // Writes enum values using enum index not string value
            mObjMapper.configure(SerializationFeature.WRITE_ENUMS_USING_INDEX,
                                 true);
            // Unknown JSON properties are ignored, so extra fields in a response don't make
            // parsing fail.
            mObjMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
                                 false);

            // Properties whose value is null are left out of the output entirely.
            mObjMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        }
        return mObjMapper;
    }

    public static <T extends Object> String toJson(T object)
    {
        String jsonData = "";
        try
        {
            jsonData = getObjMapper().writeValueAsString(object);
        }
        catch (IOException e)
        {
            Log.e(TAG, "Exception: " + Log.getStackTraceString(e));
        }
        return jsonData;
    }

    public static <T extends Object> T fromJson(Class<T> classType,
                                                String jsonResponse)
    {
        // Builds the JavaType from a plain Class, so generic type parameters of the target are not
        // captured.
        JavaType type = getObjMapper().getTypeFactory().constructType(classType);

        T jsonResult = null;
        try
        {
            jsonResult = getObjMapper().readValue(jsonResponse, type);
        }
        catch (IOException e)
        {
            Log.e(TAG, "Exception: " + Log.getStackTraceString(e));
        }
        return jsonResult;
    }
}
