/*
 * Wraps one ORMLite Dao per entity class behind DataAccessObject. The constructor fetches that Dao
 * from the DbStorage singleton, and every method except deleteAll goes through it. deleteAll
 * instead asks DbStorage to clear the table for the stored class.
 */
package com.dormelor.android.core.Dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.dormelor.android.core.Data.DbStorage;
import com.dormelor.framework.Log.Logger;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

public abstract class BaseOrmLite<T extends Serializable, K> implements DataAccessObject<T, K> {
	
	//////////////////////////////////////////////////
	//// CONSTANTS
	//////////////////////////////////////////////////
	
	private static final String LOG_TAG = BaseOrmLite.class.getSimpleName();
	
	//////////////////////////////////////////////////
	//// MEMBERS
	//////////////////////////////////////////////////

	protected Dao<T, K> mDao;

	/**
	 * Holds the entity class so that deleteAll can ask DbStorage to clear the matching table.
	 */
	private Class<T> mClazz;

	//////////////////////////////////////////////////
	//// CONSTRUCTOR
	//////////////////////////////////////////////////
	public BaseOrmLite(Class<T> clazz) {
		this.mClazz = clazz;
		try {
			// If DbStorage throws, the error is only logged and mDao stays null, so any later call
			// that uses mDao throws NullPointerException.
			this.mDao = DbStorage.getInstance().getDao(clazz);
		} catch (SQLException e) {
			Logger.e(LOG_TAG, e);
		}
	}

	
	//////////////////////////////////////////////////
	//// PUBLIC METHODS
	//////////////////////////////////////////////////
	public List<T> getAll() throws SQLException {				
		return this.mDao.queryForAll();		
	}
	
	@Override
	public List<T> getAllByOrder(String column, boolean mode) throws SQLException {						
		return this.mDao.queryBuilder().orderBy(column, mode).query();			
	}

	public T findById(K id) throws SQLException {		
		return this.mDao.queryForId(id);
	}

	public int save(T data) throws SQLException {
		return this.mDao.create(data);
	}

	/**
	 * Replaces the table contents. deleteAll runs first, so a null or empty list leaves the table
	 * empty. Rows are then created one at a time, and a failure part way keeps the rows already
	 * created.
	 */
	public void save(List<T> datas) throws SQLException {
		this.deleteAll();

		if (datas == null || datas.isEmpty()) {
			return;
		}

		for (T data : datas) {
			this.save(data);
		}
	}
	
	public void insertOrUpdate(T data) throws SQLException {
		this.mDao.createOrUpdate(data);
	}

	public int delete(T data) throws SQLException {
		return this.mDao.delete(data);
	}

	public int deleteById(K id) throws SQLException {
		return this.mDao.deleteById(id);
	}

	/**
	 * A SQLException from clearTable is swallowed, so callers cannot tell whether the table was
	 * cleared.
	 */
	public void deleteAll() {
		try {
			DbStorage.getInstance().clearTable(this.mClazz);
		} catch (SQLException e) {

		}
	}
	

	/**
	 * Returns null, not an empty list, when the query throws.
	 */
	public List<T> query(PreparedQuery<T> preparedQuery) {
		List<T> data = null;
		try {
			data = this.mDao.query(preparedQuery);
		} catch (SQLException e) {

		}
		return data;
	}
}
