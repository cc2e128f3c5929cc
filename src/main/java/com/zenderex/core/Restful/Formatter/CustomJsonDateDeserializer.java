/*
 * Turns a JSON text token holding a date wrapped in parentheses into a java.util.Date. The text
 * between "(" and ")" is read as epoch milliseconds, optionally followed by a five-character
 * signed offset that is added through the matching GMT time zone.
 */
package com.zenderex.core.Restful.Formatter;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.Date;
import java.util.TimeZone;

public class CustomJsonDateDeserializer extends JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonParser jsonParser, DeserializationContext context) throws IOException {
        Date date;

        try
        {
            String rawDate = jsonParser.getText();
            String strDate = rawDate.substring(rawDate.indexOf("(") + 1, rawDate.indexOf(")"));

            // some date come with timezone details
            int dashIndex = Math.max(strDate.lastIndexOf("-"), strDate.lastIndexOf("+"));
            // Only a sign after position 0 selects the offset branch. A value with no such sign is
            // parsed as plain milliseconds.
            if (dashIndex > 0)
            {
                // Example: "1400000000000+0200" gives longDate "1400000000000" and zone
                // "GMT+0200", whose raw offset of 7200000 ms is added; a "-0500" offset is
                // negative and so is subtracted.
                String longDate = strDate.substring(0, strDate.length() - 5);
                TimeZone timeZone = TimeZone.getTimeZone("GMT" + strDate.substring(strDate.length() - 5));

                date = new Date(Long.parseLong(longDate) + timeZone.getRawOffset());
            }
            else
            {
                date = new Date(Long.parseLong(strDate));
            }
        }
        catch(Exception e)
        {
            // Any failure, such as a missing ")" or non-numeric text, is rethrown unchecked
            // instead of as an IOException.
            throw new RuntimeException(e);
        }

        return date;
    }
}
