package com.linecorp.common.android.growthy;

/**
 * The fields of X-Growthy-UA one by one, as DeviceInfos.getClientInfo fills them.
 */
class GrowthyClientInfo {
    String sdkVersion;
    String applicationIdentifier;
    String applicationVersion;
    int platformType;
    String platformVersion;
    String terminalIdentifier;
    String deviceName;
    String countryCode;
    String languageCode;
    String mid;
    int networkStatus;
    int loginType;
    String marketCode;
    String mobileCountryCode;
    String mobileNetworkCode;
    String clientTimestamp;
    String lineGameSdkVersion;
}
