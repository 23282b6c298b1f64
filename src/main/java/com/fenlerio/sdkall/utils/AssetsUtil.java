/*
 * Reads splash picture paths and key=value settings from assets. The paths returned are relative
 * to the assets root, the form SplashDialog opens. getVauleInConfig reopens and parses the
 * properties file on every call.
 */
package com.fenlerio.sdkall.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * 读取assets中的闪屏图片和配置
 */
public class AssetsUtil {

	/** assets中放闪屏图片的目录，按文件名顺序显示 */
	public static final String SPLASH_DIR = "splash";
	/** assets中的配置文件，每行 key=value，如 splashtime=2500 */
	public static final String CONFIG_FILE = "ls_config.properties";

	/** 闪屏图片在assets中的路径；没有时为空 */
	public static List<String> getSplashFile(Context ctx) {
		List<String> files = new ArrayList<String>();
		try {
			String[] names = ctx.getAssets().list(SPLASH_DIR);
			if (names != null) {
				// Asset listing has no guaranteed order, so names are sorted as strings. "10.png"
				// sorts before "2.png", so numbered names need zero padding.
				Arrays.sort(names);
				for (String name : names) {
					files.add(SPLASH_DIR + "/" + name);
				}
			}
		} catch (IOException e) {
			// A listing failure is only printed and gives an empty list, the same result as having
			// no folder.
			e.printStackTrace();
		}
		return files;
	}

	/** 配置文件中key的值；没有配置文件或没有该key时为null */
	public static String getVauleInConfig(Context ctx, String key) {
		Properties config = new Properties();
		try (InputStream in = ctx.getAssets().open(CONFIG_FILE)) {
			config.load(in);
		} catch (IOException e) {
			// A missing or unreadable file gives null, the same result as a missing key.
			return null;
		}
		return config.getProperty(key);
	}
}
