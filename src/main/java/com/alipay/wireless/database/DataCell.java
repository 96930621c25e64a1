/*
 * Holds one column's value in a DataRow together with its edit state, and turns it into bytes and
 * back. write emits the column type code, the state, the column name and then a value encoded by
 * the column type; read consumes the same fields in that order. A cell gets its name and type
 * either from setColumn or from the stream in read; read leaves the column itself unset, so the
 * caller has to bind it before write can run.
 */
package com.alipay.wireless.database;

import com.alipay.wireless.exception.AppErrorException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class DataCell {
	private String colName;
	private byte columnType;
	/**
	 * Starts as DataRow.CELL_NORMAL; DataRow.setValueAt switches it to CELL_EDIT when a later
	 * value differs.
	 */
	private byte state = DataRow.CELL_NORMAL;
	private Object value = null;
	private DataColumn column;

	public DataCell() {
		state = DataRow.CELL_NORMAL;
		value = null;
	}

	protected final String getColName() {
		return this.colName;
	}

	protected final byte getState() {
		return this.state;
	}

	protected final void setState(byte value) {
		state = value;
	}

	protected final DataColumn getColumn() {
		return this.column;
	}

	protected final void setColumn(DataColumn col) {
		colName = col.getColName();
		columnType = col.getColType().getCode();
		column = col;
	}

	protected final Object getValue() {
		return this.value;
	}

	protected final void setValue(Object dataValue) {
		this.value = dataValue;
	}

	/**
	 * The switch uses the bound column's type, so setColumn must have run; a null value is
	 * replaced in the cell itself by 0, an empty string or a one-byte array before writing.
	 */
	protected static void write(DataOutputStream out, DataCell dataCell)
			throws AppErrorException {
		try {
			out.writeByte(dataCell.columnType);
			out.writeByte(dataCell.state);
			out.writeUTF(dataCell.colName);

			switch (dataCell.column.getColType()) {
			case COL_INT:
				if (dataCell.value == null) {
					dataCell.value = 0;
				}
				// Parsing the toString form lets a number held as a String, such as "42", be
				// written as an int.
				out.writeInt(Integer.valueOf(dataCell.value.toString()));
				break;
			case COL_STRING:
			case COL_TEXT:
				if (dataCell.value == null) {
					dataCell.value = "";
				}
				out.writeUTF(dataCell.value.toString());
				break;
			case COL_BLOB:
				if (dataCell.value == null) {
					dataCell.value = new byte[1];
				}
				byte[] ab = (byte[]) dataCell.value;
				out.writeInt(ab.length);
				out.write(ab);
				break;
			case COL_NUMERIC:
				if (dataCell.value == null) {
					dataCell.value = 0;
				}
				out.writeDouble(Double.valueOf(dataCell.value.toString()));
				break;
			case COL_REAL:
				if (dataCell.value == null) {
					dataCell.value = 0;
				}
				out.writeFloat(Float.valueOf(dataCell.value.toString()));
				break;
			default:
				break;
			}
		} catch (IOException e) {
			throw new AppErrorException(DataCell.class,
					"database row transfer to bytearray error", e);
		}

	}

	protected static DataCell read(DataInputStream is, DataCell dataCell)
			throws AppErrorException {
		try {
			dataCell.columnType = is.readByte();
			dataCell.state = is.readByte();
			dataCell.colName = is.readUTF();

			// The type code from the stream, not a bound column, picks how the value is read.
			DataColumnTypeEnum dt = DataColumnTypeEnum
					.getDataTypeByCode(dataCell.columnType);
			switch (dt) {
			case COL_INT:
				dataCell.value = is.readInt();
				break;
			case COL_STRING:
			case COL_TEXT:
				dataCell.value = is.readUTF();
				break;
			case COL_BLOB:
				int len = is.readInt();
				byte[] ab = new byte[len];
				// readFully waits for all len bytes; a stream that ends first throws EOFException.
				is.readFully(ab, 0, len);
				dataCell.value = ab;
				break;
			case COL_NUMERIC:
				dataCell.value = is.readDouble();
				break;
			case COL_REAL:
				dataCell.value = is.readFloat();
				break;
			default:
				break;
			}
		} catch (IOException e) {
			throw new AppErrorException(DataCell.class,
					"read database row form bytearray error", e);
		}
		return dataCell;
	}
}
