/*
 * Applies the generic BaseOrmLite operations to SavedSearchCriteria rows keyed by Integer.
 */
package com.dormelor.android.core.Dao;

import com.dormelor.android.core.Models.SavedSearchCriteria;

public class SavedSearchDao extends BaseOrmLite<SavedSearchCriteria, Integer>{
	public SavedSearchDao() {
		super(SavedSearchCriteria.class);
	}
}
