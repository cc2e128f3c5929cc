/*
 * Maps an integer JSON value to a PositionLocationTypes constant through that enum's
 * getPositionLocationType lookup.
 */
package com.zenderex.core.Restful.Formatter;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.zenderex.core.Utility.Enum.PositionLocationTypes;

import java.io.IOException;

public class CustomJsonLocationTypeDeserializer extends JsonDeserializer<PositionLocationTypes> {
    @Override
    public PositionLocationTypes deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        // getIntValue reads the current token as an int; the result for an unknown code is
        // whatever the lookup returns.
        return com.zenderex.core.Utility.Enum.PositionLocationTypes.getPositionLocationType(jsonParser.getIntValue());
    }
}
