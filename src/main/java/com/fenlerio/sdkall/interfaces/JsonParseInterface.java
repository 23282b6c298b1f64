/*
 * Base for SDK data classes that map themselves to and from the JSONObject held in json:
 * subclasses implement parseJson and buildJson and read and write that shared object through the
 * protected helpers. The put helpers skip entries with an empty name, and the String one also
 * skips empty values, so those fields are left out rather than written. The getters return the
 * caller's default when the object is unset, the key is missing or JSON null, or the stored value
 * cannot be converted.
 */
package com.fenlerio.sdkall.interfaces;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonParseInterface {

    /**
     * json数据类
     */
    protected JSONObject json;

    protected void put(String name, int value) throws JSONException {
        if (!TextUtils.isEmpty(name)) {
            json.put(name, value);
        }
    }

    protected void put(String name, float value) throws JSONException {
        if (!TextUtils.isEmpty(name)) {
            json.put(name, value);
        }
    }

    /**
     * org.json rejects NaN or infinite numbers with a JSONException, and the numeric overloads
     * pass it on to the caller instead of catching it.
     */
    protected void put(String name, double value) throws JSONException {
        if (!TextUtils.isEmpty(name)) {
            json.put(name, value);
        }
    }

    protected void put(String name, long value) throws JSONException {
        if (!TextUtils.isEmpty(name)) {
            json.put(name, value);
        }
    }

    /**
     * A null or empty value is dropped, so a later getString on that key returns its "" default.
     */
    protected void put(String name, String value) throws JSONException {
        try {
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                json.put(name, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected int getInt(String name, int defValue) {
        int value = defValue;
        try {
            if (!isNullKey(name)) {
                // org.json converts numeric strings such as "42"; a value that cannot be converted
                // throws, and the default is kept.
                value = json.getInt(name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }


    protected boolean getBoolean(String name, boolean flag) {
        boolean value = flag;
        try {
            if (!isNullKey(name)) {
                value = json.getBoolean(name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    protected double getDouble(String name, double defValue) {
        double value = defValue;
        try {
            if (!isNullKey(name)) {
                value = json.getDouble(name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    protected long getLong(String name, long defValue) {
        long value = defValue;
        try {
            if (!isNullKey(name)) {
                value = json.getLong(name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    protected String getString(String name) {
        String value = "";
        try {
            if (!isNullKey(name)) {
                value = json.getString(name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 判断json key是否存在
     *
     * @param name key
     * @return true 不存在,false 存在
     */
    boolean isNullKey(String name) {
        // isNull is true both for an absent key and for an explicit JSON null, so both cases give
        // the caller's default.
        return json == null || TextUtils.isEmpty(name) || json.isNull(name);
    }

    /**
     * 解析JSONObject对象
     *
     * @param json
     */
    public abstract void parseJson(JSONObject json);

    /**
     * 打包成JSONObject对象
     *
     * @return JSONObject对象
     */
    public abstract JSONObject buildJson();

    /**
     * 类的缩写名称
     *
     * @return 类的缩写名称
     */
    public abstract String getShortName();


}
