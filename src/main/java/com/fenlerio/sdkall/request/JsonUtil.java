/*
 * Turns server JSON into response objects with fastjson.
 */
package com.fenlerio.sdkall.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 服务器返回的json转换为返回类
 */
public class JsonUtil {

	/**
	 * Reads {code, msg, data} into an instance of c. Text that is no JSON object with a "code",
	 * or whose fields do not fit c, gives null.
	 */
	public static Object read2Object(String json, Class<?> c) {
		try {
			JSONObject obj = JSON.parseObject(json);
			if (obj == null || !obj.containsKey("code")) {
				return null;
			}
			// Fields map by name, so {"code":1,"msg":"ok","data":{"order_number":"A1"}} read into
			// PayResponse gives code 1 and data.order_number "A1", and keys that c lacks are
			// ignored.
			return obj.toJavaObject(c);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
