package com.linecorp.foodcam.android.infra.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class BuildVariants {
	
	/**
	 * Null until init runs.
	 */
	public static BuildVariants.BuildType buildType;
	
	/**
	 * Base URL of the servers the log and notice clients talk to ("app.server.url"): the system
	 * property wins over the manifest meta-data, so a run or test can point it at its own server.
	 */
	public static String serverUrl;

	public static void init(final Context context) {
		buildType = resolveBuildType(context);
		serverUrl = System.getProperty("app.server.url", readMetaData(context, "app.server.url"));
	}
	
	public static BuildVariants.BuildType getBuildType() {
		return buildType;
	}
	
	public static final String FOODCAM_APP_ID = "<FOODCAM_APP_ID>";
	
	public static String getAppID()
	{
		return FOODCAM_APP_ID;
	}
	
	/**
	 * Maps the "foodie.build.type" meta-data, ignoring case. ".debug" and ".beta" give BETA,
	 * ".stage" gives STAGE, and anything else gives REAL. ALPHA is never produced here.
	 */
	private static BuildVariants.BuildType resolveBuildType(final Context context) {
		BuildVariants.BuildType buildType = BuildVariants.BuildType.REAL;
		
		String buildTypeMetadata = readMetaData(context, "foodie.build.type");
		
		if (buildTypeMetadata.equalsIgnoreCase(".debug")) {
			buildType = BuildVariants.BuildType.BETA;
		} else if (buildTypeMetadata.equalsIgnoreCase(".beta")) {
			buildType = BuildVariants.BuildType.BETA;
		} else if (buildTypeMetadata.equalsIgnoreCase(".stage")) {
			buildType =BuildVariants.BuildType.STAGE;
		}
		
		return buildType;
	}
	
	/**
	 * Returns the empty string when the package, its meta-data bundle or the key is not found.
	 */
	private static String readMetaData(final Context context, final String key) {
		try {
			final ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if(info.metaData != null) 
				return info.metaData.getString(key, "");
		} catch (final PackageManager.NameNotFoundException e) {
		}
		return "";
		
	}

	/**
	 * 안드로이드 mobile 플랫폼에서 어플리케이션의 build phase를 정의함
	 */
	public enum BuildType {
		/**
		 * Build phases. BuildVariants only ever resolves to BETA, STAGE or REAL.
		 */
		ALPHA,
		BETA,
		STAGE,
		REAL;
	}
}
