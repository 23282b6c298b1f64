/*
 * Loads the plugin system from the bundled JSON config. getConfig reads the config once and caches
 * it in a static field. initPluginSystem fills Wrapper from it and registers every plugin's simple
 * class name, id and name with PluginWrapper. It then builds each plugin by reflection, registers
 * it by type and id, and finally signals PluginWrapper.loadPluginCallback. setDebug pushes one
 * debug flag into all loaded plugins, and release drops the loaded list and PluginWrapper's
 * registrations while the cached config stays.
 */
package com.peltetra.framework.java;

import android.content.Context;
import android.util.Log;

import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.Wrapper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Loads the plugins named in the plugin config (assets/rsdk_config.json) and answers the config's app
 * ids and server URLs.
 */
public class RSDK {
    private static final String TAG = "RSDK";
    public static final String CONFIG_FILE = "rsdk_config.json";
    private static final RSDK INSTANCE = new RSDK();
    /**
     * Starts empty, and an empty object is what makes getConfig try the asset again, so a failed
     * or empty read is retried on the next call with a context.
     */
    private static JSONObject sConfig = new JSONObject();

    private final ArrayList<Object> mPlugins = new ArrayList<>();
    private boolean mDebug = false;

    public static RSDK getInstance() {
        return INSTANCE;
    }

    /**
     * The plugin config, read from the assets on the first call with a context; an empty object when it
     * cannot be read.
     */
    public static synchronized JSONObject getConfig(Context context) {
        // With a null context nothing is loaded: before any load with a context, this returns the
        // empty object, and optString on it gives empty strings.
        if (sConfig.length() == 0 && context != null) {
            try {
                InputStream in = context.getAssets().open(CONFIG_FILE);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
                in.close();
                // Decoded as UTF-8 and parsed in one step; a parse error keeps the old empty
                // object and is only logged.
                sConfig = new JSONObject(out.toString("UTF-8"));
            } catch (Exception e) {
                Log.e(TAG, "cannot read " + CONFIG_FILE, e);
            }
        }
        return sConfig;
    }

    public static String getChannelAppId() {
        // Passes a null context, so this only sees a config that an earlier call with a context
        // already loaded.
        return getConfig(null).optString("channel_app_id");
    }

    public static String getSubAppId() {
        return getConfig(null).optString("sub_app_id");
    }

    /**
     * Fills Wrapper from the config, creates each plugin through its (Context) constructor with the
     * activity and registers it by type; whatever happens, ends with loadPluginCallback.loadEnd().
     * The keys (DebugLogUtil takes them) and the last argument are not needed here.
     */
    public void initPluginSystem(Context activity, String appKey, String appSecret, String privateKey, String extra) {
        try {
            JSONObject config = getConfig(activity);
            // Wrapper must be filled before the second loop, since a plugin constructor such as
            // UserLeishen's reads Wrapper.getDeveloperInfo.
            Wrapper.init(config.optJSONObject("developer_info"), config.optJSONObject("sdk_params"));
            JSONArray plugins = config.optJSONArray("plugins");
            int count = plugins == null ? 0 : plugins.length();
            // Constructors ask PluginWrapper for their id and name, so all are known before any is created.
            for (int i = 0; i < count; i++) {
                // A missing class, id or name makes getString throw JSONException here, which
                // skips every plugin, not just this one, and goes to the outer catch.
                JSONObject plugin = plugins.getJSONObject(i);
                String className = plugin.getString("class");
                // The registered name is the simple class name: com.peltetra.framework.UserLeishen
                // gives UserLeishen, and a name without a dot stays whole because lastIndexOf
                // returns -1.
                PluginWrapper.addPluginInfo(className.substring(className.lastIndexOf('.') + 1),
                        plugin.getString("id"), plugin.getString("name"));
            }
            for (int i = 0; i < count; i++) {
                JSONObject plugin = plugins.getJSONObject(i);
                // Errors here are caught per plugin, so one bad class or constructor is logged and
                // the rest still load.
                try {
                    Object instance = Class.forName(plugin.getString("class"))
                            .getConstructor(Context.class).newInstance(activity);
                    // A missing type or id throws after the constructor has run, so that instance
                    // is neither registered nor added to mPlugins.
                    PluginWrapper.addPlugin(plugin.getInt("type"), plugin.getString("id"), instance);
                    mPlugins.add(instance);
                    setDebugMode(instance);
                } catch (Exception e) {
                    Log.e(TAG, "cannot load plugin " + plugin, e);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "bad plugin config", e);
        } finally {
            // Runs even after an exception, so the loading callback is always signalled; a null
            // callback is skipped.
            if (PluginWrapper.loadPluginCallback != null) {
                PluginWrapper.loadPluginCallback.loadEnd();
            }
        }
    }

    /**
     * Forgets the loaded plugins, so that a later init loads them again.
     */
    public void release() {
        mPlugins.clear();
        // sConfig and Wrapper keep their values, so a later initPluginSystem reuses the cached
        // config.
        PluginWrapper.clearPlugins();
    }

    public void setDebug(boolean debug) {
        // The flag is remembered, so plugins created later in initPluginSystem also receive it.
        mDebug = debug;
        for (Object plugin : mPlugins) {
            setDebugMode(plugin);
        }
    }

    private void setDebugMode(Object plugin) {
        try {
            // Found by reflection, so a plugin without a public setDebugMode(boolean) only logs an
            // error and loading goes on.
            plugin.getClass().getMethod("setDebugMode", boolean.class).invoke(plugin, mDebug);
        } catch (Exception e) {
            Log.e(TAG, "setDebugMode", e);
        }
    }
}
