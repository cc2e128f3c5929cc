/*
 * Gives ApplyHistory rows the generic ORMLite operations of BaseOrmLite, plus one sorted query.
 */
package com.dormelor.android.core.Dao;

import com.dormelor.android.core.Models.ApplyHistory;

import java.sql.SQLException;
import java.util.List;

public class ApplyHistoryDao extends BaseOrmLite<ApplyHistory, Object>{

	public ApplyHistoryDao() {
		super(ApplyHistory.class);
	}
	
	/**
	 * Runs the same query as getAllByOrder: mode true sorts the column ascending and false sorts
	 * it descending.
	 */
	public List<ApplyHistory> getSortedData(String column, boolean mode) throws SQLException {			
		return this.mDao.queryBuilder().orderBy(column, mode).query();	
	}
}
