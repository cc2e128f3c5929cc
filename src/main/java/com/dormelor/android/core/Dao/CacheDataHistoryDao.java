/*
 * Keeps one refresh timestamp per cached entity class, keyed by the class's toString text. update
 * stamps the current time and getLastRefresh reads it back. invalidateCache deletes the row once
 * it is old enough, and after that getLastRefresh returns null.
 */
package com.dormelor.android.core.Dao;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.Where;
import com.dormelor.android.core.Models.CacheDataHistory;
import com.dormelor.framework.Log.Logger;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

public class CacheDataHistoryDao extends BaseOrmLite<CacheDataHistory, Integer> {
	
	public CacheDataHistoryDao() {
		super(CacheDataHistory.class);
	}
	
	public CacheDataHistory find(Class<?> clazz) {
		
		CacheDataHistory data = null;
		try {
			
			// Class.toString gives "class " followed by the full name, for example "class
			// com.dormelor.android.core.Models.Job".
			Where<CacheDataHistory, Integer> qb = this.mDao.queryBuilder().where().eq("tableName", clazz.toString());
			data = qb.queryForFirst();
			
			if (data == null) {
				return null;
			}
		} catch (SQLException e) {
			
		}
		return data;
	}
	
	public Date getLastRefresh(Class<?> clazz) {
		CacheDataHistory data = find(clazz);
		
		return (data == null) ? null : data.getLastRefresh();
	}
	
	/**
	 * Deletes the class's row when lastRefresh is at or before now minus numOfDays; with 7 the
	 * cutoff is exactly seven days ago. Returns the number of deleted rows, or -1 if anything
	 * throws.
	 */
	public int invalidateCache(Class<?> clazz, int numOfDays) {
		int result = -1;
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, -numOfDays);
			
			DeleteBuilder<CacheDataHistory, Integer> db = this.mDao.deleteBuilder();
			db.where().le("lastRefresh", calendar.getTime()).and().eq("tableName", clazz.toString());
			PreparedDelete<CacheDataHistory> pd = db.prepare();
			
			result = this.mDao.delete(pd);
			
		} catch (Exception e) {
			Logger.d("CacheDataHistoryDao", e.toString());
		}
		
		return result;
	}

	/**
	 * Creates the row when none exists and otherwise refreshes its timestamp; a SQLException from
	 * createOrUpdate is ignored.
	 */
	public void update(Class<?> clazz) {
		CacheDataHistory data = find(clazz);
		if (data == null) {
			data = new CacheDataHistory();
			data.setTableName(clazz);
		}
		data.setLastRefresh(Calendar.getInstance().getTime());
		try {
			this.mDao.createOrUpdate(data);
		} catch (SQLException e) {

		}
	}
}
