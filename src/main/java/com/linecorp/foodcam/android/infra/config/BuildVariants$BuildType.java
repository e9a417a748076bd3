package com.linecorp.foodcam.android.infra.config;

/**
 * 안드로이드 mobile 플랫폼에서 어플리케이션의 build phase를 정의함
 */
public enum BuildVariants$BuildType {
	/**
	 * Build phases. BuildVariants only ever resolves to BETA, STAGE or REAL.
	 */
	ALPHA,
	BETA,
	STAGE,
	REAL;
}
