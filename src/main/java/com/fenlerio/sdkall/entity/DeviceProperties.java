/*
 * Collects a snapshot of the device and host app from an Android Context when constructed, then
 * writes it as JSON under the short name "properties". The constructor fills the fields in one
 * pass: API level and manufacturer from Build, identifiers from Utils, density and screen size
 * from the default display, version name and code from the PackageManager, and network type from
 * NetworkImpl. buildJson only copies the stored values. parseJson does nothing, so the type only
 * sends data.
 */
package com.fenlerio.sdkall.entity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.fenlerio.sdkall.constants.Constants;
import com.fenlerio.sdkall.http.network.NetworkImpl;
import com.fenlerio.sdkall.interfaces.JsonParseInterface;
import com.fenlerio.sdkall.utils.SDKLog;
import com.fenlerio.sdkall.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceProperties extends JsonParseInterface {
	//SDK版本
	public static String sdkVersion = Constants.SDK_VERSION;
	public String  phoneModel ;
	public String imei;

	public String gameVersionName;
	public String gameVersionNo;
	public int densityDpi;//屏幕信息
	public int displayScreenWidth;
	public int displayScreenHeight;
	//网络类型
	public String networkInfo;
	//包名
	public String packageName;
	public String deviceParams;

	public String currentUUID;

	/**
	 * Fixed at "0", and buildJson always sends it under "sdkType".
	 */
	public static final String sdkType = "0";

	public String sysVersion;//系统版本
	public String phoneMac="";

	public DeviceProperties(Context cxt) {
		// The numeric API level as text; API 30 becomes "30".
		sysVersion=String.valueOf(Build.VERSION.SDK_INT);
		phoneModel=Build.MANUFACTURER;

		//手机的IMEI
		imei = Utils.getIMEI(cxt);
		//手机的安卓ID号
		currentUUID = Utils.getAdroidId(cxt);

		Log.d("GameSdk", "SDK版本 " + " -->" + sdkVersion); //读取sdk版本号
		
		WindowManager windowManager = (WindowManager) cxt.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		//获得屏幕密度
		densityDpi = displayMetrics.densityDpi;
		//获得屏幕宽和高
		Log.d("GameSdk", "orientation----->"+ cxt.getResources().getConfiguration().orientation);
		int orientation_portrait=1;
		Log.d("GameSdk", "orientation_portrait----->"+ orientation_portrait);

		// Width and height are normalized so width always holds the shorter side, whatever the
		// rotation. A landscape reading of 2340x1080 is stored as width 1080 and height 2340.
		if(displayMetrics.widthPixels > displayMetrics.heightPixels) {
			displayScreenWidth = displayMetrics.heightPixels;
			displayScreenHeight = displayMetrics.widthPixels;
		} else {
			displayScreenWidth = displayMetrics.widthPixels;
			displayScreenHeight = displayMetrics.heightPixels;
		}

		packageName = cxt.getPackageName();
		Log.d("GameSdk", "应用程序包名" + "-->" + packageName); //包名

		PackageManager packageManager = cxt.getPackageManager();
		PackageInfo packageInfo = null;
		// If the package is not found, the trace is printed and gameVersionName and gameVersionNo
		// stay null, which buildJson still writes.
		try {
			packageInfo = packageManager.getPackageInfo(cxt.getPackageName(), 0);
			gameVersionName = packageInfo.versionName;
			gameVersionNo = String.valueOf(packageInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		phoneMac=Utils.getStringIPAdress(cxt);

		networkInfo=NetworkImpl.getNetworkTypeName(cxt);
		// A null network type is replaced with "unknown", so the sent value is never null.
		if (networkInfo==null) {
			networkInfo="unknown";
		}

		deviceParams = getDeviceParams(cxt);

		SDKLog.p("sdkVersion", sdkVersion);
		SDKLog.p("phoneModel", phoneModel);
		SDKLog.p("phoneMac", phoneMac);
		//操作系统版本
		SDKLog.p("sysVersion", sysVersion);
		SDKLog.p("networkInfo", networkInfo);
	}

	public void setArea(String area) {
		if(area != null && "".equals(area)) {
		}
	}
	 
	/**
	 * Joins imei and the Wi-Fi MAC address with no separator. The MAC is skipped when there is no
	 * WifiManager, no connection info or a null address. StringBuilder.append writes a null imei
	 * as the text "null".
	 */
	private String getDeviceParams(Context context) {
		StringBuilder deviceParams = new StringBuilder();
		deviceParams.append(imei);
		
        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = (wifiManager == null) ? null : wifiManager.getConnectionInfo();
        if(info != null) {
			String mac = info.getMacAddress();
			if(mac != null) {
				deviceParams.append(mac);
			}
        }
        return deviceParams.toString();
	}
	
	@Override
	public JSONObject buildJson() {
		try {
			// Builds a fresh JSONObject on each call; currentUUID is not among the written keys.
			// If a put throws JSONException, the method returns null.
			json = new JSONObject();
			
			put("sdkVersion", sdkVersion);
			put("phoneModel", phoneModel);
			put("imei", imei);
			put("gameVersionName", gameVersionName); 
			put("gameVersionNo", gameVersionNo);
			put("densityDpi", densityDpi);
			put("displayScreenWidth", displayScreenWidth);
			put("displayScreenHeight", displayScreenHeight);
			put("networkInfo", networkInfo);
			put("packageName", packageName);
			put("deviceParams",deviceParams);
			put("sdkType", sdkType);
			put("sysVersion",sysVersion);
			put("phoneMac",phoneMac);
			
			
			this.toString();
						
			
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void parseJson(JSONObject jsonObj) {
	}

	@Override
	public String getShortName() {
		return "properties";
	}

	@Override
	public String toString() {
		return "DeviceProperties [sdkVersion=" + sdkVersion
				+ ", phoneModel=" + phoneModel + ", imei=" + imei
				+ ", gameVersionName " + gameVersionName + ", gameVersionNo=" + gameVersionNo
				+ ", densityDpi=" + densityDpi + ", displayScreenWidth="
				+ displayScreenWidth + ", displayScreenHeight="
				+ displayScreenHeight + ", networkInfo=" + networkInfo
				+ ", packageName=" + packageName
				+ ", deviceParams=" + deviceParams + ", currentUUID="
				+ ", currentDouId=" 
				+ ", sdkType=" + sdkType + ", sysVersion=" + sysVersion
				+"phoneMac="+ phoneMac+"]";
	}


}
