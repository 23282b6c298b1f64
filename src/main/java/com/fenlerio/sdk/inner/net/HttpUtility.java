/*
 * Sends the SDK's account requests (register, login, sms code, phone binding, password change,
 * lookups by phone or user id) to the server and turns each reply into an HttpResultData. Each
 * getResult overload reads the app id and key from the shared BaseInfo held by ControlCenter and
 * builds a JSON body for its service. It signs that body with CommonFunctionUtils.getSignString,
 * adds the sign and posts it synchronously with OkHttp to a fixed base URL followed by the service
 * path. The reply's code, msg and data are copied into the result, and any failure becomes code -1
 * with a fixed no-connection message. The static get helper issues a plain GET with URL-encoded
 * query parameters and returns the response stream.
 */
package com.fenlerio.sdk.inner.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenlerio.sdk.inner.base.BaseInfo;
import com.fenlerio.sdk.inner.log.LogUtil;
import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdk.inner.utils.CommonFunctionUtils;
import com.fenlerio.sdk.inner.utils.task.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeoutException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络连接
 */
public class HttpUtility {

	/**
	 * Maps a status code to an exception class. It starts empty and is replaced only through
	 * registerException.
	 */
	private TreeMap<Integer, Class<? extends Exception>> m_dicExceptionClass;

	public HttpUtility() {
		m_dicExceptionClass = new TreeMap<>();
		// Passing null leaves the newly created empty map in place, so this call changes nothing.
		registerException(null);

	}

	/**
	 * 注册返回异常
	 * @param mapExceptionClass
	 */
	public void registerException(TreeMap<Integer, Class<? extends Exception>> mapExceptionClass) {
		// A null argument is ignored. A non-null map replaces the field by reference, not as a
		// copy, and the old map is cleared first, so any other holder of the old map sees it
		// emptied.
		if (mapExceptionClass != null) {
			m_dicExceptionClass.clear();
			m_dicExceptionClass = mapExceptionClass;
			return;
		}
	}

	/**
	 * 游客登陆、登陆、注册、修改密码
	 * 
	 * @param userName
	 * @param psd
	 * @param phoneNum
	 * @param code
	 * @param service
	 * @param url
	 * @param role
	 * @param extendstr
	 * @param server
	 * @return
	 */
	public HttpResultData getResult(String userName, String psd, String phoneNum, String code, String service,
			String url, String role, String extendstr, String server) {

		// The signature computed below depends on gAppId and gAppKey read here from the shared
		// BaseInfo, so they must already be filled in.
		BaseInfo base = ControlCenter.getInstance().getBaseInfo();
		
		String channel = base.gChannnel;// 渠道号
		String appkey = base.gAppKey;// 游戏AppKey
		String appid = base.gAppId;// 游戏AppId
		String uuid = base.UUID;// 用户uuid
		String sid = base.gSessionId;// 会话id
		String imsi=base.gIMSI;// 设备id
		String password = psd;// 密码
		// TextUtils.isEmpty already covers null. An empty or missing name falls back to the name
		// held by base.login, so callers may omit it after a login.
		if (userName == null || TextUtils.isEmpty(userName)) {// 用户名
			userName = base.login.getU();

		}
		JSONObject jo = new JSONObject();
		try {
			// The body depends only on the service path, and each branch puts its own keys. A
			// service that matches none of the named paths falls through to the generic body
			// (channel, code, sid, server, role and extends) in the else branch.
			if ("Sdk/Register/doRegister".equals(service)) {// 用户名注册
				jo.put("game_id",
						Utils.getMeTaData(ControlCenter.getInstance().getCtx(),
								"ls_game_id"));
				jo.put("uuid", uuid);
				jo.put("user_name", userName);
				jo.put("password", password);
				jo.put("deviceid", imsi);
				jo.put("user_type", extendstr);
			
			} else if ("Sdk/Login/doLogin".equals(service)) {// 用户名登陆
				jo.put("username", userName);
				jo.put("passwd", password);
				
			} else if ("Sdk/User/sendSms".equals(service)) { // 发送短信

				jo.put("mobile", phoneNum);
				jo.remove("udid");
				jo.remove("channel");
			} else if ("Sdk/User/bindMobile".equals(service)) { // 绑定手机

				jo.put("username", userName);
				jo.put("code", code);
				jo.put("mobile", phoneNum);
			} else if ("Sdk/User/modifyPassword".equals(service)) { // 修改密码
				jo.put("username", userName);
				jo.put("passwd", password);
				jo.put("code", code);
				jo.put("mobile", phoneNum);
			} else if ("".equals(service)) {// 发送邮箱
				jo.put("username", userName);
				jo.put("email", phoneNum);
			} else if ("".equals(service)) {// 绑定邮箱
				jo.put("username", userName);
				jo.put("email", code);
			} else {// 其他服务
				jo.put("channel", channel);
				jo.put("code", code);
				jo.put("sid", sid);
				jo.put("server", server);
				jo.put("role", role);
				jo.put("extends", extendstr);

			}

		} catch (Exception e) {
			// A failure while filling the body is only printed, so the request still goes out with
			// whatever keys were put before the failure.
			e.printStackTrace();
		}
		// The sign is computed over the body before the sign key is put below, so the signature
		// never covers itself. Putting sign first would change what getSignString receives.
		String sign = CommonFunctionUtils.getSignString(service, appid, appkey, jo);// 拿到sign值
		// The url argument appears only in this log line. The request itself goes to the fixed
		// base URL below.
		Log.e("000-->>", url + "?" + "service=" + service + "&" + "appid=" + appid + "&"
				+ "sign=" + sign + "&" + "platform=" + "Android");
		HttpResultData result = new HttpResultData();
		try {
			// A new client is created per call. execute() blocks until the reply arrives, so on
			// Android this method has to run off the main thread.
			OkHttpClient client = new OkHttpClient();
			jo.put("sign", sign);

			MediaType mediaType = MediaType.parse("application/json");
			RequestBody body = RequestBody.create(mediaType, jo.toString());
			// The service string becomes the path: service Sdk/Login/doLogin posts to the base URL
			// followed by Sdk/Login/doLogin.
			Request request = new Request.Builder().url("https://api.sdk.example/" + service).post(body).build();
			Response response = client.newCall(request).execute();
			// Any non-2xx status closes the response and throws here, before the body is read.
			if (!response.isSuccessful()) {
				response.close();
				// This message is dropped. The catch below sets its own msg with the same text.
				throw new IOException("无法连接到服务器，请检查网络连接");
			}
			// string() reads the whole body and closes it, so the body can be read only once.
			String responseBody = response.body().string();
			LogUtil.e("inti", "init responseBody--->>" + responseBody);
			com.alibaba.fastjson.JSONObject Jobject = com.alibaba.fastjson.JSONObject.parseObject(responseBody);
			// getIntValue gives 0 when code is absent, so a reply without code looks like code 0
			// rather than a failure.
			result.code = Jobject.getIntValue("code");
			result.msg = Jobject.getString("msg");
			result.data = Jobject.getJSONObject("data");
			LogUtil.e("ContentValues", "getResult data : "+result.data);
			// The status here is always 2xx. A 200 passes, but another 2xx such as 204 makes
			// transformsException throw, and the catch then turns that into code -1.
			transformsException(response.code(), result.data);
		} catch (Exception e) {
			// Every exception above (network, non-2xx, parsing or a thrown status) lands here. It
			// overwrites any code and msg already copied from the reply, so callers cannot tell
			// these causes apart.
			result.code = -1;
			result.msg = "无法连接到服务器，请检查网络连接";
		}

		return result;

	}

	// 注册
	public HttpResultData getResult(String userName, String psd, String user_type, String service) {

		// Register request: the game id, uuid, name, password, device id and user type are signed
		// and posted; a phone registration (user type "3") also sends the sms code kept in base.auth.
		BaseInfo base = ControlCenter.getInstance().getBaseInfo();
		String appkey = base.gAppKey;// 游戏AppKey
		String appid = base.gAppId;// 游戏AppId
		String uuid = base.UUID;// 用户uuid
		String password = psd;// 密码
		String imsi=base.gIMSI;// 设备id
		if (userName == null || TextUtils.isEmpty((userName))) {// 用户名
			userName = base.login.getU();
		}

		JSONObject jo = new JSONObject();
		try {
			// Unlike the register branch of the first overload, this body also carries
			// sub_game_id, read as a number from the com_pgame_channel metadata.
			jo.put("game_id", Utils.getMeTaData(ControlCenter.getInstance().getCtx(), "ls_game_id"));
			jo.put("sub_game_id", Utils.getIntNoXMeTaData(ControlCenter.getInstance().getCtx(), "com_pgame_channel"));
			jo.put("uuid", uuid);
			jo.put("user_name", userName);
			jo.put("password", password);
			jo.put("deviceid", imsi);
			jo.put("user_type", user_type);
			if ("3".equals(user_type)) {// 手机注册：用户名即手机号，带上短信验证码由服务器校验
				jo.put("code", base.auth);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println("注册:" + userName);
		String sign = CommonFunctionUtils.getSignString(service, appid, appkey, jo);
		HttpResultData result = new HttpResultData();
		try {
			// The send, status check, parse and error handling follow the same path as in the
			// first overload.
			OkHttpClient client = new OkHttpClient();
			jo.put("sign", sign);
			MediaType mediaType = MediaType.parse("application/json");
			RequestBody body = RequestBody.create(mediaType, jo.toString());
			Request request = new Request.Builder().url("https://api.sdk.example/" + service).post(body).build();
			Response response = client.newCall(request).execute();
			if (!response.isSuccessful()) {
				response.close();
				throw new IOException("无法连接到服务器，请检查网络连接");
			}
			String responseBody = response.body().string();
			com.alibaba.fastjson.JSONObject Jobject = com.alibaba.fastjson.JSONObject.parseObject(responseBody);
			result.code = Jobject.getIntValue("code");
			result.msg = Jobject.getString("msg");
			result.data = Jobject.getJSONObject("data");
			transformsException(response.code(), result.data);
		} catch (Exception e) {
			result.code = -1;
			result.msg = "无法连接到服务器，请检查网络连接";
		}
		return result;
	}

	// 登陆
	public HttpResultData getResult(String extendstr, String userName, String psd, String user_type, String service) {

		// Login body: game id, sub game id, name, password and user type. extendstr is not put
		// into the body, and no uuid or device id is sent.
		BaseInfo base = ControlCenter.getInstance().getBaseInfo();
		String appkey = base.gAppKey;// 游戏AppKey
		String appid = base.gAppId;// 游戏AppId
		String password = psd;// 密码
		if (userName == null || TextUtils.isEmpty((userName))) {// 用户名
			userName = base.login.getU();
		}

		JSONObject jo = new JSONObject();
		try {
			jo.put("game_id", Utils.getMeTaData(ControlCenter.getInstance().getCtx(), "ls_game_id"));
			jo.put("sub_game_id", Utils.getIntNoXMeTaData(ControlCenter.getInstance().getCtx(), "com_pgame_channel"));
			jo.put("user_name", userName);
			jo.put("password", password);
			jo.put("user_type", user_type);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println("登录:" + userName);
		String sign = CommonFunctionUtils.getSignString(service, appid, appkey, jo);
		HttpResultData result = new HttpResultData();
		try {
			OkHttpClient client = new OkHttpClient();
			jo.put("sign", sign);
			MediaType mediaType = MediaType.parse("application/json");
			RequestBody body = RequestBody.create(mediaType, jo.toString());
			Request request = new Request.Builder().url("https://api.sdk.example/" + service).post(body).build();
			Response response = client.newCall(request).execute();
			if (!response.isSuccessful()) {
				response.close();
				throw new IOException("无法连接到服务器，请检查网络连接");
			}
			String responseBody = response.body().string();
			com.alibaba.fastjson.JSONObject Jobject = com.alibaba.fastjson.JSONObject.parseObject(responseBody);
			result.code = Jobject.getIntValue("code");
			result.msg = Jobject.getString("msg");
			result.data = Jobject.getJSONObject("data");
			transformsException(response.code(), result.data);
		} catch (Exception e) {
			result.code = -1;
			result.msg = "无法连接到服务器，请检查网络连接";
		}
		return result;
	}

	// 按手机号和类型请求
	public HttpResultData getResult(String phoneNum, String type, String service) {

		// Unlike the other overloads, this one has no user name fallback. It sends only the game
		// id, type and phone. With org.json, putting a null phoneNum leaves the phone key out of
		// the body.
		BaseInfo base = ControlCenter.getInstance().getBaseInfo();
		String appkey = base.gAppKey;// 游戏AppKey
		String appid = base.gAppId;// 游戏AppId
		LogUtil.e("login", "--------------- login start ------------" + phoneNum);

		JSONObject jo = new JSONObject();
		try {

			jo.put("game_id", Utils.getMeTaData(ControlCenter.getInstance().getCtx(), "ls_game_id"));
			jo.put("type", type);
			jo.put("phone", phoneNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// As in every overload, the sign covers only the three keys put above.
		String sign = CommonFunctionUtils.getSignString(service, appid, appkey, jo);// 拿到sign值
		HttpResultData result = new HttpResultData();
		try {
			OkHttpClient client = new OkHttpClient();
			jo.put("sign", sign);
			MediaType mediaType = MediaType.parse("application/json");
			RequestBody body = RequestBody.create(mediaType, jo.toString());
			Request request = new Request.Builder().url("https://api.sdk.example/" + service)
					.post(body).build();
			Response response = client.newCall(request).execute();
			if (!response.isSuccessful()) {
				response.close();
				throw new IOException("无法连接到服务器，请检查网络连接");
			}
			String responseBody = response.body().string();
			com.alibaba.fastjson.JSONObject Jobject = com.alibaba.fastjson.JSONObject.parseObject(responseBody);
			result.code = Jobject.getIntValue("code");
			result.msg = Jobject.getString("msg");
			result.data = Jobject.getJSONObject("data");
			transformsException(response.code(), result.data);
		} catch (Exception e) {
			result.code = -1;
			result.msg = "无法连接到服务器，请检查网络连接";
		}

		return result;

	}

	// 提交用户名、密码和手机号
	public HttpResultData getResult(String code, String extendstr2, String userName, String psd, String phoneNum,
			String service) {

		// Posts the name, password, phone and the sms code. extendstr2 is not put
		// into the body.
		BaseInfo base = ControlCenter.getInstance().getBaseInfo();
		// This overload differs from the next one in parameter order only: code comes first here
		// and after the service there. Both send the same keys, and Java picks the overload by
		// argument count, six here and seven there.
		String appkey = base.gAppKey;// 游戏AppKey
		String appid = base.gAppId;// 游戏AppId
		String password = psd;// 密码
		if (userName == null || TextUtils.isEmpty((userName))) {// 用户名
			userName = base.login.getU();
		}

		JSONObject jo = new JSONObject();
		try {

			jo.put("game_id", Utils.getMeTaData(ControlCenter.getInstance().getCtx(), "ls_game_id"));
			jo.put("user_name", userName);
			jo.put("password", password);
			jo.put("phone", phoneNum);
			jo.put("code", code);// 短信验证码

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String sign = CommonFunctionUtils.getSignString(service, appid, appkey, jo);// 拿到sign值
		HttpResultData result = new HttpResultData();
		try {
			OkHttpClient client = new OkHttpClient();
			jo.put("sign", sign);
			MediaType mediaType = MediaType.parse("application/json");
			RequestBody body = RequestBody.create(mediaType, jo.toString());
			Request request = new Request.Builder().url("https://api.sdk.example/" + service).post(body).build();
			Response response = client.newCall(request).execute();
			if (!response.isSuccessful()) {
				response.close();
				throw new IOException("无法连接到服务器，请检查网络连接");
			}
			String responseBody = response.body().string();
			com.alibaba.fastjson.JSONObject Jobject = com.alibaba.fastjson.JSONObject.parseObject(responseBody);
			result.code = Jobject.getIntValue("code");
			result.msg = Jobject.getString("msg");
			result.data = Jobject.getJSONObject("data");
			transformsException(response.code(), result.data);
		} catch (Exception e) {
			result.code = -1;
			result.msg = "无法连接到服务器，请检查网络连接";
		}

		return result;

	}

	// 提交用户名、密码和手机号
	public HttpResultData getResult(String userName, String psd, String phoneNum, String service, String code,
			String extendstr2, String extendstr3) {

		// Builds the same body as the overload above, with the sms code after the service.
		BaseInfo base = ControlCenter.getInstance().getBaseInfo();
		// extendstr2 and extendstr3 are not put into the body.
		String appkey = base.gAppKey;// 游戏AppKey
		String appid = base.gAppId;// 游戏AppId
		String password = psd;// 密码
		if (userName == null || TextUtils.isEmpty((userName))) {// 用户名
			userName = base.login.getU();
		}

		JSONObject jo = new JSONObject();
		try {

			jo.put("game_id", Utils.getMeTaData(ControlCenter.getInstance().getCtx(), "ls_game_id"));
			jo.put("user_name", userName);
			jo.put("password", password);
			jo.put("phone", phoneNum);
			jo.put("code", code);// 短信验证码

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String sign = CommonFunctionUtils.getSignString(service, appid, appkey, jo);// 拿到sign值
		HttpResultData result = new HttpResultData();
		try {
			OkHttpClient client = new OkHttpClient();
			jo.put("sign", sign);
			MediaType mediaType = MediaType.parse("application/json");
			RequestBody body = RequestBody.create(mediaType, jo.toString());
			Request request = new Request.Builder().url("https://api.sdk.example/" + service).post(body).build();
			Response response = client.newCall(request).execute();
			if (!response.isSuccessful()) {
				response.close();
				throw new IOException("无法连接到服务器，请检查网络连接");
			}
			String responseBody = response.body().string();
			com.alibaba.fastjson.JSONObject Jobject = com.alibaba.fastjson.JSONObject.parseObject(responseBody);
			result.code = Jobject.getIntValue("code");
			result.msg = Jobject.getString("msg");
			result.data = Jobject.getJSONObject("data");
			transformsException(response.code(), result.data);
		} catch (Exception e) {
			result.code = -1;
			result.msg = "无法连接到服务器，请检查网络连接";
		}

		return result;

	}

	// 按用户id请求
	public HttpResultData getResult(String user_id, String service) {

		BaseInfo base = ControlCenter.getInstance().getBaseInfo();
		String appkey = base.gAppKey;// 游戏AppKey
		String appid = base.gAppId;// 游戏AppId
		// A missing or empty user_id falls back to base.gUid, with an error logged first.
		if (user_id == null || TextUtils.isEmpty((user_id))) {// 用户id
			Log.e("-erro-", "user_id is null");
			user_id = base.gUid;
		}
		// The numbered prints trace how far a call got: 4 after the reply arrives, 5 after the
		// status check passes, 6 after parsing, and 7 only from the catch.
		System.out.println("----------1-----------");
		JSONObject jo = new JSONObject();
		try {

			jo.put("game_id", Utils.getMeTaData(ControlCenter.getInstance().getCtx(), "ls_game_id"));
			jo.put("user_id", user_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println("----------2-----------");
		String sign = CommonFunctionUtils.getSignString(service, appid, appkey, jo);// 拿到sign值
		System.out.println("----------3-----------");
		HttpResultData result = new HttpResultData();
		try {
			OkHttpClient client = new OkHttpClient();
			jo.put("sign", sign);
			MediaType mediaType = MediaType.parse("application/json");
			RequestBody body = RequestBody.create(mediaType, jo.toString());
			Request request = new Request.Builder().url("https://api.sdk.example/" + service).post(body).build();
			Response response = client.newCall(request).execute();
			System.out.println("----------4-----------" + response);
			if (!response.isSuccessful()) {
				response.close();
				throw new IOException("无法连接到服务器，请检查网络连接");
			}
			System.out.println("----------5-----------");
			String responseBody = response.body().string();
			com.alibaba.fastjson.JSONObject Jobject = com.alibaba.fastjson.JSONObject.parseObject(responseBody);
			result.code = Jobject.getIntValue("code");
			result.msg = Jobject.getString("msg");
			result.data = Jobject.getJSONObject("data");
			transformsException(response.code(), result.data);
			System.out.println("----------6-----------" + responseBody);
		} catch (Exception e) {

			// Only this overload prints the stack trace before replacing the result with code -1.
			e.printStackTrace();
			result.code = -1;
			result.msg = "无法连接到服务器，请检查网络连接";
			System.out.println("----------7-----------" + result.toString());
		}

		return result;

	}

	/**
	 * 408 becomes TimeoutException and any other non-200 status becomes a generic Exception
	 * carrying the status and the data. If response is null, that generic branch throws
	 * NullPointerException from toString instead, which the callers' catch still turns into code
	 * -1.
	 */
	protected void transformsException(int statusCode, com.alibaba.fastjson.JSONObject response) throws Exception {
		if (statusCode != 200) {
			if (statusCode == 408) {// requestTimeout
				throw new TimeoutException();
			} else {
				throw new Exception("服务器异常:" + statusCode + "|result:" + response.toString());
			}
		}
	}

	/**
	 * Get方式
	 * 
	 * @param context
	 * @param action
	 * @param urlString
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public static InputStream get(Context context, String action, String urlString, HashMap<String, Object> params)
			throws Exception {
		InputStream is = null;
		StringBuilder sb = new StringBuilder(urlString);
		// The query is added only for a non-empty map. For example, {name: "a b"} on base u gives
		// u?name=a+b once the trailing & is removed. Values are encoded and keys are not, and
		// entry order follows HashMap iteration, which is unspecified.
		if (params != null && !params.isEmpty()) {
			sb.append("?");
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				String key = entry.getKey();
				// A null value in the map throws NullPointerException here, before any connection
				// is opened.
				String value = entry.getValue().toString();
				sb.append(key).append("=").append(URLEncoder.encode(value, "UTF-8")).append("&");
			}
			// The map is non-empty, so the last character is always the & appended by the loop.
			sb.deleteCharAt(sb.length() - 1);
		}

		URL url = new URL(sb.toString());
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// Only a 5 second connect timeout is set.
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		// getResponseCode sends the request and blocks until the status arrives. Network errors
		// propagate to the caller through the declared throws.
		int code = conn.getResponseCode();

		// Only 200 yields a stream. Any other code disconnects and returns null, so callers must check
		// for null.
		if (code == 200) {
			is = conn.getInputStream();
		} else {
			Log.e("httputils", "---- request erro code is-->>" + code);
			conn.disconnect();
		}

		// On success the caller owns the stream and must close it. The connection is not
		// disconnected here in that case.
		return is;
	}

}
