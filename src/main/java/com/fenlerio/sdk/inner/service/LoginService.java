/*
 * Sends account-related requests to the SDK server. notifyInitSDK builds, signs and posts its own
 * install report and never reads the reply. The other methods pass their arguments and an endpoint
 * path to inherited getResult overloads of HttpUtility, whose argument count picks the overload,
 * and return its result, or null if it throws.
 */
package com.fenlerio.sdk.inner.service;

import android.content.Context;

import com.fenlerio.sdk.inner.log.LogUtil;
import com.fenlerio.sdk.inner.net.HttpResultData;
import com.fenlerio.sdk.inner.net.HttpUtility;
import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdk.inner.utils.CommonFunctionUtils;
import com.fenlerio.sdk.inner.utils.task.Utils;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 登陆接口
 */
public class LoginService extends HttpUtility{
	/**
	 * Always returns an empty HttpResultData: the response is closed unread and any failure is
	 * only printed, so callers cannot tell whether the report arrived.
	 */
	public HttpResultData notifyInitSDK(Context ctx){
        // 渠道的appkey
        String appkey = ControlCenter.getInstance().getBaseInfo().gAppKey;
        // 接口路径
        String url = "Sdk/Install/index";
        // 平台id
        String appid = ControlCenter.getInstance().getBaseInfo().gAppId;
        // 渠道号
        String str_My_channel = ControlCenter.getInstance().getBaseInfo().gChannnel;
        // 设备UUID
        String str_IMEI = ControlCenter.getInstance().getBaseInfo().UUID;
        // IMSI
        String str_IMSI = ControlCenter.getInstance().getBaseInfo().gIMSI;
        // 获取ip
        String str_IP = ControlCenter.getInstance().getBaseInfo().ipAddress;

        // Each put is inside one try, so if one throws, the fields put before it are still signed
        // and sent.
        JSONObject postData = new JSONObject();
		try {
            postData.put("equipment_os", android.os.Build.VERSION.RELEASE);
            postData.put("equipment_name", android.os.Build.MODEL);
            postData.put("game_id", Utils.getMeTaData(ctx, "ls_game_id"));
            postData.put("platform_id", "2");
            postData.put("uuid", str_IMEI);
            postData.put("deviceid", str_IMSI);
            postData.put("install_ip", str_IP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Signed before "sign" is added, so the signature covers only the seven device fields.
        String sign = CommonFunctionUtils.getSignString(url, appid, appkey, postData);
        LogUtil.i("SIGN", "getResult: "+sign);
		HttpResultData ret = new HttpResultData();
		try {
			OkHttpClient httpClient = new OkHttpClient();
			postData.put("sign", sign);
			RequestBody body = RequestBody.create(MediaType.parse("application/json"), postData.toString());
			Request request = new Request.Builder()
					.url("http://api.example/"+url)
					.post(body)
					.build();
			// execute() blocks until the reply arrives; Android rejects network calls on the main
			// thread, and that exception would be caught here.
			httpClient.newCall(request).execute().close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public HttpResultData login(String appkey, String userName, String password, String user_type) {
		try {
            // Uses the five-argument overload with an empty first argument and the login path; a
            // null return means getResult threw.
            HttpResultData result = getResult("", userName, password, user_type, "Sdk/Login/doLogin");
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	public HttpResultData isShowFloat(String user_id) {
		try {
            HttpResultData result = getResult(user_id, "Sdk/Install/is_float");
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public HttpResultData register(String userName, String password, String user_type) {
		try {
			HttpResultData result = getResult(userName, password, user_type, "Sdk/Register/doRegister");
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

    /**
     * auth is written to the shared BaseInfo before the call and stays set for later requests;
     * user type is always "3" here.
     */
    public HttpResultData regPhone(String userName, String password, String phone, String
            auth) {
		try {
            ControlCenter.getInstance().getBaseInfo().auth = auth;
            HttpResultData result = getResult(userName, password, "3", "Sdk/Register/doRegister");
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

    public HttpResultData sendAuthMsg(String phoneNum, String type) {
		try {
            HttpResultData result = getResult(phoneNum, type, "Sdk/User/sendSms");
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public HttpResultData bindingPhone(String userName, String psw, String phoneNum, String code) {
		try {
            // Argument order differs from the parameter order: code comes first, then an empty
            // string, then user name, password and phone.
            HttpResultData result = getResult(code, "", userName, psw, phoneNum, "Sdk/User/bindMobile");
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

    public HttpResultData bindingMail(String userName, String phoneNum, String code) {
		try {
			HttpResultData result = getResult(userName, "", phoneNum, code, "", "http://api.example/", "", "", "");
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public HttpResultData resetPassword(String username, String psd, String phoneNum, String code) {
		try {
            // Unlike the other calls, the endpoint path is the fourth argument, between the phone
            // number and the code.
            HttpResultData result = getResult(username, psd, phoneNum, "Sdk/User/modifyPassword", code,
                    "", "");
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
