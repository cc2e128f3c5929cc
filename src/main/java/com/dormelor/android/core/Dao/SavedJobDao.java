package com.dormelor.android.core.Dao;

import com.dormelor.android.core.Models.SavedJob;

/**
 * DAO class used for manipulating the business logic for the
 * SavedJob objects in the database.
 */
public class SavedJobDao extends BaseOrmLite<SavedJob, Integer>{

	/**
	 * Binds the shared DAO operations to SavedJob rows keyed by Integer.
	 */
	public SavedJobDao() {
		super(SavedJob.class);
	}

}
