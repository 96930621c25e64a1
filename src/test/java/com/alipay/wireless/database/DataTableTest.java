/*
 * Robolectric tests that declare SQLite tables through DataSet and DataTable subclasses, write
 * rows with update, read them back with select and compare the values. The nested classes declare
 * one database at version 1 with three tables, plus table classes that each change a single
 * feature: an identity key, a text key and a write counter. Host.start runs before each test so
 * the library's task queues are up. The asynchronous write in the first test is then checked by
 * polling through Host.await.
 */
package com.alipay.wireless.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.alipay.wireless.Host;

@RunWith(RobolectricTestRunner.class)
public class DataTableTest {

	/**
	 * Declares the tables, the version and a null cursor factory.
	 */
	public static class PayDataSet extends DataSet {
		@Override
		protected List<Class<? extends DataTable>> getDbTables() {
			return Arrays.asList(CardTable.class, ScoreTable.class, FileTable.class);
		}

		@Override
		protected int getVersion() {
			return 1;
		}

		@Override
		protected SQLiteDatabase.CursorFactory getCursoFactory() {
			return null;
		}
	}

	/**
	 * Every table class in this test extends this one, directly or through CardTable, and so
	 * belongs to PayDataSet.
	 */
	public abstract static class PayTable extends DataTable {
		@Override
		protected Class<? extends DataSet> getDatabase() {
			return PayDataSet.class;
		}
	}

	public static class CardTable extends PayTable {
		@Override
		protected void onCreateColumns(ArrayList<DataColumn> cols) {
			cols.add(new DataColumn("id", DataColumnTypeEnum.COL_INT));
			cols.add(new DataColumn("name", DataColumnTypeEnum.COL_STRING, 20));
		}

		@Override
		protected String getKeyFields() {
			return "id";
		}

		@Override
		public String getTableName() {
			return "card";
		}
	}

	/** A composite key, and a column whose name lies inside the key list. */
	public static class ScoreTable extends PayTable {
		@Override
		protected void onCreateColumns(ArrayList<DataColumn> cols) {
			cols.add(new DataColumn("teamid", DataColumnTypeEnum.COL_INT));
			cols.add(new DataColumn("round", DataColumnTypeEnum.COL_INT));
			cols.add(new DataColumn("team", DataColumnTypeEnum.COL_STRING, 20));
		}

		@Override
		protected String getKeyFields() {
			// Two key columns given in one comma-separated string; the non-key column team appears
			// inside it as part of teamid, and the test edits exactly that column.
			return "teamid,round";
		}

		@Override
		public String getTableName() {
			return "scores";
		}
	}

	public static class FileTable extends PayTable {
		@Override
		protected void onCreateColumns(ArrayList<DataColumn> cols) {
			cols.add(new DataColumn("id", DataColumnTypeEnum.COL_INT));
			cols.add(new DataColumn("price", DataColumnTypeEnum.COL_NUMERIC, 0, false));
			cols.add(new DataColumn("weight", DataColumnTypeEnum.COL_REAL, 0, false));
			cols.add(new DataColumn("data", DataColumnTypeEnum.COL_BLOB));
		}

		@Override
		protected String getKeyFields() {
			return "id";
		}

		@Override
		public String getTableName() {
			return "files";
		}
	}

	/** SQLite numbers an identity key itself. */
	public static class LogTable extends CardTable {
		@Override
		protected boolean isIdentity() {
			return true;
		}

		@Override
		public String getTableName() {
			return "log";
		}
	}

	/** A text key, which SQLite leaves empty when a row has none. */
	public static class TagTable extends CardTable {
		@Override
		protected void onCreateColumns(ArrayList<DataColumn> cols) {
			cols.add(new DataColumn("id", DataColumnTypeEnum.COL_STRING, 10));
			cols.add(new DataColumn("name", DataColumnTypeEnum.COL_STRING, 20));
		}

		@Override
		public String getTableName() {
			return "tag";
		}
	}

	/** Counts the writes to the database that run at the same time. */
	public static class CountingTable extends CardTable {
		/**
		 * writing counts the writes in progress; most keeps the highest count ever seen.
		 */
		static final AtomicInteger writing = new AtomicInteger();
		static final AtomicInteger most = new AtomicInteger();

		/**
		 * An override without a modifier, which works because the test sits in the same package as
		 * DataTable.
		 */
		@Override
		void writeDatabase() {
			// Records the peak right after this write enters. With two overlapping writes the
			// count would reach 2.
			most.accumulateAndGet(writing.incrementAndGet(), Math::max);
			try {
				// The sleep keeps the write open long enough that a second thread would overlap it
				// unless writes to the database take turns.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			super.writeDatabase();
			writing.decrementAndGet();
		}
	}

	/**
	 * JUnit builds a new test object per test, so each test gets its own manager.
	 */
	private final DbManager manager = new DbManager();

	@Before
	public void start() {
		Host.start();
	}

	/**
	 * Fills values by column index in declaration order, so the arguments must follow
	 * onCreateColumns; add(cards, 1, "debit") sets id to 1 and name to debit.
	 */
	private static DataRow add(DataTable table, Object... values) throws Exception {
		DataRow row = table.newRow();
		for (int i = 0; i < values.length; i++) {
			row.setValueAt(i, values[i]);
		}
		table.addRow(row);
		return row;
	}

	/**
	 * Collects one column's values from the rows currently loaded, in row order.
	 */
	private static List<Object> column(DataTable table, String col) {
		List<Object> values = new ArrayList<Object>();
		for (DataRow row : table.getRows()) {
			values.add(row.getValueAt(col));
		}
		return values;
	}

	@Test
	public void keepsRowsInSqlite() throws Exception {
		DataTable cards = manager.getDataTable(PayDataSet.class, CardTable.class);
		add(cards, 1, "debit");
		add(cards, 2, "credit");
		cards.update();

		cards.select("select * from card order by id");
		assertEquals(Arrays.asList("debit", "credit"), column(cards, "name"));
		DataRow first = cards.getRows().get(0);
		first.setValueAt("name", "saving");
		// The first row gets a new name and the second is deleted, and one update then writes both
		// changes. A fresh table read afterwards finds only id 1, named saving.
		first.edit();
		cards.getRows().get(1).delete();
		cards.update();

		DataTable read = manager.getDataTable(PayDataSet.class, CardTable.class);
		read.select(false, "id > ?", new String[] { "0" }, null, null, "id", null);
		// Values come back as strings: the int id 1 reads as "1".
		assertEquals(Arrays.asList("1"), column(read, "id"));
		// Index 1 is the name column, the second one declared.
		assertEquals("saving", read.getRows().get(0).getValueAt(1));

		read.removeAt(0);
		add(read, 3, "later");
		// The write happens later, so the check repeats the select inside Host.await until the row
		// with id 3 is found.
		read.updateAsynchronous();
		Host.await(() -> {
			cards.select("select name from card where id = ?", new String[] { "3" });
			return cards.getRowsCount() == 1;
		});
		assertEquals("later", cards.getRows().get(0).getValueAt("name"));
	}

	@Test
	public void aCompositeKeyIsDeclaredOnceOverItsColumns() throws Exception {
		DataTable scores = manager.getDataTable(PayDataSet.class, ScoreTable.class);
		add(scores, 7, 1, "red");
		add(scores, 7, 2, "red");
		scores.update();

		scores.select("select * from scores where round = 2");
		DataRow row = scores.getRows().get(0);
		row.setValueAt("team", "blue");
		row.edit();
		// The update has to find the row by both key columns, since teamid 7 alone matches both
		// rows.
		scores.update();

		scores.select("select * from scores order by round");
		assertEquals(Arrays.asList("red", "blue"), column(scores, "team"));
		row = scores.getRows().get(1);
		// Deleting the round 2 row leaves only round 1.
		row.delete();
		scores.update();
		scores.select("select * from scores");
		assertEquals(Arrays.asList("1"), column(scores, "round"));
	}

	@Test
	public void numericRealAndBlobColumnsKeepTheirValues() throws Exception {
		DataTable files = manager.getDataTable(PayDataSet.class, FileTable.class);
		// A Double goes into the NUMERIC column, a Float into REAL and a byte array into BLOB.
		add(files, 1, 9.5, 1.25f, new byte[] { 1, 2, 3 });
		files.update();

		files.select("select * from files");
		DataRow row = files.getRows().get(0);
		assertArrayEquals(new byte[] { 1, 2, 3 }, (byte[]) row.getValueAt("data"));
		row.setValueAt("price", 12.75);
		row.setValueAt("weight", 2.5f);
		row.setValueAt("data", new byte[] { 4, 5 });
		row.edit();
		files.update();

		files.select("select * from files");
		row = files.getRows().get(0);
		// NUMERIC and REAL values read back as strings, while the BLOB comes back as a byte array.
		assertEquals("12.75", row.getValueAt("price"));
		assertEquals("2.5", row.getValueAt("weight"));
		assertArrayEquals(new byte[] { 4, 5 }, (byte[]) row.getValueAt("data"));
	}

	@Test
	public void newRowsGetTheirKeysAndAreWrittenOnce() throws Exception {
		DataTable log = manager.getDataTable(PayDataSet.class, LogTable.class);
		// The identity id is left null for SQLite to assign.
		add(log, null, "open");
		log.update();
		// A second update with no new changes must not insert the row again; the select finds the
		// single id 1.
		log.update();
		log.select("select * from log");
		assertEquals(Arrays.asList("1"), column(log, "id"));

		DataTable tags = manager.getDataTable(PayDataSet.class, TagTable.class);
		add(tags, "7", "seven");
		tags.update();
		// A row without a text key still gets one: the expected ids, ordered by name, show next
		// received 8, one above the existing 7.
		add(tags, null, "next");
		tags.update();
		tags.select("select * from tag order by name");
		assertEquals(Arrays.asList("8", "7"), column(tags, "id"));
	}

	@Test
	public void writesToOneDatabaseTakeTurns() throws Exception {
		// Two threads each fetch a table and update at the same time. A peak of 1 shows that the
		// two writes ran one after the other.
		Thread other = new Thread(
				() -> manager.getDataTable(PayDataSet.class, CountingTable.class).update());
		other.start();
		manager.getDataTable(PayDataSet.class, CountingTable.class).update();
		other.join();
		assertEquals(1, CountingTable.most.get());
	}
}
