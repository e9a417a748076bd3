/*
 * Logs whether the advertising ID request succeeded: the callback receives the server reply, and
 * any status other than 200 counts as a failure (logged as NG); the reply body and exception are
 * ignored.
 */
package com.linecorp.common.android.growthy;

import com.linecorp.common.android.growthy.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;

class AdvertisingIdSenderListener implements ServerCommunicater.Listener {
	final AdvertisingIdSender sender;
	
	AdvertisingIdSenderListener(AdvertisingIdSender sender) {
		this.sender = sender;
	}

	@Override
	public void onResultServer(InputStream result, int responseCode, Exception e) {
		if (responseCode == HttpURLConnection.HTTP_OK) {
			Log.i(GrowthyOnlineManager.TAG, "sendAdvertisingID OK");
		} else {
			Log.e(GrowthyOnlineManager.TAG, "sendAdvertisingID NG");
		}
	}

}
