/*
 * Mutable global settings in public static fields that any SDK class may read or reassign: a debug
 * switch, a crash-report endpoint URL, several strings that start empty, and login flags.
 */
package com.fenlerio.sdk.inner.utils;

public class Constants {
	public static boolean DEBUG = true;
	
	public static String CRASH_UPDATE_URL = "http://h5.sdk-host.example/api/saveAppErrors.php";
	public static String SCREEN_SHOT_FILE = "";
	
	public static String descText = "";
	public static String publiNname = "";
	public static String imgUrl = "";
	
	public static boolean IS_CHECKACC=true;
	
	public static int RECEIVER_RANDOM_NUM=-1;
	
	public static boolean IS_AUTOLOGIN=true;
}
