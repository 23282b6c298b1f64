/*
 * Prepares a log folder on external storage when the class loads: a directory named after the app
 * package, with a Debug subdirectory inside. getLogFile returns or creates debug.txt there, and
 * readFile loads key=value lines from any file into a map. Class loading needs ContextUtil to
 * already hold a context; if it does not, or no storage is mounted, mLogDir stays null.
 */
package com.fenlerio.sdkall.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class FileUtil {

	private static File mRootDir;
	private static File mLogDir;
	public static final String LOG_FILE = "Debug";
	public  static final String LOG_FILE_NAME = "debug.txt";
	public static String DEBUGLOG = "debugLog";
	static {
		initDirector();

	}

	private static void initDirector() {
		if (!isSDKIn()) {
			LogUtil.log("SD card is not in This phone");
			return;
		} else {
			// Any exception here, such as ContextUtil having no context yet, leaves both
			// directories null.
			try {
				//SD卡上以包名命名的根目录
				mRootDir = new File(Environment.getExternalStorageDirectory(),ContextUtil.getInstance().getmCtx().getPackageName());
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			//判断根目录
			if ((mRootDir.exists() && !mRootDir.isFile()) || mRootDir.mkdir()) {
				// The root counts as usable if it is an existing directory or mkdir creates it;
				// Debug is then created only when absent or when a plain file has that name.
				mLogDir = new File(mRootDir, LOG_FILE);
				//判断Debug目录
				if ((!mLogDir.exists() || mLogDir.isFile()) && !mLogDir.mkdir()) {
					// 创建Log目录失败
					LogUtil.log("创建Log目录失败");
				} 
			} else {
				// 创建根目录失败
				LogUtil.log("创建sdkall目录失败");
			}
		}
	}

	public static boolean isSDKIn() {
		return (Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED);
	}
	
	public static String getLogFile() throws IOException {
		File logfile = new File(mLogDir,LOG_FILE_NAME);
		String log_path = null;
		// With a null mLogDir the file resolves against the working directory. Returns null if
		// debug.txt cannot be created, and createNewFile can throw IOException.
		if (logfile.isFile() && logfile.exists()) {
			log_path = logfile.getAbsolutePath();
		} else if (!logfile.createNewFile()) {
			// 创建Log.txt失败
			LogUtil.log("创建Log.txt失败");
		} else {
			log_path = logfile.getAbsolutePath();
		}
		return log_path;
	}
	
	public static HashMap<String, String> readFile(String filepath){
		HashMap<String, String> debugmap = new HashMap<String, String>();
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(filepath)))) {
			String str = "";
			while ((str=br.readLine())!=null) {
				LogUtil.log(str);
				// Lines are split on every '=' and only the first two parts are kept, e.g. "a=b=c"
				// maps a to b; lines without '=' are skipped and later duplicate keys overwrite
				// earlier ones.
				String strings[] = str.split("=");
				if (strings.length > 1) {
					debugmap.put(strings[0], strings[1]);
				}
			}
		} catch (Exception e) {
			// Any read error returns null rather than a partial map.
			debugmap = null;
		}
		return debugmap;
	}
}
