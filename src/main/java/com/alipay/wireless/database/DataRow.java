/*
 * Holds the values of one table row as DataCells keyed by column name, tracks a row state (normal,
 * edit, add, delete) and per-cell edit states, and serializes the row. Values are reached by
 * column index or by a name matched without regard to case, both resolving to the declared column.
 * Cells are created on first set and kept both in a map for lookup and in a list whose insertion
 * order write and read preserve.
 */
package com.alipay.wireless.database;

import com.alipay.wireless.exception.AppErrorException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * data row
 */
public final class DataRow {

	protected static final byte NORMAL = 0;
	protected static final byte EDIT = 1;
	protected static final byte ADD = 2;
	protected static final byte DELETE = 3;
	public static final byte CELL_NORMAL = 0;
	public static final byte CELL_EDIT = 1;
	/**
	 * The column list passed to the constructor, held by reference; indexes in getValueAt and
	 * setValueAt refer to its order.
	 */
	private ArrayList<DataColumn> cols = null;
	private HashMap<String, DataCell> values = null;
	private DataTable table;
	private byte state = NORMAL;
	private ArrayList<DataCell> valuesList = null;

	protected DataRow(ArrayList<DataColumn> cols, DataTable dt) {
		this.cols = cols;
		values = new HashMap<String, DataCell>(cols.size());
		valuesList = new ArrayList<DataCell>();
		table = dt;
	}

	/**
	 * @return 表
	 */
	public DataTable getDataTable() {
		return table;
	}

	/**
	 * @param colIndex
	 * @return
	 * @throws AppErrorException
	 *             find none data
	 */
	public final Object getValueAt(int colIndex) throws AppErrorException {
		if (colIndex >= 0 && colIndex < cols.size()) {
			DataColumn col = cols.get(colIndex);
			return getValueAt(col.getColName());
		} else {
			throw new AppErrorException(getClass(), "table is not have column"
					+ colIndex);
		}
	}

	/**
	 * @param colName
	 * @return 列的值，列不存在时返回null
	 */
	public final Object getValueAt(String colName) {
		// Names match without regard to case, as in setValueAt(String).
		DataColumn col = getCol(colName);
		if (col != null)
			colName = col.getColName();
		// A column that was never set has no cell, so null here means either unset or set to null.
		if (!values.containsKey(colName))
			return null; // 允许为空
		DataCell dataCell = values.get(colName);
		return dataCell.getValue();
	}

	/**
	 * @param colIndex
	 * @param value
	 * @throws AppErrorException
	 */
	public final void setValueAt(int colIndex, Object value)
			throws AppErrorException {
		if (colIndex >= 0 && colIndex < cols.size()) {
			DataColumn col = cols.get(colIndex);
			setValueAt(col, value);
		} else {
			throw new AppErrorException(getClass(), "table is not have column"
					+ colIndex);
		}
	}


	/**
	 * @param colName
	 * @param value
	 */
	public final void setValueAt(String colName, Object value) {

		// A name matching no column is ignored without error.
		DataColumn col = getCol(colName);
		if (col != null)
			setValueAt(col, value);
	}

	public final void edit() {
		state = EDIT;
	}

	public final void delete() {
		state = DELETE;
	}
	
	/**
	 * @param col
	 * @param value
	 */
	protected final void setValueAt(DataColumn col, Object value) {
		// Example: setting "a" creates a CELL_NORMAL cell; setting "a" again changes nothing;
		// setting "b" then marks the cell CELL_EDIT. The row state is untouched here; only
		// setState, edit(), delete() and read change it.
		DataCell cell = values.get(col.getColName());
		if (cell == null) {
			cell = new DataCell();
			cell.setValue(value);
			cell.setColumn(col);

			values.put(col.getColName(), cell);
			valuesList.add(cell);
		} else if ((cell.getValue() != null && !cell.getValue().equals(value))
				|| (cell.getValue() == null && cell.getValue() != value)) {
			cell.setState(DataRow.CELL_EDIT);
			cell.setValue(value);
		}
	}

	protected final byte cellStateAt(String colName) {
		DataCell cell = values.get(colName);
		if (cell == null) {
			return DataRow.CELL_NORMAL;
		}
		return cell.getState();
	}

	protected byte getState() {
		return state;
	}

	protected void setState(byte value) {
		state = value;
	}

	private DataColumn getCol(String colname) {
		for (DataColumn col : cols) {
			if (col.getColName().equalsIgnoreCase(colname))
				return col;
		}
		return null;
	}

	/**
	 * Layout: row state byte, cell count, then each cell in the order it was first set.
	 */
	protected static void write(DataOutputStream out, DataRow dataRow)
			throws AppErrorException {
		try {
			out.writeByte(dataRow.state);
			int size = dataRow.valuesList.size();
			out.writeInt(size);
			for (int i = 0; i < size; ++i) {
				DataCell.write(out, dataRow.valuesList.get(i));
			}
		} catch (Exception e) {
			throw new AppErrorException(DataRow.class, dataRow.getDataTable()
					.getTableName()
					+ "write datarow to bytearray error", e);
		}
	}

	protected static void read(DataInputStream in, DataRow dataRow)
			throws AppErrorException {
		try {
			dataRow.state = in.readByte();
			int size = in.readInt();
			for (int i = 0; i < size; ++i) {
				DataCell cell = new DataCell();
				DataCell.read(in, cell);
				// Each read cell is bound to the row's column whose name matches without regard to
				// case, so write can later use its type; cells are added to any already present.
				cell.setColumn(dataRow.getCol(cell.getColName()));
				dataRow.values.put(cell.getColName(), cell);
				dataRow.valuesList.add(cell);
			}
		} catch (IOException e) {
			throw new AppErrorException(DataRow.class,
					"read datarow from bytearray error", e);
		}
	}

}
