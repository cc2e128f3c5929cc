/*
 * Creates, deletes or edits a search, each call given the BaseSearchCriteria it acts on.
 */
package com.zenderex.android.Interfaces;

import com.dormelor.android.core.Models.BaseSearchCriteria;

public interface ISearchesPopupMenuCallbacks {

	void createSearch(BaseSearchCriteria search);
	void deleteSearch(BaseSearchCriteria search);
	void editSearch(BaseSearchCriteria search);
}
