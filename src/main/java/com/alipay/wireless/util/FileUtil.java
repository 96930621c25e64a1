/*
 * Saves and loads files, either as raw bytes or as a counted list of serialized objects. The two
 * write methods hand their work to TaskQueue as a TaskProcessor and return with no result. Before
 * writing, they delete any old file and create missing parent folders. The two read methods run on
 * the caller's thread and return null when the file does not exist. Errors are printed, not
 * thrown. readObjectsFromFile depends on the layout that writeObjectsToFile produces: an int count
 * followed by that many objects.
 */
package com.alipay.wireless.util;

import com.alipay.wireless.task.TaskProcessor;
import com.alipay.wireless.task.TaskQueue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 
 * 描述:FileUtil<!--文件操作的工具类-->
 *
 */
public final class FileUtil {

    /**
     * Description:<!--将数据写入到指定文件去-->
     * 
     * @param path
     *            <!--路径名-->
     * @param data
     *            <!--数据-->
     * @return void
     */
	public static void writeDataToFile(final String path, final byte[] data) { 
		if (data == null) {
			return;
		} 

		// Only the task is queued here, so the caller never learns whether the write succeeded.
		TaskQueue.getInstance().addTask(new TaskProcessor() {

			@Override
			protected void doProcess(ITaskCallback callback) {
				File file = new File(path);
				FileOutputStream output = null;
				try {
					// The old file is deleted first, so no bytes from a longer earlier version are
					// left behind.
					if (file.exists()) {
						file.delete();
					} 
 
					// mkdirs creates every missing folder on the path.
					file.getParentFile().mkdirs();
					file.getAbsoluteFile().createNewFile();
					output = new FileOutputStream(file);
					output.write(data, 0, data.length);
					output.flush();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (output != null) {
						try {
							output.close();
						} catch (IOException e) {
						}
					}
				}
			}
		});
	}

	/**
	 * Description:<!--从指定文件读取数据-->
	 * 
	 * @param path
	 *            <!--路径名-->
	 * @return
	 * @return byte[]
	 */
	public static byte[] readDataFromFile(String path) { 
		File file = new File(path);
		if (!file.exists()) {
			return null;
		} 

		byte[] data = null;
		FileInputStream input = null;
		try {
			input = new FileInputStream(file);
			// The buffer is sized from the file's current length, so a 10-byte file gives a
			// 10-byte array filled by a single read.
			data = new byte[(int) file.length()];
			input.read(data, 0, data.length);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				input.close();
			} catch (Exception e) {
			}
		}

		return data;
	}

	/**
	 * Description:<!--将对象写文件-->
	 * 
	 * @param path
	 * @param objs
	 * @return void
	 */
	public static void writeObjectsToFile(final String path, final Object[] objs) {

		if (objs == null) {
			return;
		} 

		TaskQueue.getInstance().addTask(new TaskProcessor() {

			@Override
			protected void doProcess(ITaskCallback callback) {  
				File file = new File(path);
				FileOutputStream output = null;
				ObjectOutputStream objOutput = null;
				try {
					if (file.exists()) {
						file.delete();
					} 

					file.getParentFile().mkdirs();
					file.getAbsoluteFile().createNewFile();
					output = new FileOutputStream(file);
					objOutput = new ObjectOutputStream(output);

					// The count goes first so that the reader can size its array before reading;
					// for three objects, the int 3 is followed by three objects.
					objOutput.writeInt(objs.length);
					for (Object obj : objs) {
						objOutput.writeObject(obj);
					}

					objOutput.flush();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						output.close();
					} catch (Exception e) {
					}

					try {
						objOutput.close();
					} catch (Exception e) {
					}
				}
			}
		});
	}

	/**
	 * Description:<!--读取对象-->
	 * 
	 * @param path
	 * @return
	 * @return Object[]
	 */
	public static Object[] readObjectsFromFile(String path) {

		File file = new File(path);
		if (!file.exists()) {
			return null;
		} 

		Object[] objs = null;
		FileInputStream input = null;
		ObjectInputStream objInput = null;
		try {
			input = new FileInputStream(file);
			objInput = new ObjectInputStream(input);
			// If reading fails partway through, the array already exists, so it is returned with
			// the entries not yet read left null.
			objs = new Object[objInput.readInt()];
			for (int i = 0; i < objs.length; i++) {
				objs[i] = objInput.readObject();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				input.close();
			} catch (Exception e) {
			}

			try {
				objInput.close();
			} catch (Exception e) {
			}
		}

		return objs;
	}
}
