/*
 * Holds all plugin state in static fields shared by the whole process. Plugins are kept per type
 * in maps keyed by id that keep insertion order, and config entries per simple class name. The
 * registry methods synchronize on the class, and clearPlugins empties both maps. Lifecycle hooks
 * go to a copy-on-write list, and each dispatcher logs one callback's exception and goes on to the
 * next.
 */
package com.peltetra.framework;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registry of the loaded plugins by type (0 user, 1 IAP, 2 share, 3 social, 4 analytics, 5 push),
 * the main-thread runner, and the fan-out of the game Activity's lifecycle to the plugins.
 */
public class PluginWrapper {
	private final static String LOG_TAG = "PluginWrapper";

	/**
	 * Set by RSDKPlatform before RSDK.initPluginSystem, which calls loadEnd() when loading is over.
	 */
	public static LoadPluginCallback loadPluginCallback = null;

	private static Handler sMainHandler = null;
	/**
	 * A callback added twice is called twice; clearPlugins leaves this list as it is.
	 */
	private static final List<IActivityCallback> sActivityCallbacks = new CopyOnWriteArrayList<>();
	/** type -> (plugin id -> plugin), in load order */
	private static final Map<Integer, LinkedHashMap<String, Object>> sPlugins = new HashMap<>();
	/** plugin simple class name -> {id, name} from the plugin config */
	private static final Map<String, String[]> sPluginInfo = new HashMap<>();

	public static synchronized void addPluginInfo(String className, String id, String name) {
		// A second entry for the same class name replaces the first.
		sPluginInfo.put(className, new String[] {id, name});
	}

	public static synchronized void addPlugin(int type, String id, Object plugin) {
		LinkedHashMap<String, Object> plugins = sPlugins.get(type);
		if (plugins == null) {
			plugins = new LinkedHashMap<>();
			sPlugins.put(type, plugins);
		}
		// Adding an id again replaces the plugin but keeps its first place in load order, since
		// LinkedHashMap keeps the order on re-insert.
		plugins.put(id, plugin);
	}

	/**
	 * The plugin of this type with this id, or null.
	 */
	public static synchronized Object getPlugin(int type, String id) {
		LinkedHashMap<String, Object> plugins = sPlugins.get(type);
		// The null id is checked before the lookup, so even a plugin stored under a null id is
		// never returned.
		return plugins == null || id == null ? null : plugins.get(id);
	}

	/**
	 * Forgets the loaded plugins, so that a later init loads them again.
	 */
	public static synchronized void clearPlugins() {
		sPlugins.clear();
		sPluginInfo.clear();
	}

	/**
	 * The ids of the loaded plugins of a type, in load order; never null.
	 */
	public static synchronized ArrayList<String> getPluginIdList(int type) {
		LinkedHashMap<String, Object> plugins = sPlugins.get(type);
		// A fresh copy is returned, so callers may change it without touching the registry.
		return plugins == null ? new ArrayList<String>() : new ArrayList<>(plugins.keySet());
	}

	public static synchronized String getSuportPluginId(String className) {
		String[] info = sPluginInfo.get(className);
		// An unknown class name gives "" rather than null.
		return info == null ? "" : info[0];
	}

	public static synchronized String getSuportPluginname(String className) {
		String[] info = sPluginInfo.get(className);
		return info == null ? "" : info[1];
	}

	/**
	 * Runs at once when called on the main thread, otherwise posts to it.
	 */
	public static void runOnMainThread(Runnable runnable) {
		// Comparing loopers finds the main thread; a background thread without a Looper has
		// myLooper null and so posts.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
			return;
		}
		// The lock only guards making the Handler once; Handler.post may be called from any
		// thread, so posting happens outside the lock.
		synchronized (PluginWrapper.class) {
			if (sMainHandler == null) {
				sMainHandler = new Handler(Looper.getMainLooper());
			}
		}
		// A posted runnable runs after the caller has returned, so the caller cannot rely on it
		// having run yet.
		sMainHandler.post(runnable);
	}

	public static void setActivityCallback(IActivityCallback callback) {
		sActivityCallbacks.add(callback);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The loop walks a snapshot of the list, so a callback registered during dispatch is first
		// called on the next event.
		for (IActivityCallback callback : sActivityCallbacks) {
			try {
				callback.onActivityResult(requestCode, resultCode, data);
			} catch (Exception e) {
				// Only Exception is caught; an Error from one callback still ends the loop and
				// reaches the caller.
				Log.e(LOG_TAG, "onActivityResult", e);
			}
		}
	}

	public static void onDestroy() {
		for (IActivityCallback callback : sActivityCallbacks) {
			try {
				callback.onDestroy();
			} catch (Exception e) {
				Log.e(LOG_TAG, "onDestroy", e);
			}
		}
	}

	public static void onNewIntent(Intent intent) {
		for (IActivityCallback callback : sActivityCallbacks) {
			try {
				callback.onNewIntent(intent);
			} catch (Exception e) {
				Log.e(LOG_TAG, "onNewIntent", e);
			}
		}
	}

	public static void onPause() {
		for (IActivityCallback callback : sActivityCallbacks) {
			try {
				callback.onPause();
			} catch (Exception e) {
				Log.e(LOG_TAG, "onPause", e);
			}
		}
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		for (IActivityCallback callback : sActivityCallbacks) {
			try {
				// Every plugin sees every request code, so each one has to pick out its own
				// requests.
				callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
			} catch (Exception e) {
				Log.e(LOG_TAG, "onRequestPermissionsResult", e);
			}
		}
	}

	public static void onRestart() {
		for (IActivityCallback callback : sActivityCallbacks) {
			try {
				callback.onRestart();
			} catch (Exception e) {
				Log.e(LOG_TAG, "onRestart", e);
			}
		}
	}

	public static void onResume() {
		for (IActivityCallback callback : sActivityCallbacks) {
			try {
				callback.onResume();
			} catch (Exception e) {
				Log.e(LOG_TAG, "onResume", e);
			}
		}
	}

	public static void onStart() {
		for (IActivityCallback callback : sActivityCallbacks) {
			try {
				callback.onStart();
			} catch (Exception e) {
				Log.e(LOG_TAG, "onStart", e);
			}
		}
	}

	public static void onStop() {
		for (IActivityCallback callback : sActivityCallbacks) {
			try {
				callback.onStop();
			} catch (Exception e) {
				Log.e(LOG_TAG, "onStop", e);
			}
		}
	}

	public static void onWindowFocusChanged(boolean hasFocus) {
		for (IActivityCallback callback : sActivityCallbacks) {
			try {
				callback.onWindowFocusChanged(hasFocus);
			} catch (Exception e) {
				Log.e(LOG_TAG, "onWindowFocusChanged", e);
			}
		}
	}
}
