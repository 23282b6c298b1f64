/*
 * Static helpers for an SDK: reading app and device details, building device identifiers with a
 * fallback, generating random account names and passwords, keeping a capped list of saved logins
 * in SharedPreferences, and computing an MD5 request signature. creatUUID and getAndroidId both
 * consult isPermission first and fall back to getID when permission is missing or the platform
 * value is empty. checkPermission is the only instance method and casts the ControlCenter context
 * to an Activity.
 */
package com.fenlerio.sdk.inner.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.supplier.IdSupplier;
import com.fenlerio.sdk.inner.base.LoginInfo;
import com.fenlerio.sdk.inner.context.ApplicationContext;
import com.fenlerio.sdk.inner.log.LogUtil;
import com.fenlerio.sdk.inner.platform.ControlCenter;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class CommonFunctionUtils {
	private static final SecureRandom SECURE_RANDOM = new SecureRandom();

	/**
	 * 获取应用程序的名称
	 */
	public static String getAppName(Context context) {
		// Stays empty when the package lookup throws NameNotFoundException, so callers get an
		// empty string rather than null.
		String appName = "";
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packageinfo = pm.getPackageInfo(context.getPackageName(), 0);
			appName = packageinfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appName;
	}
	
	/**
	 * Returns the Wi-Fi IPv4 address as packed by WifiInfo, lowest byte first; a value of 0, as
	 * with no Wi-Fi connection, is replaced by 1001 so callers never see zero.
	 */
	public static long getIPAdress(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiinfo = wifiManager.getConnectionInfo();
		long addr = wifiinfo.getIpAddress();
		if (addr == 0) {
			addr = 1001;
		}
		return addr;
	}
	
	
	public static String getStringIPAdress(Context context) {
		long addr = getIPAdress(context);
		// 第一个字节
		long FB = ((addr >> 0) & 0xff);
		// 第二个字节
		long SB = ((addr >> 8) & 0xff);
		// 第三个字节
		long TB = ((addr >> 16) & 0xff);
		// 第四个字节
		long FOB = ((addr >> 24) & 0xff);
		String ipAddr = FB + "." + SB + "." + TB + "." + FOB;
		return ipAddr;
	}


	public static void install(File file, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is needed when the context is not an Activity; otherwise startActivity throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri data = Uri.fromFile(file);
		intent.setDataAndType(data, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public static String creatUUID(Context ctx) {
		String UUID_VALUE;
		if (isPermission(ctx)) {
			TelephonyManager mTeleManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			// Stores the device ID on the shared ApplicationContext even when it is null, so UDID
			// is overwritten on every call made with permission.
			ApplicationContext.shareContext().UDID = mTeleManager.getDeviceId();
			
			if (ApplicationContext.shareContext().UDID != null) {
				UUID_VALUE = ApplicationContext.shareContext().UDID;
			} else {
				UUID_VALUE = getID();
			}
		} else {
			UUID_VALUE = getID();
		}
		return UUID_VALUE;
	}

	/**
	 * Last OAID delivered through the listener; it is shared across calls and stays null until a
	 * callback brings a supplier.
	 */
	static String oaid;
	public static String getOaid(Context mCtx){
		MdidSdk mdidSdk = new MdidSdk();
		int nres = mdidSdk.InitSdk(mCtx, new IIdentifierListener() {
			@Override
			public void OnSupport(boolean b, IdSupplier idSupplier) {
				LogUtil.e("", "onSupport boolean:"+b+" supplier---->>>"+idSupplier);
				if (idSupplier != null) {
					oaid = idSupplier.getOAID();
					// The substrings drop the characters at indexes 8, 13, 18 and 23, so a
					// 36-character dashed 8-4-4-4-12 value becomes 32 characters.
					if (oaid.length() > 32) {
						oaid = oaid.substring(0, 8) + oaid.substring(9, 13) + oaid.substring(14, 18) + oaid.substring(19, 23) + oaid.substring(24);
					}
					LogUtil.e("oaid", "oaid 1------------>>>" + oaid);
				}
			}
		});

		LogUtil.e("oaid", "oaid 2------------>>>" + oaid+ " nres:"+nres);
		// Returns the field as it stands when InitSdk returns, which is whatever the listener has
		// stored by then, possibly from an earlier call.
		return oaid;
	}

	public static String getAndroidId(Context ctx) {
		String AndroidId = null;
		// ANDROID_ID is read only when the same READ_PHONE_STATE check used by creatUUID passes;
		// otherwise getID supplies the value.
		if (isPermission(ctx)) {
			AndroidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (AndroidId == null || AndroidId.equals("")) {
				AndroidId = getID();
			}
		} else
			AndroidId = getID();
		return AndroidId;
	}

	public static String getID() {
		// Builds a 15-character string: "35" followed by one digit per Build field, each being
		// that field's length modulo 10. For example, a BOARD of length 7 adds 7 and a MODEL of
		// length 12 adds 2.
		String m_szDevIDShort = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length()
				% 10 + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10
				+ Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10
				+ Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10
				+ Build.USER.length() % 10;
		String serial = null;
		String uuid = null;
		try {
			serial = Build.SERIAL;
			// The build string's hash becomes the UUID's high 64 bits and the serial's hash its
			// low 64 bits, each int sign-extended to long.
			UUID deviceUuid = new UUID(m_szDevIDShort.hashCode(), serial
					.hashCode());
			uuid = deviceUuid.toString();
		} catch (Exception e) {
			// If reading SERIAL throws, the literal "serial" is hashed instead, so a UUID is still
			// returned.
			serial = "serial";
			// 随便一个初始化
			UUID deviceUuid = new UUID(m_szDevIDShort.hashCode(), serial
					.hashCode());
			uuid = deviceUuid.toString();
		}
		return uuid;
	}

	/**
	 * 随机生成账号 规则开头为两位小写字母+八位随机数字
	 */
	public static String getRandomAccount() {
		// 97 is 'a', so each letter falls between a and z.
		char c1 = (char) (97 + (int) (Math.random() * 26));
		char c2 = (char) (97 + (int) (Math.random() * 26));

		// Appends eight digits, each from (int)(Math.random()*9) and so in the range 0 to 8; the
		// last three digits are joined inside one valueOf call, which gives the same text.
		// Example: "kq30718425".
		String account = String.valueOf(c1) + String.valueOf(c2) + String.valueOf((int) (Math.random() * 9))
				+ String.valueOf((int) (Math.random() * 9)) + String.valueOf((int) (Math.random() * 9))
				+ String.valueOf((int) (Math.random() * 9)) + String.valueOf((int) (Math.random() * 9))
				+ String.valueOf((int) (Math.random() * 9) + String.valueOf((int) (Math.random() * 9))
						+ String.valueOf((int) (Math.random() * 9)));
		return account;
	}

	/**
	 * 随机生成6位密码
	 */
	public static String getRandomPassword() {
		// Six digits, each from nextInt(9) and so in the range 0 to 8, for example "503871".
		String pwd = String.valueOf(SECURE_RANDOM.nextInt(9)) + String.valueOf(SECURE_RANDOM.nextInt(9))
				+ String.valueOf(SECURE_RANDOM.nextInt(9)) + String.valueOf(SECURE_RANDOM.nextInt(9))
				+ String.valueOf(SECURE_RANDOM.nextInt(9)) + String.valueOf(SECURE_RANDOM.nextInt(9));
		return pwd;
	}

	/**
	 * 最多只保存6组用户名和密码 存入sharedpreferences
	 * 存储格式为 xxxxxx:xxxxxx:1,xxxxxx:xxxxxx:2
	 * 
	 * 最新的用户名和密码放置列表最后 只保留最新的6个。
	 */
	public static void update_loginList(Context context, ArrayList<LoginInfo> lists, String name, String pwd) {

		// An empty list gets its first entry from the two-argument LoginInfo constructor, which is
		// given no isTip.
		if (lists.size() > 0) {

			// 判断有无相同的用户名
			int i = 0;
			boolean isTip = true;
			// After the loop, i is the matching name's index, or lists.size() when nothing
			// matches; isTip stays true for a new name.
			for (LoginInfo info : lists) {
				if (info.getU().equals(name)) { // 重复登录的，沿用原来的isTip
					isTip = info.isTip();
					break;
				}
				i++;
			}

			if (i >= lists.size()) { // 没有重复的用户名密码
				// Only a list that already holds six entries drops index 0. For example, six saved
				// names plus a new one keeps the five newest and appends the new name last.
				if (i >= 6) { // 已满6个 移除第一个
					lists.remove(0);
				}
				lists.add(new LoginInfo(name, pwd, isTip));
			} else {
				// A repeated name moves to the end with the new password and its old isTip, so the
				// list runs from oldest to newest.
				lists.remove(i);
				lists.add(new LoginInfo(name, pwd, isTip));
			}
		} else {
			lists.add(new LoginInfo(name, pwd));
		}
		// 保存到sharedpreferences
		setLoginListToSharePreferences(context, lists);
	}

	/**
	 * Replaces the stored value with the whole list as user:base64Password:flag entries joined by
	 * commas; the flag is 1 when isTip is true and 2 otherwise, and an empty password gives an
	 * empty middle field.
	 */
	public static void setLoginListToSharePreferences(Context context, ArrayList<LoginInfo> lists) {
		SharedPreferences settings = context.getSharedPreferences(
				"data_sdk_preferences.xml",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		StringBuilder sb = new StringBuilder();
		try {
			for (LoginInfo infos : lists) {
				String psw = "";
				if (TextUtils.isEmpty(infos.getP())) { // 密码为空
					psw = "";
				} else {
					psw = Base64.encode(infos.getP().getBytes());
				}
				sb.append(infos.getU()).append(":").append(psw).append(":").append(infos.isTip() ? "1" : "2")
						.append(",");
			}

			// Drops the trailing comma; an empty list still writes an empty string.
			if (sb.length() > 1) { // 去除最后一个逗号
				sb.deleteCharAt(sb.length() - 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 保存用户信息,密码经Base64编码
		editor.putString("qiqu_login_info_list", sb.toString());
		editor.commit();
	}

	/**
	 * Concatenates the JSON values in ascending key order, appends key, and returns the MD5 of the
	 * result, or "" if any step throws. Example: {"b":"2","a":"1"} with key "k" hashes "12k".
	 */
	public static String getSignString(String type, String appID, String key, JSONObject jsonObject) {
		LogUtil.e("data", "data--->>" + jsonObject.toString());
		String sign = "";
		try {
			StringBuilder signString = new StringBuilder();
			ArrayList<String> list = new ArrayList<String>();
			for (Iterator<?> iterator = jsonObject.keys(); iterator.hasNext();) {
				list.add(iterator.next().toString());
			}
			Object[] arrayStr = list.toArray();
			// Sorting makes the signature independent of the order in which JSONObject iterates
			// its keys.
			Arrays.sort(arrayStr);

			for (int i = 0; i < arrayStr.length; i++) {
				String str = arrayStr[i].toString();
				if (jsonObject.getString(str) != "")
					signString.append(jsonObject.getString(str));
			}
			signString.append(key);
			String signs = signString.toString();
			LogUtil.e("String", "data--->>\n | "+MD5.getMD5String(signs));
			sign = MD5.getMD5String(signs);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sign;
	}

	/**
	 * 获取手机型号
	 * 
	 * @return 手机型号
	 */
	public static String getMode() {
		return android.os.Build.MODEL;
	}

	public static String getManufacturer() {
		return android.os.Build.MANUFACTURER;
	}

	public static Boolean isPermission(Context context) {
		Boolean result = true;
		// Below API 23 the result is always true. From API 23 on, it is true only when
		// READ_PHONE_STATE is granted, and 0 is PERMISSION_GRANTED.
		if (Build.VERSION.SDK_INT >= 23) {
			LogUtil.d("TAG", "当前版本是6.0以上");
			if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0)
				result = true;
			else {
				result = false;
			}
		}
		return result;
	}

	public void checkPermission() {	
		if (Build.VERSION.SDK_INT <= 22)
			return;
		boolean writeStorageDenied = ContextCompat.checkSelfPermission(ControlCenter.getInstance().getmContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != 0;

		boolean phoneStateDenied = ContextCompat.checkSelfPermission(ControlCenter.getInstance().getmContext(), "android.permission.READ_PHONE_STATE") != 0;

		boolean mountFilesystemsDenied = ContextCompat.checkSelfPermission(ControlCenter.getInstance().getmContext(),
				"android.permission.MOUNT_UNMOUNT_FILESYSTEMS") != 0;

		boolean readStorageDenied = ContextCompat.checkSelfPermission(ControlCenter.getInstance().getmContext(), "android.permission.READ_EXTERNAL_STORAGE") != 0;

		boolean alertWindowDenied = ContextCompat.checkSelfPermission(ControlCenter.getInstance().getmContext(), "android.permission.SYSTEM_ALERT_WINDOW") != 0;

		// Each call requests at most one group, the first denied in this order: storage write and
		// phone state together, storage write, phone state, filesystem mounting, storage read,
		// then overlay window. Every request uses code 100.
		if (writeStorageDenied && phoneStateDenied) {
			ActivityCompat.requestPermissions((Activity) ControlCenter.getInstance().getmContext(), new String[] {
					"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE" }, 100);
		} else if (writeStorageDenied) {
			ActivityCompat.requestPermissions((Activity) ControlCenter.getInstance().getmContext(),
					new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 100);
		} else if (phoneStateDenied) {
			ActivityCompat.requestPermissions((Activity) ControlCenter.getInstance().getmContext(),
					new String[] { "android.permission.READ_PHONE_STATE" }, 100);
		}  else if (mountFilesystemsDenied) {
			ActivityCompat.requestPermissions((Activity) ControlCenter.getInstance().getmContext(),
					new String[] { "android.permission.MOUNT_UNMOUNT_FILESYSTEMS" }, 100);
		} else if (readStorageDenied) {
			ActivityCompat.requestPermissions((Activity) ControlCenter.getInstance().getmContext(),
					new String[] { "android.permission.READ_EXTERNAL_STORAGE" }, 100);
		} else if(alertWindowDenied){
			ActivityCompat.requestPermissions((Activity) ControlCenter.getInstance().getmContext(),
					new String[] { "android.permission.SYSTEM_ALERT_WINDOW" }, 100);
		}
	}
}
