/*
 * Wraps SQLiteOpenHelper so that each query, statement, insert, update or delete gets the
 * database, makes one call and closes the database in finally. The public data methods are
 * synchronized on the helper, so calls on one helper run one at a time. Queries pass their cursor
 * to a SqliteDbCursorReader while it is still open. Failures are logged through AppErrorException
 * instead of being thrown, and each method returns a neutral value. onCreate and onUpgrade do
 * nothing.
 */
package com.alipay.wireless.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alipay.wireless.exception.AppErrorException;

/**
 * 辅助类，提供快速构造sql查询查询与更新
 * 
 */
final class SqliteDBHelper extends SQLiteOpenHelper {

	private SqliteDBHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase sqldb) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase sqlitedatabase, int oldVersion, int newVersion) {

	}

	public static SqliteDBHelper createHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		SqliteDBHelper helper = new SqliteDBHelper(context, name, factory, version);
		SQLiteDatabase db = null;
		try {
			// Opens the database file, creating it if absent, in private mode and closes it at
			// once in finally; the unopened helper is what is returned.
			db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE,
					factory);
			return helper;

		} finally {

			closeDatabase(db);
		}
	}

	public synchronized void query(SqliteDbCursorReader dr, String sql,
			String[] wargs) {

		if (dr == null) {
			return;
		}

		SQLiteDatabase d = getReadableDatabase();
		Cursor c = null;
		try {
			c = d.rawQuery(sql, wargs);
			// The reader must copy what it needs during this call, because the cursor and database
			// are closed in finally right after it returns.
			dr.readCursor(c);
		} catch (Exception e) {
			AppErrorException.printException(SqliteDBHelper.class,
					e.getMessage(), e);
			return;
		} finally {
			closeDatabase(d);
			if (c != null)
				c.close();
		}
	}

	public synchronized void query(SqliteDbCursorReader dr, boolean distinct,
			String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderby, String limit) {
		if (dr == null) {
			return;
		}
		SQLiteDatabase d = getReadableDatabase();
		Cursor c = null;
		try {
			c = d.query(distinct, table, columns, selection, selectionArgs,
					groupBy, having, orderby, limit);
			// As in the raw-SQL query, the reader gets the cursor only for the length of
			// readCursor.
			dr.readCursor(c);
		} catch (Exception e) {
			AppErrorException.printException(SqliteDBHelper.class,
					e.getMessage(), e);
			return;
		} finally {

			closeDatabase(d);
			if (c != null) {
				c.close();
			}
		}
	}

	public synchronized void execSQL(String sql, Object[] params) {
		SQLiteDatabase d = getWritableDatabase();
		try {
			// A null params array selects the execSQL overload that takes no bind arguments.
			if (params == null) {
				d.execSQL(sql);
			} else {
				d.execSQL(sql, params);
			}
		} catch (Exception e) {
			AppErrorException.printException(getClass(), null, e);
			return;
		} finally {
			closeDatabase(d);
		}

	}

	public synchronized int delete(String table, String whereClause) {
		SQLiteDatabase d = getWritableDatabase();
		try {
			return d.delete(table, whereClause, null);
		} catch (Exception e) {
			AppErrorException.printException(SqliteDBHelper.class,
					e.getMessage(), e);
			// On failure 0 is returned, the same count as a delete that matched no rows.
			return 0;
		} finally {

			closeDatabase(d);
		}
	}

	public synchronized long insert(String tb, ContentValues values) {
		SQLiteDatabase d = getWritableDatabase();
		try {
			return d.insert(tb, null, values);
		} catch (Exception e) {
			AppErrorException.printException(SqliteDBHelper.class,
					e.getMessage(), e);
			// -1, as SQLiteDatabase.insert gives for a failed insert.
			return -1;
		} finally {
			try {
				// The values are cleared whether the insert succeeded or failed, so the caller's
				// ContentValues is empty afterward.
				values.clear();
			} catch (Exception e) {

			}

			closeDatabase(d);
		}
	}

	public synchronized int update(String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		SQLiteDatabase d = getWritableDatabase();
		try {
			if (values == null) {
				// Null values returns 0 rows without calling SQLite.
				return 0;
			}
			return d.update(table, values, whereClause, whereArgs);
		} catch (Exception e) {
			AppErrorException.printException(SqliteDBHelper.class,
					e.getMessage(), e);
			return 0;
		} finally {
			try {
				values.clear();
			} catch (Exception e) {

			}
			closeDatabase(d);
		}
	}

	private static void closeDatabase(SQLiteDatabase d) {
		try {
			// Any close error, including a null database, is swallowed so that the finally blocks
			// that call this never throw from it.
			d.close();
		} catch (Exception e) {

		}
	}

}
