package com.nhncorp.nstatlog.httpclient;

import android.util.Log;

import java.util.Map;

/**
 * Debug logs of the requests sent and the statuses received.
 */
public class HttpLog {
	public static void logRequest(String tag, String url, Map<String, Object> headers) {
		if (Log.isLoggable(tag, Log.DEBUG)) {
			Log.d(tag, "request : " + url + " " + headers);
		}
	}

	public static void logResponse(String tag, String url, int status) {
		if (Log.isLoggable(tag, Log.DEBUG)) {
			Log.d(tag, "response : " + status + " " + url);
		}
	}
}
