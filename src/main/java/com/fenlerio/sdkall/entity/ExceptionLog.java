/*
 * Carries one error report: message, file, method and line, request URL and body, and platform id.
 * buildJson writes it under the single-letter keys "a" to "g" with the short name "s". parseJson
 * is empty, so the data only goes out.
 */
package com.fenlerio.sdkall.entity;

import com.fenlerio.sdkall.interfaces.JsonParseInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionLog extends JsonParseInterface {
	public String msg;
	public String fileName;
	public String methodName;
	public String LineNum;
	public String requestUrl;
	public String requestJson;
	public String platfromId;
	
	@Override
	public JSONObject buildJson() {
		try {
			json = new JSONObject();
			put("a", msg);
			put("b", fileName);
			put("c", methodName);
			put("d", LineNum);
			put("e", requestUrl);
			put("f", requestJson);
			put("g", platfromId);
			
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
		return "s";
	}

}
