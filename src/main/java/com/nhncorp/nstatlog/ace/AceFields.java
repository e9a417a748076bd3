/*
 * Carries the parameters of one log request: the log type and screen name set in the constructor,
 * plus optional event, campaign, order and script-library values set through chained with-methods
 * that each return the same instance. AceClient's URL builder reads the getters and leaves out
 * optional values that are null. jsLibraryVersion is set only by JsAceClient and is sent as vs.
 */
package com.nhncorp.nstatlog.ace;

/**
 * 개별 필드들을 담고있는 Command 객체
 * {@link AceClient}가 AceServer에 전송할 파라미터들을 전달할 때 사용
 *
 */
public class AceFields {
	private LogType logType;
	private String screenName;
	private String eventCategory;
	private String eventAction;
	private String eventValue;
	private String campaignName;
	private String campaignSource;
	private String campaignMedia;
	private String order;
	private String jsLibraryVersion;

	/**
	 * logType must not be null, because AceClient calls getValue on it when it builds the URL. A
	 * null screenName is written into the URL as the text null.
	 */
	public AceFields(LogType logType, String screenName) {
		this.logType = logType;
		this.screenName = screenName;
	}

	public AceFields withEventCategory(String category) {
		this.eventCategory = category;
		return this;
	}

	public AceFields withEventAction(String action) {
		this.eventAction = action;
		return this;
	}

	public AceFields withEventValue(String value) {
		this.eventValue = value;
		return this;
	}

	public AceFields withCampaignName(String name) {
		this.campaignName = name;
		return this;
	}

	public AceFields withCampaignSource(String source) {
		this.campaignSource = source;
		return this;
	}

	public AceFields withCampaignMedia(String media) {
		this.campaignMedia = media;
		return this;
	}

	public AceFields withOrder(String order) {
		this.order = order;
		return this;
	}

	public AceFields withJsLibraryVersion(String jsLibraryVersion) {
		this.jsLibraryVersion = jsLibraryVersion;
		return this;
	}

	public String getScreenName() {
		return screenName;
	}

	public LogType getLogType() {
		return logType;
	}

	public String getEventCategory() {
		return eventCategory;
	}

	public String getEventAction() {
		return eventAction;
	}

	public String getEventValue() {
		return eventValue;
	}

	public String getCampaignName() {
		return campaignName;
	}

	public String getCampaignSource() {
		return campaignSource;
	}

	public String getCampaignMedia() {
		return campaignMedia;
	}

	public String getOrder() {
		return order;
	}

	public String getJsLibraryVersion() {
		return jsLibraryVersion;
	}
}
