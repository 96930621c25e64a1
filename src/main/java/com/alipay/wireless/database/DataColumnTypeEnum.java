/*
 * Lists the column types with the byte code DataCell writes to a stream and the Java type a value
 * is held as.
 */
package com.alipay.wireless.database;

/**
 * 数据列类型
 */
public  enum DataColumnTypeEnum {
	COL_INT(1, int.class),
	COL_STRING(2, String.class),
	COL_BLOB(3, byte[].class),
	COL_TEXT(4, String.class),
	COL_NUMERIC(5, double.class),
	COL_REAL(6, float.class);
	private byte code;

	/**
	 * @return column type code
	 */
	public final byte getCode() {
		return code;
	}

	private Class<?> dataType = null;

	public final Class<?> getDataType() {
		return dataType;
	}

	private DataColumnTypeEnum(int code, Class<?> clazz) {
		this.code = (byte) code;
		this.dataType = clazz;
	}

	/**
	 * Scans every constant for a matching code; a code outside 1 to 6 gives null.
	 */
	public static DataColumnTypeEnum getDataTypeByCode(byte code) {

		DataColumnTypeEnum dt = null;
		DataColumnTypeEnum[] dts = DataColumnTypeEnum.values();
		for (DataColumnTypeEnum dataType : dts) {
			if (dataType.getCode() == code) {
				dt = dataType;
				break;
			}
		}
		return dt;
	}
}
