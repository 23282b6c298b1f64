/*
 * Flattens a JSON object into a map of strings, one level deep.
 */
package com.peltetra.Util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonUtil {
    /**
     * The members of a JSON object as strings; throws when the text is not a JSON object.
     */
    public static Map<String, String> jsonStringToMap(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // getString turns numbers and booleans into text, so {"a":1} gives a -> "1"; nested
            // objects and arrays are stored as their JSON text.
            map.put(key, object.getString(key));
        }
        return map;
    }
}
