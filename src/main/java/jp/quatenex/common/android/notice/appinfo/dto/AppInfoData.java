package jp.quatenex.common.android.notice.appinfo.dto;

/**
 * The app's newest version as the notice server knows it. versionCode is an integer string, or
 * empty when the server gives none.
 */
public class AppInfoData {
    public String version;
    public String versionCode;
}
