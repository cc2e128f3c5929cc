package com.zenderex.android.Interfaces;

import com.dormelor.android.core.Models.JobSearchCriteria;

/**
 * Callbacks for when the user interacts with the search view.
 * <br/>
 * Note: this interface uses a forwarding callback pattern to forward a set of callback methods through one callback. This pattern allow us to register 1 interface and
 * have multiple callback methods to accomodate how the view accepts user interaction. 
 */
public interface JobSearchFormCallbacks {
	/**
	 * Runs a search with the given criteria; the other method reuses the recent search criteria
	 * instead.
	 */
	void performJobSearch(JobSearchCriteria jobSearchCriteria);
	void performJobSearchWithRecentSearchCriteria();
}
