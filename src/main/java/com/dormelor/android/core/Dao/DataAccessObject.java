package com.dormelor.android.core.Dao;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

/*
 * 基础资料存取访问
 */
public interface DataAccessObject<T extends Serializable, K> {
	/*
	 * 取得所有资料：列表方式
	 */
	public List<T> getAll() throws SQLException;

	/**
	 * Returns every row ordered by the named field: asc true gives ascending order, false gives
	 * descending. No rows are filtered out.
	 */
	public List<T> getAllByOrder(String field, boolean asc) throws SQLException;

	/*
	 * 取得特定 ID 资料
	 */
	public T findById(K id) throws SQLException;

	/*
	 * 新增单笔资料
	 */
	public int save(T data) throws SQLException;

	/*
	 * 新增多笔资料
	 */
	public void save(List<T> datas) throws SQLException;

	/*
	 * Insert or update this object in the database, depending on whether the
	 * primary key field(s) (or the ID) for the item exist in the database or
	 * not. If it doesn't exist then create will be called otherwise update
	 * will.
	 */
	public void insertOrUpdate(T data) throws SQLException;

	/*
	 * 删除单笔资料
	 */
	public int delete(T data) throws SQLException;

	/*
	 * 依 ID 删除资料
	 */
	public int deleteById(K id) throws SQLException;
	
	/*
	 * 清除所有资料 
	 */
	public void deleteAll();
}
