/*
 * Holds a result code, its two descriptions and an exception-log flag. They are read from and
 * written to JSON under the short keys "a", "b", "d" and "e", with the short name "r". The args
 * field is not part of either direction.
 */
package com.fenlerio.sdkall.entity;

import com.fenlerio.sdkall.interfaces.JsonParseInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错误码实体
 */
public class Result extends JsonParseInterface {

	public int resultCode;
	public String resultDescr;
	public String chargeDescr;
	public int exlogFlag;
	public Args args;

	//定义TAG
	private static String CLASS_NAME = Result.class.getSimpleName();

	@Override
	public JSONObject buildJson() {
		// json is returned even after a JSONException, so a failed put yields only the keys
		// written before it.
		try {
			json = new JSONObject();
			put("a", resultCode);
			put("b", resultDescr);
			put("d", chargeDescr);
			put("e", exlogFlag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
		
	}

	@Override
	public void parseJson(JSONObject jsonObj) {
		if (jsonObj != null) {
			this.json = jsonObj;
			// Both int reads pass 1 as the fallback, unlike the 0 used by the other entities. A
			// response missing "a" therefore reads as resultCode 1.
			resultCode = getInt("a", 1);
			resultDescr = getString("b");
			chargeDescr = getString("d");
			exlogFlag = getInt("e", 1);

		}
	}

	@Override
	public String getShortName() { 
		return "r";
	}

	@Override
	public String toString() {
		return "Result [resultCode=" + resultCode + ", resultDescr="
				+ resultDescr + ", chargeDescr=" + chargeDescr + "]";
	}
}
