package com.nhncorp.nstatlog.ace;

/**
 * ACE 로그 사용을 위한 앱 진입점.
 *
 */
public class Ace {

	/**
	 * Starts as a dummy, so calls made before init only log a warning. It is volatile so a client
	 * set by init is seen by every thread.
	 */
	private static volatile AceClient client = new DummyAceClient();

	/**
	 * {@link AceClient}를 초기화한다.
	 * client 인스 턴스는 애플리케이션별로 팩토리를 통해 하나의 인스턴스를 만드는 것을 권장한다.
	 * 
	 * @param client
	 *            {@link AceClient}
	 */
	public static void init(AceClient client) {
		Ace.client = client;
	}

	/**
	 * 설정된 {@link AceClient}를 반환한다.
	 * 
	 * @return {@link AceClient}
	 */
	public static AceClient client() {
		return Ace.client;
	}
}
