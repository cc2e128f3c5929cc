package com.dormelor.framework.Utils;

public class IntegerHelper {

    /**
     * @return the number the text holds, or null when it holds none
     */
    public static Integer parse(String value) {
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException ex) {
            return null;
        }
    }
}
