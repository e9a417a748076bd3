package com.nhncorp.nstatlog.ace;

/**
 * ACE 로그 타입 - 스테틱 : st - 이벤트 : ev - 퍼포먼스 : tm - 캠페인 : cp - 이커머스 : ec -
 * 예외 : ex - 광고 : nclicks
 *
 */
public enum LogType {

	/**
	 * The value string is sent as the t parameter, so changing it changes what the server
	 * receives.
	 */
	SITE("st"), EVENT("ev"), TIMING("tm"), CAMPAIGN("cp"), ECOMMERCE("ec"), EXCEPTION(
			"ex"), NCLICK("nclicks");

	private String value;

	LogType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

}
