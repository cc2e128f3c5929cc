/*
 * Builds a display string such as "Springfield, IL" from the city and state, using the postal code
 * only when the state is null or empty.
 */
package com.dormelor.core.Entities;

public class Location {
	public static String getFormatedLocation(String city, String state, String postalCode){
		String location = "";
		
		if(city != null && city.length() > 0){
			location += city;
		}
		
		// Adds a comma only when a city comes before a state or postal code. With no city and
		// postal code 02110, the result is just 02110.
		if(location.length() > 0 && ((state != null && state.length() > 0) || (postalCode != null && postalCode.length() > 0))) {
			location += ", ";
		}
		
		if (state != null && state.length() > 0) {
			location += state;
		} else if(postalCode != null && postalCode.length() > 0){
			location += postalCode;
		}
		return location;
	}
}
