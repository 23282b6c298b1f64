/*
 * A server reply with public code, msg and data fields; toString writes the three fields back out
 * as a fastjson object so they can be logged as JSON.
 */
package com.fenlerio.sdk.inner.net;

import com.alibaba.fastjson.JSONObject;

/**
 * 接口返回：code 为 1 表示成功
 */
public class HttpResultData {
    public int code;
    public String msg;
    public JSONObject data;

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("msg", msg);
        json.put("data", data);
        return json.toJSONString();
    }
}
