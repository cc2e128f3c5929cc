/*
 * Converts objects to and from JSON through one shared Jackson ObjectMapper, created and
 * configured on first use. Failures are logged, not thrown: toJson then returns an empty string
 * and fromJson returns null.
 */
package com.zenderex.network.Restful;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;

public class JsonHelper
{
    private static final String TAG = "JsonHelper";

    /**
     * Static and protected, so one configured mapper is shared by this class and its subclasses.
     */
    protected static ObjectMapper mObjMapper = null;

    protected static ObjectMapper getObjMapper()
    {
        if (mObjMapper == null)
        {
        	mObjMapper = new ObjectMapper();
 	    	// Objects with no serializable properties become "{}" instead of raising an error.
 	    	mObjMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
 	    	// Enums are written by ordinal, not name: RequestMethod.POST becomes 1 (its ordinal),
 	    	// not 2 (its getValue).
 	    	mObjMapper.configure(SerializationFeature.WRITE_ENUMS_USING_INDEX, true);
 	    	// JSON fields with no matching property are skipped, so extra server fields do not
 	    	// fail parsing.
 	    	mObjMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
 	    	// Null-valued properties are left out of the output completely.
 	    	mObjMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        }

        return mObjMapper;
    }

    public static <T> String toJson(T object)
    {
        String jsonData = "";

        try
        {
            jsonData = getObjMapper().writeValueAsString(object);
        }
        catch (IOException e)
        {
            // On failure the caller gets "" and the error goes only to the log.
            Log.e(TAG, "Exception: " + Log.getStackTraceString(e));
        }

        return jsonData;
    }

    public static <T> T fromJson(Class<T> classType, String jsonResponse)
    {
        // Builds a Jackson type from the plain class; generic type parameters of the class are not
        // captured.
        JavaType type = getObjMapper().getTypeFactory().constructType(classType);

        T jsonResult = null;

        try
        {
            jsonResult = getObjMapper().readValue(jsonResponse, type);
        }
        catch (IOException e)
        {
            // Malformed JSON or a type mismatch leaves jsonResult null, so callers must check for
            // null.
            Log.e(TAG, "Exception: " + Log.getStackTraceString(e));
        }

        return jsonResult;
    }
}
