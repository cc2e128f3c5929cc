package com.dormelor.framework.Web;

import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.Date;
import java.util.TimeZone;

/**
 * Deserializier for Microsoft date
 */
public class MicrosoftJsonDateDeserializer extends JsonDeserializer<Date> {

    @Override
    public Date deserialize(com.fasterxml.jackson.core.JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        Date d;
        try {
            String date = jsonParser.getText();
            String strDate = date.substring(date.indexOf("(") + 1, date.indexOf(")"));

            // Use part index of sign before hours:minutes to help specify time zone id
            int sign = Math.max(strDate.lastIndexOf("-"), strDate.lastIndexOf("+"));

            // GMT-0500 or GMT+0500 time zone specified
            if (sign > 0) {
                //extract time, without added time zone
                String time = strDate.substring(0, strDate.length() - 5);

                // Specifies the GMT-0500 or GMT+0500 time zone. Adjust time based on this.
                TimeZone tz = TimeZone.getTimeZone("GMT" + strDate.substring(strDate.length() - 5));
                d = new Date(Long.parseLong(time) + tz.getRawOffset());
            } else {
                // No time zone specified
                d = new Date(Long.parseLong(strDate));
            }
        } catch (Exception ex) {
            throw new IOException("Unable to parse Microsoft date", ex);
        }
        return d;
    }

}
