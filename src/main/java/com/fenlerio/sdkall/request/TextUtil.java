/*
 * Strips carriage returns, newlines and tabs from text before it is parsed as JSON.
 */
package com.fenlerio.sdkall.request;

public class TextUtil {

	/**
	 * Drops raw line breaks and tabs, which JSON allows only as whitespace between tokens, so
	 * valid JSON keeps its meaning and a value broken over lines still parses.
	 */
	public static String string2Json(String s) {
		if (s == null) {
			return null;
		}
		// For example, "{\"a\":\n1}" becomes "{\"a\":1}", and a null argument returns null.
		return s.replaceAll("[\\r\\n\\t]", "");
	}
}
