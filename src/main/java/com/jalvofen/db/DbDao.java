/*
 * Wraps an ORMLite Dao for entity type S with id type T, with insert, delete, update, count and
 * query helpers that filter on a column name and a value. The constructor gets the Dao through
 * OrmLiteHelper and rethrows SQLException unchecked, so construction fails if setup fails. Every
 * other method catches SQLException, prints it and carries on. Query methods then return null,
 * counts return 0 or -1, and writes simply do nothing.
 */
package com.jalvofen.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class DbDao<S, T> {
	/**
	 * Protected so subclasses can issue their own queries; it is set once, in the constructor.
	 */
	protected Dao<S, T> mDao;

	private OrmLiteHelper mOrmLiteHelper;

	public DbDao(Context context, Class<S> clazz) {
		try {
			mOrmLiteHelper = OrmLiteHelper.getInstance(context);
			mDao = mOrmLiteHelper.getDao(clazz);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * createIfNotExists inserts only when no row with the object's id exists, so adding the same
	 * object again does not create a second row.
	 */
	public void add(S object){
		try {
			mDao.createIfNotExists(object);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The bulk insert uses plain create, so unlike the single-object add it does not skip ids that
	 * already exist.
	 */
	public void add(List<S> objects){
		try {
			mDao.create(objects);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A delete builder with no where clause removes every row of the table.
	 */
	public void deleteAll(){
		DeleteBuilder<S, T> deleteBuilder;
		try {
			deleteBuilder = mDao.deleteBuilder();
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteById(T id){
		try {
			mDao.deleteById(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * MK is a column name; only rows whose value in that column equals MV are deleted.
	 */
	public <M> void deleteBycondition(String MK, M MV) {
		DeleteBuilder<S, T> deleteBuilder;
		try {
			deleteBuilder = mDao.deleteBuilder();
			Where<S, T> where = deleteBuilder.where();
			where.eq(MK, MV);
			deleteBuilder.delete();

		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * With no where clause, the new value is written to every row.
	 */
	public <M> void updateRowAll(String column, M value) {
		UpdateBuilder<S, T> updateBuilder;
		try {
			updateBuilder = mDao.updateBuilder();
			updateBuilder.updateColumnValue(column, value).update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The column value is set on the builder first and then limited by the where clause, so only
	 * rows whose MK column equals the int MV change.
	 */
	public <M> void updateRowById(String MK, int MV, String column, M value) {
		UpdateBuilder<S, T> updateBuilder;
		try {
			updateBuilder = mDao.updateBuilder();
			updateBuilder = updateBuilder.updateColumnValue(column, value);
			Where<S, T> where = updateBuilder.where();
			where.eq(MK, MV);
			updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds raw SQL by joining the table and column names into the text, while the three values
	 * are bound as ? parameters in the order value, condition1, condition2. Each value is turned
	 * into text with String.valueOf, so a null value becomes the text null.
	 */
	public <L,M,N> void updateRowByCondition(String tableName,String Condition1Column,L condition1Value,String Condition2Column,M condition2Value,String column,N value){
		try {
			//UPDATE remember SET xx=? WHERE aa=? AND bb=?
			mDao.executeRaw("UPDATE " + tableName +" SET " + column +" = ?" + " where " 
					 + Condition1Column + " = ?" + " AND " + Condition2Column + " = ?",
					 String.valueOf(value), String.valueOf(condition1Value), String.valueOf(condition2Value));
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns 0 on failure, the same as for an empty table; countof below returns -1 instead.
	 */
	public Long queryAllCountInTable(){
		Long count = 0L;
		try {
			count =  mDao.countOf();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
	}
	
	/**
	 * setCountOf(true) makes the prepared query a COUNT query, which countOf(PreparedQuery)
	 * expects. On failure the count stays 0.
	 */
	public <P> Long queryCountByIndex(String index,P indexValue){
		
		Long count = 0L;
		try {
			QueryBuilder<S, T> queryBuilder = mDao.queryBuilder();
			queryBuilder.setCountOf(true);
			PreparedQuery<S> preparedQuery = queryBuilder.where().eq(index, indexValue).prepare();
			count = mDao.countOf(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
	}
	
	public List<S> queryAllRecord(){
		List<S> t = null;
		try {
			t = mDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return t;
	}
	
	public S queryRecordById(T id){
		S t = null;
		try {
			t = mDao.queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return t;
	}
	
	public <M> List<S> getRecordByCondition(String MK, M MV) {
		List<S> myExpenseItems = null;
		try {
			myExpenseItems = mDao.queryBuilder().where().eq(MK, MV).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return myExpenseItems;
	}
	/**
	 * Both compared values are typed S, the entity type, and a row must match both equalities.
	 */
	public List<S> queryRecordByConditionAND(String MK, S MV,String KL, S VL) {
		List<S> myExpenseItems = null;
		try {
			myExpenseItems = mDao.queryBuilder().where().eq(MK, MV).and().eq(KL, VL).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return myExpenseItems;
	}
	
	public <P> List<S> queryRecordByCondition(String index,P indexValue){
		List<S> t = null;
		try {
			t = mDao.queryBuilder().where().eq(index, indexValue).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return t;
	}
	
	/**
	 * A row matches if either equality holds.
	 */
	public List<S> getListByUserIdAndTitleOR(String MK, S MV,String KL, S VL) {
		List<S> myExpenseItems = null;
		try {
			myExpenseItems = mDao.queryBuilder().where().eq(MK, MV).or().eq(KL, VL)
					.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return myExpenseItems;
	}
	
	/**
	 * Starts at -1, so a failed count can be told apart from an empty table's 0.
	 */
	public long countof(){
		long offerCount = -1;
		try {
			offerCount = mDao.countOf();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return offerCount;
	}
	
}
