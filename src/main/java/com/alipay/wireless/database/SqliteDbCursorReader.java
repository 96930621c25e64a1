/*
 * Receives a query's cursor in readCursor and can hold one result object for the caller to fetch
 * afterward.
 */
package com.alipay.wireless.database;

import android.database.Cursor;

/**
 * 游标读取器，由子类实现读取Cursor的逻辑
 * 
 * 
 */
abstract class SqliteDbCursorReader {
	
	private Object result;
	
	abstract void readCursor(Cursor c);

	final Object getResult() {
		return result;
	}

	final void setResult(Object result) {
		this.result = result;
	}

}
