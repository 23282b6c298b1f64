/*
 * Base for one plugin type's facade, keyed by the type number given to the constructor. It looks
 * plugins up in PluginWrapper by that type and an id, passes their results to one RSDKListener,
 * and calls their public methods by name through reflection. isFunctionSupported checks a name,
 * and invoke picks the first public method whose name matches and whose parameters accept the
 * arguments. The string variants turn that return value into text, and toHashtable converts the
 * game's maps into the Hashtable form plugins take.
 */
package com.peltetra.framework.java;

import android.util.Log;

import com.peltetra.framework.PluginWrapper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

/**
 * The loaded plugins of one type: their ids, their results to the listener RSDKPlatform sets, and their
 * public methods called by name. A function no plugin of the type has is ignored.
 */
public abstract class RSDKPlugins {
    private static final String TAG = "RSDKPlugins";
    private final int mType;
    /**
     * One listener per type: setListener replaces any earlier one, and results that arrive before
     * any listener is set are dropped by onResult.
     */
    private RSDKListener mListener;

    RSDKPlugins(int type) {
        mType = type;
    }

    public void setListener(RSDKListener listener) {
        mListener = listener;
    }

    /**
     * A plugin's result, passed to the listener.
     */
    public void onResult(int code, String msg) {
        if (mListener != null) {
            mListener.onCallBack(code, msg);
        }
    }

    /**
     * The ids of the loaded plugins of this type; never null.
     */
    public ArrayList<String> getPluginId() {
        return PluginWrapper.getPluginIdList(mType);
    }

    Object getPlugin(String pluginId) {
        return PluginWrapper.getPlugin(mType, pluginId);
    }

    /**
     * The first plugin's id, or null when none is loaded.
     */
    String firstPluginId() {
        ArrayList<String> ids = getPluginId();
        // Takes index 0 of PluginWrapper's list for this type.
        return ids.isEmpty() ? null : ids.get(0);
    }

    public boolean isFunctionSupported(String pluginId, String functionName) {
        Object plugin = getPlugin(pluginId);
        if (plugin != null) {
            // Matches by name only, whatever the parameters. getMethods also lists inherited
            // public methods, so toString counts as supported for every plugin.
            for (Method method : plugin.getClass().getMethods()) {
                if (method.getName().equals(functionName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void callFunction(String pluginId, String functionName) {
        invoke(pluginId, functionName);
    }

    public void callFunction(String pluginId, String functionName, RSDKParam param) {
        invoke(pluginId, functionName, param.mValue);
    }

    /**
     * The function's result as a string; "" when it gives none or there is no such function.
     */
    public String callStringFunction(String pluginId, String functionName) {
        return string(invoke(pluginId, functionName));
    }

    public String callStringFunction(String pluginId, String functionName, RSDKParam param) {
        return string(invoke(pluginId, functionName, param.mValue));
    }

    public void callStringFunction(String pluginId, String functionName, RSDKCustomFunctionListener listener) {
        // The check is by name only. If the plugin has the name only with parameters, invoke finds
        // no match and the listener still gets an empty string. With no such name, the listener is
        // never called.
        if (isFunctionSupported(pluginId, functionName)) {
            listener.onCallBack(callStringFunction(pluginId, functionName));
        }
    }

    public void callStringFunction(String pluginId, String functionName, RSDKCustomFunctionListener listener,
                                   RSDKParam param) {
        if (isFunctionSupported(pluginId, functionName)) {
            listener.onCallBack(callStringFunction(pluginId, functionName, param));
        }
    }

    /**
     * Calls the plugin's public method of that name whose parameters take these arguments.
     */
    Object invoke(String pluginId, String functionName, Object... args) {
        Object plugin = getPlugin(pluginId);
        if (plugin == null) {
            Log.d(TAG, "no plugin " + pluginId + " of type " + mType + " for " + functionName);
            return null;
        }
        // getMethods returns methods in no particular order, so when two overloads both accept the
        // arguments, as with a null argument, which one runs is not fixed.
        for (Method method : plugin.getClass().getMethods()) {
            if (method.getName().equals(functionName) && accepts(method.getParameterTypes(), args)) {
                try {
                    // Any failure, including an exception thrown by the plugin method itself, is
                    // logged and turned into null, so callers never see it; a void method also
                    // yields null.
                    return method.invoke(plugin, args);
                } catch (Exception e) {
                    Log.e(TAG, functionName + " failed", e);
                    return null;
                }
            }
        }
        Log.d(TAG, "plugin " + pluginId + " has no " + functionName);
        return null;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        // A wrong argument count rejects the method: callFunction without a param passes an empty
        // array and so matches only no-argument methods.
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // Only int and boolean are boxed. A long parameter stays long.class, whose isInstance
            // is false for any object, so RSDKParam(5) matches foo(int) but not foo(long).
            Class<?> type = types[i] == int.class ? Integer.class : types[i] == boolean.class ? Boolean.class : types[i];
            // A null argument matches any parameter type; for a primitive one, Method.invoke then
            // throws, and invoke logs it and returns null.
            if (args[i] != null && !type.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static String string(Object result) {
        // For example, an Integer 3 becomes 3, and null, from void or failed calls, becomes an
        // empty string.
        return result == null ? "" : String.valueOf(result);
    }

    /**
     * The map as the Hashtable plugins take, without its null values.
     */
    static Hashtable<String, String> toHashtable(Map<String, String> map) {
        Hashtable<String, String> table = new Hashtable<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Hashtable rejects null keys and values, so {a=1, b=null} becomes {a=1}; a null map
            // itself throws at entrySet.
            if (entry.getKey() != null && entry.getValue() != null) {
                table.put(entry.getKey(), entry.getValue());
            }
        }
        return table;
    }
}
