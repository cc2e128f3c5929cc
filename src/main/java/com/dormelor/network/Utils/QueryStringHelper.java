/*
 * Joins name-value pairs into a query string, encoding values as UTF-8 while appending names
 * unencoded. For the pairs a=1 and b="x y" it yields a=1&b=x+y. A null list gives an empty string,
 * and no leading question mark is ever added.
 */
package com.dormelor.network.Utils;

import com.dormelor.network.Entities.ParcelableNameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class QueryStringHelper
{
    private static final char PARAMETER_DELIMITER = '&';
    private static final char PARAMETER_EQUALS_CHAR = '=';

    public static String createQueryStringForParameters(ArrayList<ParcelableNameValuePair> parameters)
    {
        if (parameters == null)
        {
            return "";
        }
        else
        {
            StringBuilder parametersAsQueryString = new StringBuilder();
            boolean firstParameter = true;
            for (NameValuePair parameter : parameters)
            {
                // The delimiter goes before every pair except the first, so there is never a
                // trailing ampersand.
                if (!firstParameter)
                {
                    parametersAsQueryString.append(PARAMETER_DELIMITER);
                }

                try
                {
                    parametersAsQueryString.append(parameter.getName())
                            .append(PARAMETER_EQUALS_CHAR)
                            .append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
                }
                catch (UnsupportedEncodingException ex)
                {
                    // do nothing, continue
                }
                firstParameter = false;
            }
            return parametersAsQueryString.toString();
        }
    }
}
