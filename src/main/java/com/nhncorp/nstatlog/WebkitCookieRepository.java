/*
 * Stores and reads cookies for one URL through the WebView cookie manager, but only if the cookie
 * sync manager could be set up. Otherwise getCookie returns "" and setCookie does nothing.
 */
package com.nhncorp.nstatlog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

/**
 * {@link CookieSyncManager} 를 이용한 쿠키처리
 * 
 */
public class WebkitCookieRepository implements CookieRepository {

	private String url;
	private volatile boolean initialized = false;

	/**
	 * {@link WebkitCookieRepository}를 생성한다.
	 * 
	 * @param url
	 *            쿠키 url
	 * @param context
	 *            Context
	 */
	@SuppressWarnings("deprecation")
	public WebkitCookieRepository(String url, Context context) {
		this.url = url;
		initCookieSync(context);
	}

	@SuppressWarnings("deprecation")
	private synchronized void initCookieSync(Context context) {
		if (!isWebviewDbMissing(context)) {
			CookieSyncManager.createInstance(context);
			initialized = true;
		}
	}

	@Override
	public String getCookie() {
		return (!initialized) ? "" : CookieManager.getInstance().getCookie(url);
	}

	@Override
	public void setCookie(String cookie) {
		if (initialized) {
			CookieManager.getInstance().setCookie(url, cookie);
			// sync pushes the new cookie to persistent storage right away instead of waiting for
			// the periodic sync.
			CookieSyncManager.getInstance().sync();
		}
	}

	/**
	 * Returns false only when webviewCache.db can be opened or created in the app's private
	 * storage, closing the handle at once. Any throwable is logged and counts as missing.
	 */
	private final static boolean isWebviewDbMissing(Context context) {
		try {
			SQLiteDatabase db = context.openOrCreateDatabase(
					"webviewCache.db", Context.MODE_PRIVATE, null);

			if (db != null) {
				db.close();
				return false;
			}
		} catch (Throwable e) {
			Log.w("WebkitCookieRepository", e);
		}

		return true;
	}
}
