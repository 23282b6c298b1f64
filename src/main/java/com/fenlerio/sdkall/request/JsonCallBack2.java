/*
 * Handles replies in the same way as JsonCallBack, except that every outcome goes through the
 * second set of LSSdkManager methods. Code 1 goes to loadData2, while any other code, and a
 * network failure, go to loadEmptyData2, whether or not a response class c was given. The body is
 * cut to its outermost braces, passed through TextUtil.string2Json, parsed into c or plain
 * Response, and dispatched with the request code held in type. Nothing is reported when no
 * Activity was supplied or parsing returns null.
 */
package com.fenlerio.sdkall.request;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import cn.shumaguo.net.http.AjaxCallBack;

import com.fenlerio.sdkall.frame.LSSdkManager;
import com.fenlerio.sdkall.response.Response;
import com.fenlerio.sdkall.utils.LogUtil;

/**
 * 网络回调类
 * 
 * @ClassName JsonCallBack2
 */
@SuppressLint("HandlerLeak")
public class JsonCallBack2<T> extends AjaxCallBack<T> {
	private final int SUCCESS = 0X01;
	private final int ERROR = -1;
	private Class<?> c;
	private Activity activity;
	private int type;
	private String key;

	public JsonCallBack2() {
	}

	public JsonCallBack2(Context context) {
		this.activity = (Activity) context;
	}

	public JsonCallBack2(Context context, Class<?> c) {
		this.c = c;
		this.activity = (Activity) context;
	}

	/**
	 * type is the caller's request code and is passed unchanged as the first argument of every
	 * LSSdkManager call.
	 */
	public JsonCallBack2(Context context, Class<?> c, int type) {
		this.c = c;
		this.type = type;
		this.activity = (Activity) context;
	}

	/**
	 * 网络请求成功
	 */
	@Override
	public void onSuccess(T t) {
		super.onSuccess(t);
		LogUtil.log("-------onSuccess---->t:"+t.toString());
		doForResult(SUCCESS, dealWithString(t), null);
	}

	/**
	 * 网络请求返回失败--未连接网络，或其他网络问题
	 */
	@Override
	public void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		LogUtil.log("-------onFailure--------");
		doForResult(ERROR, null, strMsg);
	}

	private String dealWithString(T t) {
		String tStr = t.toString();
		if (tStr != null && tStr.contains("{") && tStr.contains("}")) {
			// For "x{\"code\":0}" the substring runs from index 1 to just past the last brace,
			// which leaves the bare object.
			tStr = tStr.substring(tStr.indexOf("{"), tStr.lastIndexOf("}") + 1);
			tStr = TextUtil.string2Json(tStr);
		}
		return tStr;
	}

	/**
	 * 处理网络请求结果
	 * 
	 * @param status
	 * @param json
	 * @param msg
	 */
	public void doForResult(final int status, final String json,String msg) {
		LogUtil.log("-------doForResult--------"+status);
		if (activity != null) {
			switch (status) {
			case SUCCESS:
				LogUtil.log("-------doForResult----3----");
				long time = System.currentTimeMillis();
				if (c != null) {
					LogUtil.log("-------doForResult----4----"+json);
					 Response response=(Response) JsonUtil.read2Object(json, c);
					 if(response!=null&&response.getCode()==1){
						 LogUtil.log("-------doForResult----5----");
					 }
					// When read2Object returns null, neither load method runs and the caller gets
					// no result.
					if (response != null) {
						if (response.getCode() == 1) {
							try {									
								// Exceptions thrown while loading a successful reply are printed
								// and swallowed, so they do not escape onSuccess.
								LSSdkManager.getInstace().loadData2(type, response);								
							} 
							catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							"".equals(response.getMsg());
							LSSdkManager.getInstace().loadEmptyData2(type, response);								
						}
					}
				} else {
					LogUtil.log("-------doForResult----6----");
					Response response=(Response) JsonUtil.read2Object(json, Response.class);
					 if(response!=null&&response.getCode()==1){
						 LogUtil.log("-------doForResult----7----");
					 }
					LogUtil.log("-------doForResult----8----");
					if (response != null) {
						if (response.getCode() == 1) {
							try {
								LSSdkManager.getInstace().loadData2(type, response);
							} 
							catch (Exception e) {
								e.printStackTrace();
							}
						}else {
							"".equals(response.getMsg());
							LSSdkManager.getInstace().loadEmptyData2(type, response);					
						}
					}
				}
				break;
			default:
				LogUtil.log("-------doForResult----2----");
				if (activity != null ) {
					Response response = new Response();
					// When the new Response's code is not 1, it is marked -1 with the failure text
					// and reported through loadEmptyData2, whereas JsonCallBack uses loadEmptyData
					// here.
					if (response.getCode() != 1) {
						response.setCode(-1);
						response.setMsg(msg);
						LSSdkManager.getInstace().loadEmptyData2(type, response);
					}
				}
				break;
			}
		}
	}
}
