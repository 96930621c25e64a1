/*
 * Singleton registry that creates each DataSet subclass once and hands out the cached instance,
 * and serializes table writes per database. A dataset is created again when its file under the
 * application path's databases folder is missing. updateDataTable makes sure the dataset exists,
 * marks its database class busy, writes the table, and clears the mark in a finally block so a
 * failing write does not block later ones.
 */
package com.alipay.wireless.database;

import android.content.Context;

import com.alipay.wireless.exception.AppErrorException;
import com.alipay.wireless.sys.ApplicationGlobal;
import com.alipay.wireless.util.ObjectUtil;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class DataSetCache {

	private static DataSetCache instance = null;
	private Map<Class<? extends DataSet>, DataSet> databases = new HashMap<Class<? extends DataSet>, DataSet>();

	private DataSetCache() {
	}

	public static synchronized DataSetCache instance() {
		if (instance == null) {
			instance = new DataSetCache();
		}

		return instance;
	}

	/**
	 * @param clazz
	 * @return
	 * @throws AppErrorException
	 */
	public DataSet getDataset(Class<? extends DataSet> clazz)
			throws AppErrorException {
		// Creation also happens when a cached entry's database file has been removed, replacing
		// the old instance in the map.
		if (!hasDataset(clazz)) {

			synchronized (this) {

				DataSet db = (DataSet) ObjectUtil.newInstance(clazz);

				if (db == null)
					throw new AppErrorException(this.getClass(),
							"can not create database", null);

				Context c = ApplicationGlobal.getInstance()
						.getApplicationContext();
				db.create(c, db.getDbName(), db.getCursoFactory(),
						db.getVersion());
				databases.put(clazz, db);
			}
		}
		return databases.get(clazz);
	}

	private boolean hasDataset(Class<? extends DataSet> clazz) {
		if (databases.containsKey(clazz)) {
			StringBuilder sb = new StringBuilder();
			sb.append(ApplicationGlobal.getInstance().getApplicationPath());
			sb.append(File.separator).append("databases");
			sb.append(File.separator).append(
					databases.get(clazz).getDbName());
			File f = new File(sb.toString());
			return f.exists();
		}
		return false;
	}
	/**
	 * Database classes with a write in progress; guarded by this object's monitor.
	 */
	Set<Class<? extends DataSet>> busyDatabases = new HashSet<Class<? extends DataSet>>();
	private void synchronizedDataTable(DataTable dt) throws AppErrorException {
		synchronized (this) {
			// While the database is marked busy, wait; wait releases the lock so the other write
			// can finish.
			if (busyDatabases.contains(dt.getDatabase())) {
				do {
					
					try {
						wait(2);
					} catch (InterruptedException e) {
					}
					if (!busyDatabases.contains(dt.getDatabase())) {
						break;
					}
				} while (true);
			}

			busyDatabases.add(dt.getDatabase());
		}
	}

	/**
	 * Only one updateDataTable per database class runs writeDatabase at a time; updates on
	 * different databases don't wait for each other.
	 */
	public void updateDataTable(DataTable dt) throws AppErrorException {
		getDataset(dt.getDatabase());
		synchronizedDataTable(dt);
		try {
			dt.writeDatabase();
		} finally {
			synchronized (this) {
				busyDatabases.remove(dt.getDatabase());
			}
		}
	}

}
