/*
 * Reads typed values out of ksoap2 SoapObject properties by name, with HasProperty as the guard
 * that most readers check first. Missing properties give neutral defaults: an empty string, 0, or
 * the epoch Date(0); date parse failures also fall back to Date(0). ReadBool and GetSoapObject
 * call getProperty without that guard.
 */
package com.zenderex.core.Utility;

import java.util.Date;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

@Deprecated
public class SoapHelper {
    public static final String ReadString(SoapObject obj, String name) {
        // The text anyType{} is treated as empty, the same as a missing property.
        return HasProperty(obj, name) ? (obj.getProperty(name).toString().equals("anyType{}")) ? "" : obj.getProperty(name)
                .toString() : "";
    }

    public static final int ReadInt(SoapObject obj, String name) {
        int ret = 0;

        if (HasProperty(obj, name)) {
            // parseInt throws NumberFormatException for non-numeric text, e.g. an empty element;
            // only a missing property yields 0.
            ret = Integer.parseInt(obj.getProperty(name).toString());
        }

        return ret;
    }

    public static final Date ReadDateWithMili(SoapObject obj, String name) {
        Date date = new Date(0);

        if (HasProperty(obj, name)) {
            boolean successParsingDate = false;

            try {
                // Text without the .SSS part fails this pattern and is retried with the
                // seconds-only one; if both fail, Date(0) is returned.
                date = DateHelper.dateFormatWithMili.parse(obj.getProperty(name).toString());
                successParsingDate = true;
            } catch (Exception ex) {

            }

            if (!successParsingDate) {
                try {
                    date = DateHelper.dateFormatWithoutMili.parse(obj.getProperty(name).toString());
                } catch (Exception ex2) {

                }
            }
        }

        return date;
    }

    public static final Date ReadDateWithoutMili(SoapObject obj, String name) {
        Date date = new Date(0);

        if (HasProperty(obj, name)) {
            try {
                date = DateHelper.dateFormatWithoutMili.parse(obj.getProperty(name).toString());
            } catch (Exception ex2) {

            }
        }

        return date;
    }

    public static final Boolean ReadBool(SoapObject obj, String name) {
        return Boolean.parseBoolean(obj.getProperty(name).toString());
    }

    public static final Boolean ReadBool(SoapPrimitive obj, String name) {
        // Parses the primitive's own text; anything other than "true", in any letter case, gives
        // false.
        return Boolean.parseBoolean(obj.toString());
    }


    public static final SoapObject GetSoapObject(SoapObject obj, String name) {
        SoapObject child = (SoapObject) obj.getProperty(name);
        return child;
    }

    /**
     * Any exception from getProperty, as well as a null value, counts as absent.
     */
    public static final boolean HasProperty(SoapObject obj, String name) {
        Object val = null;
        try {
            val = obj.getProperty(name);
        } catch (Exception ex) {
        }

        return val == null ? false : true;
    }

}
