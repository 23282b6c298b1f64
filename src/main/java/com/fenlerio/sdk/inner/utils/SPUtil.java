/*
 * Wraps one SharedPreferences file, named by the caller, and reads string values from it.
 */
package com.fenlerio.sdk.inner.utils;

import android.content.Context;
import android.content.SharedPreferences;

//工具类
public class SPUtil {
    private Context context;
    private SharedPreferences sp;
 
    /**
     * 初始化
     */
    public SPUtil(Context context, String configFileName) {
        this.context = context;
        this.sp = this.context.getSharedPreferences(configFileName, Context.MODE_APPEND);
        this.editor = sp.edit();
    }
    private SharedPreferences.Editor editor;
    public String getString(String key, String defValue) {
        // Returns defValue when key is absent.
        return sp.getString(key, defValue);
    }
}
