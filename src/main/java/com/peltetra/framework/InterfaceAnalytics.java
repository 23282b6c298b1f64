/*
 * Declares the calls made on an analytics plugin: events with optional string parameters, errors,
 * sessions, timed events and the debug switch, plus its id and version strings.
 */
package com.peltetra.framework;

import java.util.Hashtable;

/**
 * An analytics plugin (type 4).
 */
public interface InterfaceAnalytics {
	void logEvent(String eventId);

	void logEvent(String eventId, Hashtable<String, String> paramMap);

	void logError(String errorId, String message);

	void startSession();

	void stopSession();

	void setSessionContinueMillis(int seconds);

	void setCaptureUncaughtException(boolean isOpen);

	void logTimedEventBegin(String eventId);

	void logTimedEventEnd(String eventId);

	void setDebugMode(boolean debugMode);

	String getPluginId();

	String getPluginVersion();

	String getSDKVersion();
}
