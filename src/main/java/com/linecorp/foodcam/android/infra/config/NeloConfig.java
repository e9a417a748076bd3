/*
 * Starts NELO2 logging at most once per init call: when NeloLog reports it is not yet initialised,
 * init runs a NeloLogInitCommand through HandyAsyncTaskEx.execute. The constants hold the app ids
 * and the report server endpoint.
 */
package com.linecorp.foodcam.android.infra.config;

import android.app.Application;

import com.linecorp.foodcam.android.utils.concurrent.HandyAsyncTaskEx;
import com.nhncorp.nelo2.android.NeloLog;

import unnamed.NeloLogInitCommand;

public class NeloConfig {
	
	public static final String NELO2_APP_ID_BETA = "<NELO2_APP_ID_BETA>";
	public static final String NELO2_APP_ID_REAL = "<NELO2_APP_ID_REAL>";
	public static final String NELO2_REPORT_SERVER = "nelo2-col.example";
	public static final int NELO2_REPORT_PORT = 10006;
	
	public static void init(final Application app) {
		if (!NeloLog.isInit()) {
			new HandyAsyncTaskEx(new NeloLogInitCommand(app)).execute();
		}
	}
}
