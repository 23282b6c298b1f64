/*
 * Implementations are added to PluginWrapper's list. For each hook PluginWrapper forwards, they
 * are called in registration order, and an exception from one plugin is logged without stopping
 * the next.
 */
package com.peltetra.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * A plugin's hooks into the game Activity's lifecycle, registered with PluginWrapper.setActivityCallback.
 */
public interface IActivityCallback {
	void onStart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	void onNewIntent(Intent intent);

	void onBackPressed();

	void onSaveInstanceState(Bundle outState);

	void onRestart();

	void onCreate(Bundle savedInstanceState);

	void onConfigurationChanged(Configuration newConfig);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	void onWindowFocusChanged(boolean hasFocus);
}
