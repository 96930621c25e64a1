/*
 * Base for one SQLite database: a subclass supplies its tables, version and cursor factory, and
 * the database file is named after the subclass. create builds the SqliteDBHelper that every
 * query, insert, update, delete and execSQL call forwards to, so it must run first. getTable
 * instantiates a DataTable class, creates its table on first use and attaches it to this set.
 * Names of tables seen to exist are remembered so later checks skip the query.
 */
package com.alipay.wireless.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alipay.wireless.exception.AppErrorException;
import com.alipay.wireless.util.ObjectUtil;
import com.alipay.wireless.util.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 数据库操作类
 */
public abstract class DataSet {
	private SqliteDBHelper dbHelper = null;
	/**
	 * Table names already found in sqlite_master; entries are only added, never removed.
	 */
	private Set<String> tables = new HashSet<String>();

	/**
	 * @return 返回数据库表的实例
	 */
	protected abstract List<Class<? extends DataTable>> getDbTables();

	protected abstract int getVersion();

	protected abstract SQLiteDatabase.CursorFactory getCursoFactory();

	final String getDbName() {
		// Example: a subclass a.b.MyDb gives "a.b.MyDb.db".
		return getClass().getCanonicalName() + ".db";
	}

	void execSQL(String sql, Object[] bindArgs) {
		dbHelper.execSQL(sql, bindArgs);
	}

	/**
	 * @param cursorReader   读第sql的依次交给cursorReader处理
	 * @param sql
	 * @param selectionArgs
	 */
	void query(SqliteDbCursorReader cursorReader,
			String sql, String[] selectionArgs) {
		dbHelper.query(cursorReader, sql, selectionArgs);
	}

	void query(SqliteDbCursorReader cursorReader, boolean distinct, String table,
			String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, String limit) {
		dbHelper.query(cursorReader, distinct, table, columns, selection,
				selectionArgs, groupBy, having, orderBy, limit);
	}

	int delete(String table, String whereClause) {
		return dbHelper.delete(table, whereClause);
	}

	long insert(String table, ContentValues values) {
		return dbHelper.insert(table, values);
	}

	int update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		return dbHelper.update(table, values, whereClause, whereArgs);
	}

	/**
	 * create database
	 */
	void create(Context context, String dbName, SQLiteDatabase.CursorFactory factory,
			int version) {
		dbHelper = SqliteDBHelper.createHelper(context, dbName, factory, version);
	}

	/**
	 * 判断表是否存在
	 * 
	 * @param tablename
	 * @return
	 */
	private final boolean isTableExists(final String tablename) {
		if (tables.contains(tablename))
			return true;

		// The reader's result starts false and becomes true only when sqlite_master returns a row
		// for the name, which also caches the name.
		SqliteDbCursorReader reader = new SqliteDbCursorReader() {
			@Override
			public void readCursor(Cursor cursor) {
				
				if (cursor.moveToFirst()) {
					tables.add(tablename);
					setResult(true);
				}
			}
		};
		reader.setResult(false);
		 StringBuilder existsSql = new StringBuilder();
		existsSql.append("select *  from sqlite_master where name='");
		existsSql.append(tablename);
		existsSql.append("'");
		query(reader, existsSql.toString(), null);
		return Boolean.valueOf(reader.getResult().toString());
	}

	/**
	 * @param tableName
	 * @param key
	 * @return 返回表中主键的最大值
	 */
	final int getKeyMaxID(String tableName, String key) {
		StringBuilder sql = new StringBuilder();
		sql.append("select max(");
		sql.append(key);
		sql.append(") mx from ").append(tableName);
		// Result is the first column of the first row, 0 when no row comes back, and the initial
		// -1 if readCursor is never called.
		SqliteDbCursorReader reader = new SqliteDbCursorReader() {
			@Override
			public void readCursor(Cursor cursor) {
				if (cursor.moveToFirst()) {
					setResult(cursor.getInt(0));
				} else
					setResult(0);
			}
		};
		reader.setResult(-1);
		query(reader, sql.toString(), null);

		return Integer.valueOf(reader.getResult().toString());
	}

	DataTable getTable(Class<? extends DataTable> clazz) {
		DataTable rdt = (DataTable) ObjectUtil.newInstance(clazz);
		// A class that can't be instantiated or has an empty table name is reported and yields
		// null instead of a table.
		if (rdt != null && !StringUtil.isEmpty(rdt.getTableName())) {
			createTable(rdt);
			rdt.attach(this);
		} else {
			AppErrorException.printException(getClass(), null, null);
			return null;
		}
		return rdt;
	}

	private void createTable(final DataTable rdt) {
		// An existing table is left as it is, whatever columns the DataTable now declares.
		if (isTableExists(rdt.getTableName())) {
			return;
		}
		ArrayList<DataColumn> cols = rdt.getColumns();
		// An empty column list is only reported; creation still goes on.
		if (cols.size() == 0) {
			AppErrorException.printException(getClass(), rdt.getTableName(), null);
		}
		String keyFields = rdt.getKeyFields();
		if (StringUtil.isEmpty(keyFields)) {
			AppErrorException.printException(getClass(), rdt.getTableName(), null);
			// a table without key fields is not created
			return;
		}
		execSQL(rdt.buildCreateSql(), null);
	}
}
