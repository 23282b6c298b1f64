/*
 * Singleton that sends the SDK's server requests: each public method signs the given JSON body,
 * posts it to SERVER_URL plus an endpoint path as application/json, and hands the reply to a
 * callback that holds the response class and the caller's request code. Init, register, role-info
 * and order replies go through JsonCallBack, while login, balance and payment reports go through
 * JsonCallBack2, which uses different LSSdkManager dispatch methods. SERVER_URL, and ROLE_INFO for
 * role submission, are static and must be set before any request, since a null value is
 * concatenated as the text "null".
 */
package com.fenlerio.sdkall.request;

import android.app.Activity;

import cn.shumaguo.net.HttpManager;
import cn.shumaguo.net.http.AjaxParams;

import com.fenlerio.sdkall.response.BanlanceRespose;
import com.fenlerio.sdkall.response.InitResponse;
import com.fenlerio.sdkall.response.LoginResponse;
import com.fenlerio.sdkall.response.PayResponse;
import com.fenlerio.sdkall.response.RequestCostRespose;
import com.fenlerio.sdkall.response.Response;
import com.fenlerio.sdkall.utils.LogUtil;
import com.fenlerio.sdkall.utils.MD5Utils;
import com.fenlerio.sdkall.utils.Utils;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求接口管理类
 */
public class Api {
	/** 生成订单 */
	public static final String ORDER_INFO = "Sdk/Poly/order";
	/**初始化请求*/
	public static final String INIT="Sdk/Install/index";
//	支付数据上报接口:
	public static final String REQUEST_COST="Sdk/Poly/notify";
	public static final String REGISTER="Sdk/Poly/Register";
	
	/** token验证接口: */
	public static final String LOGIN="Sdk/Poly/Login";
	
	public static final String CHECK_BALANCE = "Sdk/Poly/balance";
	public static String ROLE_INFO;
	public static final String GET_SIGN_INFO="a=getUserInfo&";
	public static final String MINI_PROGRAM="a=setOrderPay&";
	public static String SERVER_URL;
	String service = "";
	private static Api api;
	/**
	 * Kept between calls: when signing or encoding fails, getEntitys returns the entity built by
	 * the previous request, or null if there was none.
	 */
	HttpEntity entity = null;
	private HttpManager http;

	private Api() {
		http = HttpManager.getInstance();
	}

	/**
	 * Creates the single instance on the first call, without synchronization; later calls return
	 * the same one.
	 */
	public static Api create() {
		if (api == null) {
			api = new Api();
		}
		return api;
	}
	/**
	 * 创建请求Map所需数据结构和签名
	 * 
	 * @param activity
	 * @param mParams
	 * @param data
	 * @return
	 */
	private AjaxParams getParams(Activity activity, AjaxParams mParams,
			JSONObject data) {
		// A null params object is replaced with a new empty one; the result holds only what the
		// caller passed in, since the signed data is logged but not copied into it.
		if (mParams == null) {
			mParams = new AjaxParams();
		}
		try {
			data.put("sign", MD5Utils.getSignString(Utils.getMeTaData(
					activity, "ls_appkey"), data));

			new StringEntity(data.toString(), "UTF-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		LogUtil.log(" data:"+data.toString());
		System.out.println("test url=====>>>"+SERVER_URL);
		System.out.println("Api.params===>>>"+mParams.toString());
		return mParams;
	}

	private HttpEntity getEntitys(Activity activity,
			JSONObject data) {

		try {
			// The signature is computed from the data first and then written back under "sign", so
			// the caller's JSONObject is changed and the signature input is the body as it stood
			// before that key was added.
			data.put("sign", MD5Utils.getSignString(Utils.getMeTaData(
					activity, "ls_appkey"), data));

			entity = new StringEntity(
					data.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entity;
	}
	
	/**
	 * 初始化配置信息
	 * 
	 */
	public void inti(Activity activity,int re,JSONObject data){
		// re is passed on as the callback's type, which LSSdkManager receives along with the
		// parsed InitResponse.
		http.post(SERVER_URL+INIT, getEntitys(activity, data),"application/json",new JsonCallBack(activity,
				InitResponse.class,re));
	}
	
//	注册
	public void register(Activity activity,int re,JSONObject data){
		http.post(SERVER_URL+REGISTER, getEntitys(activity, data),"application/json",new JsonCallBack(activity,
				Response.class,re));
	}
	/**认证
	 * 
	 * */
	public void checkToken(Activity activity,int what, JSONObject data) {
		
	
		http.post(SERVER_URL+LOGIN, getEntitys(activity,  data),"application/json",new JsonCallBack2(activity,
				LoginResponse.class,what));
		System.out.println("test url=====>>>"+SERVER_URL+LOGIN);
	}
	
	/**
	 * 提交角色信息接口 
	 * 
	 * @param activity
	 * @param what
	 * @param data
	 */
	public void submitRoleInfo(Activity activity,int what, JSONObject data) {
		
		
		http.post(SERVER_URL+ROLE_INFO, getEntitys(activity,  data),"application/json",new JsonCallBack(activity,
				Response.class,what));
		System.out.println("test url=====>>>"+SERVER_URL+ROLE_INFO);
	}

	/** 
	 * 获取订单信息接口 
	 * 
	 * @param activity
	 * @param data
	 * @param what
	 */
	public void getOrderInfo(Activity activity, JSONObject data,int what){
		
		http.post(SERVER_URL+ORDER_INFO, getEntitys(activity, data),"application/json",new JsonCallBack(activity, PayResponse.class,
				what));
		
	}
	
	public void checkBanlance(Activity activity, JSONObject data,int what){
		
		http.post(SERVER_URL+CHECK_BALANCE, getEntitys(activity, data),"application/json", new JsonCallBack2(activity, BanlanceRespose.class,
				what));
	}
	/**
	 * 支付数据上报
	 * @param activity
	 * @param data
	 * @param what
	 */
	public void requestCost(Activity activity,JSONObject data,int what) { 
		
		http.post(SERVER_URL+REQUEST_COST, getEntitys(activity, data),"application/json", new JsonCallBack2(activity, RequestCostRespose.class,
				what));
	}

}
