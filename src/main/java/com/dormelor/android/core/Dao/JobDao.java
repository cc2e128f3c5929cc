/*
 * Adds Job lookups by id or by posting id, and bulk deletes of jobs older than a given date,
 * judged either by post date or by cache date.
 */
package com.dormelor.android.core.Dao;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.dormelor.android.core.Models.Job;

import java.sql.SQLException;
import java.util.Date;

/**
 * DAO class used for manipulating the business logic for the
 * Job objects in the database.
 */
public class JobDao extends BaseOrmLite<Job, Object>{
	public JobDao() {
		super(Job.class);
	}
	
	/**
	 * Returns the first row whose id matches, or null when none does.
	 */
	public Job getJobByID(int id) throws SQLException {								
		// return only one		
		return this.mDao.queryBuilder().where().eq("id", id)
				.queryForFirst();		
	}
	
	public Job getJobByPostingID(String postingId) throws SQLException {
		
		return this.mDao.queryBuilder().where().eq("postingid", postingId)
				.queryForFirst();
	}
	
	/**
	 * The bound is inclusive, so rows whose datePosted equals lowerBoundDate are deleted too.
	 * Returns the number of rows deleted.
	 */
	public int deleteOldJobsByDatePosted(Date lowerBoundDate) throws SQLException {
		DeleteBuilder<Job, Object> db = this.mDao.deleteBuilder();

		db.where().le("datePosted", lowerBoundDate);
	
		PreparedDelete<Job> pd = db.prepare();
		return this.mDao.delete(pd);		
	}
	
	/**
	 * Does the same inclusive delete as above, on the dateCached column.
	 */
	public int deleteOldJobsByDateCached(Date lowerBoundDate) throws SQLException {
		DeleteBuilder<Job, Object> db = this.mDao.deleteBuilder();

		db.where().le("dateCached", lowerBoundDate);
	
		PreparedDelete<Job> pd = db.prepare();
		return this.mDao.delete(pd);		
	}
}
