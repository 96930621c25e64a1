package com.alipay.wireless.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.alipay.wireless.exception.AppErrorException;
import com.alipay.wireless.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数据表 对应数据库中的一张表，数据表实体类应当继承此类，定义对应的表结构，初始化方法如下 <br>
 * class 列1 extends StringDataColumn; <br>
 * class Table1 extends DataTable { <br>
 * <br>列1 col1; <br>
 * <br>protected void onCreateColumns(ArrayList<DataColumn> cols) { <br>
 * <br>&nbsp;&nbsp;&nbsp;&nbsp;col1 = new 列1("col1", 10); <br>
 * <br>&nbsp;&nbsp;&nbsp;&nbsp;cols.add(col1); <br>
 * <br>} <br>
 * <br>protected String getKeyFields() { <br>
 * <br>&nbsp;&nbsp;&nbsp;&nbsp;return "col1"; <br>
 * <br>} <br>
 * <br>protected Class<? extends DataSet> getDatabase() { <br>
 * <br>&nbsp;&nbsp;&nbsp;&nbsp;return MyDataSet.class; <br>
 * <br>} <br>
 * <br>} <br>
 * 
 */
public abstract class DataTable {

	//数据库对象
	private DataSet db;

	//表名称
	private String tableName;

	//数据表KEY列
	private String keyFields;

	//自增列标识
	private boolean identity = false;

	//列集合
	private ArrayList<DataColumn> cols;
	
	//行集合	
	private ArrayList<DataRow> rows;

	/**
	 * 构造函数追加表结构
	 * */
	protected DataTable() {
		// These abstract getters run before the subclass's field initializers, so implementations
		// must return constants and not read subclass fields.
		this.tableName = getTableName();
		this.keyFields = getKeyFields();
		this.identity = isIdentity();
		this.cols = new ArrayList<DataColumn>();
		this.onCreateColumns(this.cols);
		this.rows = new ArrayList<DataRow>();

		// An empty table name is only logged and the object is still built, so later SQL will
		// carry an empty name.
		if (StringUtil.isEmpty(this.tableName)) {
			AppErrorException.printException(DataTable.class,
					"Table struct is fail", null);
		}
	}

	/**
	 * 创建表列
	 * 
	 * @param cols
	 */
	protected abstract void onCreateColumns(ArrayList<DataColumn> cols);

	//主键或者联合主键列定义,多列请用逗号分隔,联合主键请保持所有key在一个值
	protected abstract String getKeyFields();

	protected abstract Class<? extends DataSet> getDatabase();

	protected boolean isIdentity() {
		return false;
	}

	protected int getVer() {
		return 1;
	}

	public abstract String getTableName();

	/**
	 * 创建DataRow，状态为插入
	 * */
	public final DataRow newRow() {
		DataRow dr = new DataRow(cols, this);
		// ADD is the state writeDatabase treats as an insert.
		dr.setState(DataRow.ADD);
		return dr;
	}

	/**
	 * 从行集合中移除索引位置index的行，索引越界时输出错误信息
	 */
	public final void removeAt(int index) {
		if (index >= 0 && index < rows.size()) {
			rows.remove(index);
		} else {

			AppErrorException.printException(DataTable.class,
					"error at removeAt(index): index over", null);
		}
	}

	/*
	 * 将已经 构建好的DataRow（维护状态）添加到DataTable维护的Row集合
	 */
	public final void addRow(DataRow row) {
		// The row keeps whatever state it was given, so that state decides what writeDatabase does
		// with it.
		this.rows.add(row);
	}

	/**
	 * 获取当前表行数
	 * 
	 * @return
	 */
	public final int getRowsCount() {
		return this.rows.size();
	}

	/**
	 * 当前Row集合
	 * 
	 * @return
	 */
	public final List<DataRow> getRows() {
		// This is the live list, so changes through it change what writeDatabase writes.
		return this.rows;
	}

	/**
	 * 获取列长度
	 * 
	 * @return
	 */
	public final int getColumnsSize() {
		return this.cols.size();
	}

	/**
	 * 获取列集合
	 * 
	 * @return
	 */
	public final ArrayList<DataColumn> getColumns() {
		return this.cols;
	}

	public void updateAsynchronous() {

		// This only queues the write and returns; rows added before the task runs are written too.
		DbManager.update(this);
	}

	/**
	 * 同步更新数据库方式
	 * */
	public void update() {
		if (db == null) {
			AppErrorException.printException(this.getClass(),
					"no attach database!", null);
			return;
		}
		try {
			// Failures are swallowed, so the caller cannot tell whether the write happened.
			DataSetCache.instance().updateDataTable(this);
		} catch (AppErrorException e) {
		}
	}

	public void select(String sql) {
		select(sql, null);
	}

	public void select(String sql, String[] arg) {
		if (db == null) {
			AppErrorException.printException(this.getClass(),
					"no attach database!", null);
			return;
		}
		// The raw SQL must select column names that match this table, because DataRowReader copies
		// every result column by name.
		db.query(new DataRowReader(), sql, arg);
	}

	/**
	 * 查询当前表的所有列，由调用者自己定义查询条件
	 * 
	 * @param distinct
	 *            是否重复
	 * @param where
	 *            查询条件，类似where col1 = ?之类的 不要用在主键列，在主键的判断里会与执行逻辑混乱
	 * @param whereparam
	 *            查询条件参数，对应where中的?
	 * @param groupby
	 *            查询分组 类似group by col1，参考sqlite
	 * @param having
	 *            查询having部分 类似having xxx，参考sqlite
	 * @param orderby
	 *            排序 类似order by col1，参考sqlite
	 * @param limit
	 *            查询限制结果 类似 limit 1,10，参考sqlite
	 * @throws AppErrorException
	 */
	public void select(boolean distinct, String where, String[] whereparam,
			String groupby, String having, String orderby, String limit)
			throws AppErrorException {

		int l = cols.size();
		if (l == 0) {
			throw new AppErrorException(this.getClass(), "table " + tableName
					+ " has none column");
		}
		if (db == null) {
			throw new AppErrorException(this.getClass(),
					"database is not exist");
		}
		// Rows are cleared before the query, so a failed query leaves the table empty.
		rows.clear();
		String[] cs = new String[l];
		for (int i = 0; i < l; i++) {
			cs[i] = cols.get(i).getColName();
		}

		db.query(new DataRowReader(), distinct, tableName, cs, where,
				whereparam, groupby, having, orderby, limit);
	}

	/**
	 * 将当前对象附着到DataBaseSet
	 * */
	void attach(DataSet d) {
		this.db = d;
	}

	/**
	 * 更新函数，遍历row集合，根据状态进行更新：1更新、2插入、3删除
	 */
	void writeDatabase() {

		int len = rows.size();

		if (len == 0) {
			return;
		}
		int _id = -1;

		// A key value is computed only for a single, non-identity key column. With a current
		// maximum of 7, the first inserted row gets 8.
		if (!this.identity && keyFields.indexOf(',') < 0) {

			_id = this.db.getKeyMaxID(this.tableName, this.keyFields) + 1;
		}
		for (DataRow dr : rows) {
			switch (dr.getState()) {
			case DataRow.EDIT:
				updateInner(dr);
				break;
			case DataRow.ADD:
				// A written row is no longer new, so a second update does not insert it again.
				if (insertInner(_id, dr)) {
					dr.setState(DataRow.NORMAL);
				}
				// The counter grows once per inserted row and stays at -1 once it is -1.
				_id = _id == -1 ? -1 : _id + 1;
				break;
			case DataRow.DELETE:
				deleteInner(dr);
				break;

			}
		}
	}

	/**
	 * 创建表sql，仅供获取数据库对象组装SQL
	 * */
	String buildCreateSql() {

		StringBuilder sbuff = new StringBuilder();
		sbuff.append("create table ");
		sbuff.append(this.tableName);
		sbuff.append(" ( ");
		String[] keys = this.keyFields.split(",");
		for (DataColumn co : this.cols) {
			String colName = co.getColName();
			sbuff.append(co.buildDeclareSql());
			// A one-column key is declared on its column; a composite key is declared once below.
			if (keys.length == 1 && keys[0].equals(colName)) {
				sbuff.append(" primary key");
				// SQLite numbers an INTEGER primary key itself; autoincrement never reuses a number.
				if (this.identity) {
					sbuff.append(" autoincrement");
				}
			}
			sbuff.append(",");
		}
		if (keys.length > 1) {
			sbuff.append(" primary key (").append(this.keyFields).append("),");
		}
		// This drops the trailing comma left by the loop.
		sbuff = new StringBuilder(sbuff.substring(0, sbuff.length() - 1));
		sbuff.append(")");

		return sbuff.toString();

	}

	private boolean deleteInner(DataRow dr) {
		StringBuilder sbuff = new StringBuilder();
		String[] cons = this.keyFields.split(",");
		for (String co : cons) {
			sbuff.append(" and ");
			sbuff.append(co);
			sbuff.append("=");
			sbuff.append("'");
			// 转义单引号，避免值中含有'时破坏SQL语句
			sbuff.append(String.valueOf(dr.getValueAt(co)).replace("'", "''"));
			sbuff.append("'");
		}
		try {
			// substring(5) strips the leading " and " from the first condition.
			this.db.delete(this.tableName, sbuff.toString().substring(5));
			return true;
		} catch (Exception e) {
			AppErrorException.printException(getClass(), e.getMessage(), e);
			return false;
		}
	}

	/**
	 * 插入一行数据，_id为-1时跳过主键列
	 * 
	 * */
	private boolean insertInner(int _id, DataRow row) {
		ContentValues values = new ContentValues();
		for (DataColumn co : cols) {
			String colName = co.getColName();
			// The key column is skipped only when the whole key list equals the column name, which
			// means single-key tables only.
			if (_id == -1 && keyFields.equals(colName)) {
				continue;
			}
			Object obs = row.getValueAt(colName);
			// A new row without a key gets the computed one.
			if (obs == null && _id != -1 && keyFields.equals(colName)) {
				row.setValueAt(co, _id);
				obs = _id;
			}
			if (obs instanceof byte[]) {
				values.put(colName, (byte[]) obs);
			} else if (obs != null) {
				values.put(colName, obs.toString());
			}
		}
		try {
			return this.db.insert(this.tableName, values) != -1;
		} catch (Exception e) {
			AppErrorException.printException(getClass(), e.getMessage(), e);
			return false;
		}
	}

	private boolean updateInner(DataRow row) {
		ContentValues values = new ContentValues();
		StringBuilder where = new StringBuilder();
		String keys[] = this.keyFields.split(",");
		String whereArgs[] = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			if (i == 0) {
				where.append(keys[i]);
			} else {
				where.append(" and ");
				where.append(keys[i]);
			}
			where.append("=?");
			// A null key value is bound as the text "null".
			whereArgs[i] = String.valueOf(row.getValueAt(keys[i]));
		}

		for (DataColumn co : this.cols) {
			String colName = co.getColName();
			// Key columns are never written by an update; they only appear in the where clause.
			if (Arrays.asList(keys).contains(colName)) {
				continue;
			}
			// A cell in CELL_NORMAL state has not changed, so it is left out of the update.
			if (row.cellStateAt(colName) == DataRow.CELL_NORMAL) {
				continue;
			}
			Object obs = row.getValueAt(colName);

			if (obs == null) {
				continue;
			}
			String text = obs.toString();
			switch (co.getColType()) {
			case COL_STRING:

				values.put(colName, text);
				break;
			case COL_INT:

				// A value that is not numeric throws NumberFormatException. That is an
				// IllegalArgumentException, so it lands in the silent catch below.
				values.put(colName, Integer.valueOf(text));
				break;

			case COL_TEXT:

				values.put(colName, text);
				break;

			case COL_BLOB:

				values.put(colName, (byte[]) obs);
				break;

			case COL_NUMERIC:

				values.put(colName, Double.valueOf(text));
				break;

			case COL_REAL:

				values.put(colName, Float.valueOf(text));
				break;

			}
		}
		try {
			this.db.update(this.tableName, values, where.toString(), whereArgs);
			return true;
		} catch (IllegalArgumentException e) {
			return false;
		} catch (Exception e) {
			AppErrorException.printException(getClass(), e.getMessage(), e);
			return false;
		}
	}

	/**
	 * 继承数据库实现内部类,也是刷新DATATABLE的核心业务逻辑 ，数据库对接类， 用于刷新当前DataTable对象的数据与数据库同步
	 */
	private class DataRowReader extends SqliteDbCursorReader {

		@Override
		void readCursor(Cursor c) {

			// Reading replaces the whole row list. A BLOB value is stored as its bytes and every
			// other value as a string, and NORMAL marks the row as unchanged.
			rows.clear();
			if (c.getCount() == 0) {
				return;
			}
			String[] columnNames = c.getColumnNames();
			while (c.moveToNext()) {
				DataRow row = newRow();
				row.setState(DataRow.NORMAL);
				for (String col : columnNames) {
					int index = c.getColumnIndex(col);
					row.setValueAt(col, c.getType(index) == Cursor.FIELD_TYPE_BLOB ? c.getBlob(index)
							: c.getString(index));
				}
				rows.add(row);
			}

		}

	}

}
