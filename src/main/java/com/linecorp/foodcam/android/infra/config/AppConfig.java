/*
 * Keeps the process-wide debug flag and build phase in volatile statics. init copies the phase
 * from BuildVariants, which should be initialised first, and turns debug on for every phase except
 * REAL.
 */
package com.linecorp.foodcam.android.infra.config;

import android.content.Context;

public class AppConfig {

	// 디버깅 관련 기능이 활성화 여부 결정
	private static volatile boolean debugEnabled = false; 
	private static volatile BuildVariants.BuildType phase = BuildVariants.BuildType.REAL;

	protected AppConfig() {
		// turn off to construct
	}

	public static void init(Context context) {
		setPhase(BuildVariants.getBuildType());
		setDebug(phase != BuildVariants.BuildType.REAL);
	}	
	
	public static boolean isDevelperVersion() {
		return (BuildVariants.getBuildType() != BuildVariants.BuildType.REAL);
	}
	
	public static boolean isDebug() {
		return debugEnabled;
	}

	public static void setDebug(boolean debug) {
		debugEnabled = debug;
	}
	
	public static BuildVariants.BuildType getPhase() {
		return phase;
	}
	
	public static void setPhase(BuildVariants.BuildType phase) {
		// A null phase, which BuildVariants returns before its own init, falls back to REAL, so
		// debug stays off.
		AppConfig.phase = (phase == null) ? BuildVariants.BuildType.REAL : phase;
	}
}
