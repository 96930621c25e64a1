/*
 * Describes one table column by name, type, length and nullability, and renders its fragment of a
 * CREATE TABLE statement. Shorter constructors default length to 0 and allowNull to true.
 */
package com.alipay.wireless.database;

/**
 * @see <br>
 *      {@link DataRow}<br>
 */
public final  class DataColumn {
	private String colName = null;
	private DataColumnTypeEnum colType = DataColumnTypeEnum.COL_STRING;
	private int length = 0;
	private boolean allowNull = true;

	/**
	 * @param colName
	 * @param colType
	 * @param length
	 * @param allowNull
	 */
	public DataColumn(String colName, DataColumnTypeEnum colType, int length,
			boolean allowNull) {
		this.colName = colName;
		this.colType = colType;
		this.length = length;
		this.allowNull = allowNull;
	}

	public DataColumn(String colName, DataColumnTypeEnum colType, int length) {
		this(colName, colType, length, true);
	}

	public DataColumn(String colName, DataColumnTypeEnum colType) {
		this(colName, colType, 0);
	}

	public final String getColName() {
		return this.colName;
	}

	public final DataColumnTypeEnum getColType() {
		return this.colType;
	}

	public final int getLength() {
		return this.length;
	}

	public final boolean getAllowNull() {
		return this.allowNull;
	}

	/**
	 * Example: new DataColumn("name", COL_STRING, 20, false) yields "name varchar(20) not null ";
	 * length only appears for COL_STRING, so the two-argument form gives "varchar(0)".
	 */
	protected final String buildDeclareSql() {
		StringBuilder declarSql = new StringBuilder();
		declarSql.append(this.colName);
		switch (this.colType) {
		case COL_INT:
			declarSql.append(" INTEGER ");
			break;
		case COL_STRING:
			declarSql.append(" varchar(" + this.length + ") ");
			break;
		case COL_BLOB:
			declarSql.append(" BLOB ");
			break;
		case COL_TEXT:
			declarSql.append(" TEXT ");
			break;
		case COL_NUMERIC:
			declarSql.append(" NUMERIC ");
			break;
		case COL_REAL:
			declarSql.append(" REAL ");
			break;
		default:
			break;
		}
		// The trailing space of each type fragment keeps "not null" apart from the type.
		if (!this.allowNull)
			declarSql.append("not null ");

		return declarSql.toString();
	}
}
