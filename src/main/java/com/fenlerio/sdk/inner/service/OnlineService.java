/*
 * Reports that a player is online: it builds a JSON body from user ID, role name, role ID and the
 * "ls_game_id" value from Utils.getMeTaData, signs it with the app id and key over the fixed path
 * "Sdk/Install/online", and POSTs it to the base host. It follows the same flow as the enter-game
 * report but without a server ID; the reply's code, msg and data fill an HttpResultData, then
 * status and data go to the inherited transformsException.
 */
package com.fenlerio.sdk.inner.service;

import com.fenlerio.sdk.inner.base.BaseInfo;
import com.fenlerio.sdk.inner.log.LogUtil;
import com.fenlerio.sdk.inner.net.HttpResultData;
import com.fenlerio.sdk.inner.net.HttpUtility;
import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdk.inner.utils.CommonFunctionUtils;
import com.fenlerio.sdk.inner.utils.task.Utils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 在线上报接口
 */
public class OnlineService extends HttpUtility {
	/**
	 * Returns null only when reading BaseInfo throws; network and parse errors are caught inside
	 * and still return ret with whatever fields were set so far.
	 */
	public HttpResultData online(String uid, String roleID, String roleName) {
		try {
			HttpResultData ret = new HttpResultData();
			// 获取基础参数类
			BaseInfo mBaseInfo = ControlCenter.getInstance().getBaseInfo();
			// 渠道的appkey
			String appkey =  mBaseInfo.gAppKey;
			// 平台id
			String appid = mBaseInfo.gAppId;
            String url = "Sdk/Install/online";
            JSONObject postData = new JSONObject();
            try {
                postData.put("user_id", uid);
                postData.put("player_name", roleName);
                postData.put("game_id", Utils.getMeTaData(ControlCenter.getInstance().getCtx(), "ls_game_id"));
                postData.put("player_id", roleID);
                LogUtil.i("online", "online: "+postData.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The signature is taken before "sign" joins postData, so it covers just the four
            // player fields.
            String sign = CommonFunctionUtils.getSignString(url, appid, appkey, postData);
            LogUtil.i("online", "online: "+sign);
            try {
                OkHttpClient httpClient = new OkHttpClient();
                postData.put("sign", sign);
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), postData.toString());
                Request request = new Request.Builder()
                        .url("http://api.example/"+url)
                        .post(body)
                        .build();
                Response response = httpClient.newCall(request).execute();

                // On a non-2xx status the response is closed and the thrown IOException is caught
                // below, leaving ret with default code and null msg and data.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("无法连接到服务器，请检查网络连接");
                }

                String responseBody = response.body().string();
                LogUtil.e("online", "online responseBody--->>" + responseBody);

                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(responseBody);
                ret.code = jsonObject.getIntValue("code");
                ret.msg = jsonObject.getString("msg");
                ret.data = jsonObject.getJSONObject("data");
                LogUtil.e("ContentValues", "getResult data : " + ret.data);
                // Called after ret is filled, so an exception from it is printed but the caller
                // still gets the server's code, msg and data.
                transformsException(response.code(), ret.data);
            } catch (Exception e) {
                e.printStackTrace();
            }
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
