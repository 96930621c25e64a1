package com.alipay.wireless.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alipay.wireless.exception.AppErrorException;
import com.alipay.wireless.sys.ApplicationGlobal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class ApkInstallUtil {

	/**
	 * 方法描述: 安装
	 * 
	 * @param apkPath
	 * @return boolean
	 */
	public static boolean install(String apkPath) {
		// Returns false without launching anything when the path does not exist. True only means
		// the installer screen was requested, not that the package was installed.
		File file = new File(apkPath);
		if (!file.exists()) {
			return false;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.fromFile(new File(apkPath));
			intent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			
			// The application context has no activity task of its own, so the intent needs
			// FLAG_ACTIVITY_NEW_TASK or startActivity throws. Any exception here becomes a false
			// return.
			Context context = ApplicationGlobal.getInstance().getApplicationContext();
			// 必须在新的task,activity模式运行
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);// 调起安装界面
			return true;
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * 方法描述: 在新的task中跳转到安装页，task重置时清除安装界面
	 * 
	 * @param activity
	 * @param apkPath
	 * @return boolean
	 */
	public static boolean installAlterOnce(Activity activity, String apkPath) {
		File file = new File(apkPath);
		if (!file.exists()) {
			return false;
		}

		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.fromFile(new File(apkPath));
			intent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			// The installer opens in a new task and is cleared when that task is reset from the
			// launcher, so it stays only until the user leaves it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			activity.startActivity(intent);// 调起安装界面
			return true;
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * 
	 * 方法描述: 跳转到安装页
	 * 
	 * @param apkPath
	 * @return
	 *         boolean
	 */
	public static boolean isntallAlterAlways(Activity activity, String apkPath) {
		File file = new File(apkPath);
		if (!file.exists()) {
			return false;
		}

		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.fromFile(new File(apkPath));
			intent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			// No task flags are set, so the installer joins the caller's task and stays in its
			// back stack.
			activity.startActivity(intent);// 调起安装界面
			return true;
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * 方法描述: 卸载
	 * 
	 * @param packageName
	 * @return boolean
	 */
	public static boolean unInstall(String packageName) {
		try {
			// ACTION_DELETE expects a "package:" URI. True only means the uninstall screen was
			// requested, not that the package was removed.
			Uri packageURI = Uri.parse("package:" + packageName);
			Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_DEFAULT);

			ApplicationGlobal.getInstance().getApplicationContext().startActivity(intent);

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
	
	/**
	 * 方法描述: 文件不是apk返回的空，不是apk文件返回的是空,如果是返回的是具体包名
	 * @param apkpath
	 * @return 
	 * String
	 */
	public static String getPackageName(String apkpath) {
		File file = new File(apkpath);
		if (!file.exists()) {
			return null;
		}
		
		try {
			PackageManager pm = ApplicationGlobal.getInstance().getApplicationContext().
					getPackageManager();
			// Null is returned both for a missing file and for a file the package manager cannot
			// read as an archive.
			PackageInfo info = pm.getPackageArchiveInfo(apkpath, PackageManager.GET_ACTIVITIES);
			if(info==null)return null;
			
			return info.packageName;
		} catch (Exception e) {
			return null;	
		}	
	}

	/**
	 * 执行shell脚本或指令
	 *
	 * @param arg
	 * @return String
	 */
	public static String excuteCommand(String[] arg) {
		String result = "";
		InputStream in = null;
		InputStream err = null;
		ProcessBuilder pb = new ProcessBuilder(arg);
		Process p = null;

		try {
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			int i = -1;
			p = pb.start();

			// stdout is read on its own thread while the error stream is read here, so a process
			// that fills the stdout pipe cannot block.
			final InputStream out = p.getInputStream();
			final ByteArrayOutputStream outBuffer = new ByteArrayOutputStream();
			Thread outReader = new Thread() {
				@Override
				public void run() {
					int b;
					try {
						while ((b = out.read()) != -1) {
							outBuffer.write(b);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			};
			outReader.start();

			// err buffer...
			err = p.getErrorStream();
			while ((i = err.read()) != -1) {
				bao.write(i);
			}

			bao.write('\n');

			// input buffer...
			outReader.join();
			in = new ByteArrayInputStream(outBuffer.toByteArray());
			while ((i = in.read()) != -1) {
				bao.write(i);
			}

			byte[] data = bao.toByteArray();
			result = new String(data);
		} catch (Exception e) {
			// On failure any text read so far is discarded and the empty string is returned.
			AppErrorException
					.printException(ApkInstallUtil.class, e.getMessage(), e);
		} finally {
			try {
				if (err != null) {
					err.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			// The process is destroyed on every path, after its streams are closed.
			if (p != null) {
				p.destroy();
			}
		}

		return result;
	}

	/**
	 * 方法描述: linux下更改文件的属性值
	 * 
	 * @param mod
	 *            :文件的属性值
	 * @param file
	 *            :文件所在位置
	 *            void
	 */
	public static void chmod(String mod, String file) {
		// exec splits this single string on whitespace, so the mode and path must not contain
		// spaces. chmod has finished, and its process is released, when this returns.
		String cmd = "chmod " + mod + " " + file;
		try {
			Process p = Runtime.getRuntime().exec(cmd);
			p.waitFor();
			p.destroy();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
