/*
 * Queues DataTable updates as tasks on the shared TaskQueue and fetches table instances from
 * DataSetCache by data set class and table class.
 */
package com.alipay.wireless.database;

import com.alipay.wireless.exception.AppErrorException;
import com.alipay.wireless.task.TaskProcessor;
import com.alipay.wireless.task.TaskQueue;

/**
 * 数据库管理类，异步更新数据库方式在此基础上扩展
 * 
 * 
 */
public final class DbManager {

	public DbManager() {

	}

	/**
	 * 异步更新数据库
	 * */
	public static void update(final DataTable dt) {

		TaskQueue.getInstance().addTask(new TaskProcessor() {
			@Override
			protected void doProcess(ITaskCallback callback) {
				dt.update();
			}
		});
	}

	public DataTable getDataTable(Class<? extends DataSet> dbclazz,
			Class<? extends DataTable> tableName) {

		try {
			return DataSetCache.instance().getDataset(dbclazz).getTable(
					tableName);
		} catch (AppErrorException e) {
			// A failed lookup becomes null, so callers must check the result.
			return null;
		}

	}

}
