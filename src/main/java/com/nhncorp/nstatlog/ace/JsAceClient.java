/*
 * Exposes AceClient logging to JavaScript in a WebView. Each logging method builds an AceFields of
 * the matching log type, tags it with the library version the page last reported and hands it to
 * the wrapped client's request. Overloads without a value pass null, so that parameter is left out
 * of the request.
 */
package com.nhncorp.nstatlog.ace;

/**
 * {@link AceClient}의 자바스크립트 Binding 객체
 *
 */
public class JsAceClient {
	private AceClient client;
	/**
	 * Stays null until the page calls setJsLibraryVersion, so requests sent before then carry no
	 * vs parameter.
	 */
	private String jsLibraryVersion;

	public JsAceClient(AceClient client) {
		this.client = client;
	}

	@android.webkit.JavascriptInterface
	public void setJsLibraryVersion(String jsLibraryVersion) {
		this.jsLibraryVersion = jsLibraryVersion;
	}

	@android.webkit.JavascriptInterface
	public boolean isWifiConnected() {
		// Lets the page check Wi-Fi or WiMAX connectivity through the client's connectivity
		// manager.
		return client.isWifiConnected();
	}

	@android.webkit.JavascriptInterface
	public void site(String sn) {
		AceFields fields = new AceFields(LogType.SITE, sn)
				.withJsLibraryVersion(jsLibraryVersion);
		client.request(fields);
	}

	@android.webkit.JavascriptInterface
	public void event(String sn, String category, String action) {
		event(sn, category, action, null);
	}

	@android.webkit.JavascriptInterface
	public void event(String sn, String category, String action, String value) {
		AceFields fields = new AceFields(LogType.EVENT, sn).withEventCategory(
				category).withEventAction(action).withEventValue(value)
				.withJsLibraryVersion(jsLibraryVersion);
		client.request(fields);
	}

	@android.webkit.JavascriptInterface
	public void timing(String sn, String category, String action, double value) {
		// The number is turned into text with String.valueOf, so 12.5 is sent as "12.5" and 3 as
		// "3.0".
		AceFields fields = new AceFields(LogType.TIMING, sn).withEventCategory(
				category).withEventAction(action).withEventValue(
				String.valueOf(value)).withJsLibraryVersion(jsLibraryVersion);
		client.request(fields);
	}

	@android.webkit.JavascriptInterface
	public void campaign(String sn, String name, String source, String medium) {
		campaign(sn, name, source, medium, null);
	}

	@android.webkit.JavascriptInterface
	public void campaign(String sn, String name, String source, String medium,
			String value) {
		AceFields fields = new AceFields(LogType.CAMPAIGN, sn)
				.withCampaignName(name).withCampaignSource(source)
				.withCampaignMedia(medium).withEventValue(value)
				.withJsLibraryVersion(jsLibraryVersion);
		client.request(fields);
	}

	@android.webkit.JavascriptInterface
	public void ecommerce(String sn, String order) {
		AceFields fields = new AceFields(LogType.ECOMMERCE, sn)
				.withOrder(order).withJsLibraryVersion(jsLibraryVersion);
		client.request(fields);
	}

	@android.webkit.JavascriptInterface
	public void ecommerce(String sn, String oid, String pid, String name,
			int cnt, long price) {
		OrderField field = new OrderField().withOrderId(oid).withProductId(pid)
				.withProductName(name).withCount(cnt).withPrice(price);
		// Builds a one-element JSON array through the client, with every value quoted as a string.
		// For example, order "A1", product "P1", name "cup", count 2 and price 100 give
		// [{"oid":"A1","pid":"P1","name":"cup","cnt":"2","price":"100"}], which is then sent as an
		// ecommerce log.
		String order = client.buildOrderArray(new OrderField[] { field });
		ecommerce(sn, order);
	}

	@android.webkit.JavascriptInterface
	public void exception(String sn, String category, String action) {
		exception(sn, category, action, null);
	}

	@android.webkit.JavascriptInterface
	public void exception(String sn, String category, String action, String value) {
		AceFields fields = new AceFields(LogType.EXCEPTION, sn)
				.withEventCategory(category).withEventAction(action)
				.withEventValue(value).withJsLibraryVersion(jsLibraryVersion);
		client.request(fields);
	}

	@android.webkit.JavascriptInterface
	public void nClick(String sn, String category, String action, String value) {
		AceFields fields = new AceFields(LogType.NCLICK, sn)
				.withEventCategory(category).withEventAction(action)
				.withEventValue(value).withJsLibraryVersion(jsLibraryVersion);
		client.request(fields);
	}
}
