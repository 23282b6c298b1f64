/*
 * Turns an HTTP reply into a parsed Response and reports it to LSSdkManager under the request code
 * given at construction. On success the body is cut to its outermost braces, passed through
 * TextUtil.string2Json and parsed into class c, or into plain Response when c is null. Code 1 goes
 * to loadData, or to loadData2 when c is null; any other code goes to loadEmptyData, or to
 * loadEmptyData2. A network failure becomes a Response with code -1 and the failure message.
 * Nothing is reported if no Activity was supplied or parsing yields null.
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
 * @ClassName JsonCallBack
 */
@SuppressLint("HandlerLeak")
public class JsonCallBack<T> extends AjaxCallBack<T> {
	private final int SUCCESS = 0X01;
	private final int ERROR = -1;
	private Class<?> c;
	private Activity activity;
	private int type;
	private String key;

	public JsonCallBack() {
	}

	public JsonCallBack(Context context) {
		// The context must be an Activity; any other Context fails this cast with a
		// ClassCastException.
		this.activity = (Activity) context;
	}

	public JsonCallBack(Context context, Class<?> c) {
		this.c = c;
		this.activity = (Activity) context;
	}

	public JsonCallBack(Context context, Class<?> c, int type) {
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
		LogUtil.log("-------onSuccess--->t:"+t.toString());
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
			// Drops the text outside the first "{" and the last "}", so "ok{\"code\":1}\n" becomes
			// "{\"code\":1}"; a body without both braces passes through unchanged.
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
		
		LogUtil.log("-------doForResult----1----msg:"+msg);
		if (activity != null) {
			switch (status) {
			case SUCCESS:
				LogUtil.log("-------doForResult----3----");
				if (c != null) {
					LogUtil.log("-------doForResult----4----"+json);
					 Response response=(Response) JsonUtil.read2Object(json, c);
					 if(response!=null&&response.getCode()==1){
						 LogUtil.log("-------doForResult----5----");
					 }
					 
					if (response != null) {
						if (response.getCode() == 1) {
							try {
								LogUtil.log("========= 经过回调的地方 ==========");
								// Only the loadData calls are wrapped; an exception from the
								// loadEmptyData branches propagates out of doForResult into
								// onSuccess.
								LSSdkManager.getInstace().loadData(type, response);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							"".equals(response.getMsg());
							LSSdkManager.getInstace().loadEmptyData(type, response);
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
			// Handles every status other than SUCCESS, which is how onFailure's ERROR arrives
			// here.
			default:
				LogUtil.log("-------doForResult----2----");
				if (activity != null ) {
					Response response = new Response();
					// The message comes from onFailure, and the report goes to loadEmptyData with
					// the same type as a rejected reply.
					if (response.getCode() != 1) {
						response.setCode(-1);
						response.setMsg(msg);
						LSSdkManager.getInstace().loadEmptyData(type, response);
					}
				}
				break;
			}
		}
	}
}
