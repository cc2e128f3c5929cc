package com.dormelor.android.core.Web;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.dormelor.android.core.Models.PositionLocationTypes;

import java.io.IOException;

/**
 * A Jackson Deserializer implementation for handling the deserialization of the
 * PositionLocationTypes enumeration values from their integer ids.
 */
public class CustomJsonLocationTypeDeserializer extends JsonDeserializer<PositionLocationTypes> {
    @Override
    public PositionLocationTypes deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        // Reads the current token as an int. The mapping from id to enum value lives in
        // PositionLocationTypes.getPositionLocationType.
        int v = jp.getIntValue();
        //return location type from ID
        return PositionLocationTypes.getPositionLocationType(v);
    }
}
