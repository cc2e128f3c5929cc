package com.zenderex.android.Utility;

import com.dormelor.android.core.Models.PositionLocationTypes;
import com.zenderex.android.Views.R;

/***
 * Handles job components like company name, location.
 *
 */
public class JobHelper {

	/**
	 * Returns three pieces of information (Company Name, Location, and Location Type) into a single display string
	 */
	public static String getCompanyNameLocation(String companyName, PositionLocationTypes locationType, String location) {
		String companyAndLocation = getJobCompanyName(companyName);
		String seperator = Utility.getString(R.string.common_interpunct);
		companyAndLocation = companyAndLocation + " " + seperator + " " + getJobLocation(locationType, location);
		return companyAndLocation;
	}

	public static String getJobCompanyName(String companyName) {
		if (companyName == null || companyName.length() < 1) {
			return Utility.getString(R.string.job_search_result_company_confidential);
		}
		return companyName;
	}

	/**
	 * Returns Job Location or empty/valid location with type.
	 * @return the display represented location
	 */
	public static String getJobLocation(PositionLocationTypes locationType, String location) {
		switch (locationType) {
			case Telecommute:
				location = Utility.getString(R.string.job_search_result_telecommute);
				break;
			case MultipleLocations:
				location = Utility.getString(R.string.job_search_result_multipl_location);
				break;
			case National:
			case Custom:
			case Undisclosed:
				location = Utility.getString(R.string.job_search_result_location_not_provided);
				break;
			default:
				if (location == null || location.length() < 1) {
					location = Utility.getString(R.string.job_search_result_location_not_provided);
				}
				break;
		}

		return location;
	}
}
