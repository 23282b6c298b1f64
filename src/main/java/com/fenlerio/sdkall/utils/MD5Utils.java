/*
 * Builds request signatures: getSignString joins the sorted values and the key, and md5 hashes the
 * result into lowercase hex.
 */
package com.fenlerio.sdkall.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 请求签名
 */
public class MD5Utils {

	/**
	 * The values of data in ascending key order, then key, as 32-char lowercase hex MD5 of the
	 * UTF-8 bytes: the same sign the account SDK sends to the same backend.
	 */
	public static String getSignString(String key, JSONObject data) throws UnsupportedEncodingException {
		List<String> keys = new ArrayList<String>();
		for (Iterator<String> it = data.keys(); it.hasNext();) {
			keys.add(it.next());
		}
		// Sorting follows String order by char code, so "B" comes before "a".
		Collections.sort(keys);
		StringBuilder signString = new StringBuilder();
		for (String k : keys) {
			// Values are joined with no separator, so {"b":"2","a":"1"} with key "k" hashes the
			// text "12k".
			signString.append(data.optString(k));
		}
		signString.append(key);
		return md5(signString.toString().getBytes("UTF-8"));
	}

	private static String md5(byte[] bytes) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
