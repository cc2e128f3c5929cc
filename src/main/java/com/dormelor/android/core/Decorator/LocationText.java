package com.dormelor.android.core.Decorator;

/**
 * Decorator for the Text class responsible for formatting location text
 *
 */
public class LocationText extends Text {
    private String mCity;
    private String mState;
    private String mPostalCode;

    /**
     * Parametrized constructor that accepts city, state and zip as parameters
     * in order to format and return location string
     *
     * @param city city part of the location string
     * @param state state part of the location string
     * @param postalCode zip part of the location string
     */
    public LocationText(String city, String state, String postalCode) {
        mCity = city;
        mState = state;
        mPostalCode = postalCode;
    }

    /**
     * Formats passed city, state and zip in order to get human readable location string.
     *
     * @return formatted location string
     */
    @Override
    public String format() {
        // City and state are preferred; the postal code is used only when the state is empty.
        // Examples: ("Austin", "TX", "78701") gives "Austin, TX". ("Austin", "", "78701") gives
        // "Austin, 78701". (null, "TX", x) gives "TX".
        StringBuilder result = new StringBuilder();

        if (mCity != null && mCity.length() > 0) {
            result.append(mCity);
        }
        // The separator is added only when the city is followed by a state or postal code.
        // So a city with no state and no postal code gives "Austin".
        if (result.length() > 0 && ((mState != null && mState.length() > 0)
                || (mPostalCode != null && mPostalCode.length() > 0))) {
            result.append(", ");
        }
        if (mState != null && mState.length() > 0) {
            result.append(mState);
        } else {
            if (mPostalCode != null && mPostalCode.length() > 0) {
                result.append(mPostalCode);
            }
        }

        return result.toString();
    }
}
