/*
 * Gathers device, app, locale and carrier details and packs them either into a semicolon-separated
 * user-agent string or into a GrowthyClientInfo object. Most getters swallow exceptions and return
 * a fallback ("ZZ", "zz", "" or "LGC"), so a missing service or asset does not make the assemblers
 * fail. Free-text values pass through replaceString, which turns spaces, dots, semicolons, commas
 * and slashes into underscores so they cannot break the separators. Two values are cached in
 * static fields: the UTC offset string, recomputed when the raw offset changes, and the LGC
 * version, looked up under a lock.
 */
package com.linecorp.common.android.growthy;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * This class have methods for getting device information.
 */
class DeviceInfos {

    /**
     * The network operator string begins with a three-digit MCC followed by the MNC, e.g. "310260"
     * splits into "310" and "260".
     */
    private static final int MCC_LENGTH = 3;

    /**
     * 最後に取得したタイムゾーンの協定世界時からの時差（ミリ秒）
     */
    private static long sLastRawOffsetInTimeZone = Long.MIN_VALUE;

    /**
     * Valid only for sLastRawOffsetInTimeZone; null together with the Long.MIN_VALUE start means
     * the first call always computes it.
     */
    private static String sCachedOffsetStringLocalTimeFromUTC = null;

    /**
     * Reset to "LGC" at the start of each lookup, so a version is never appended twice; it is read
     * and written only under sInstanceLock.
     */
    private static String sLGCVersion = "";

    private static boolean sHasReadFile = false;

    // lock for reading the LGC version
    private static final Object sInstanceLock = new Object();

    private DeviceInfos() {

    }

    private static String getCountryCodeBySim(Context context) {
        TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // A null ISO code throws here, which getCountryCode catches; Locale.ENGLISH keeps
        // upper-casing independent of the device locale, where rules such as the Turkish dotted i
        // would change letters.
        return mgr.getSimCountryIso().toUpperCase(Locale.ENGLISH);
    }

    public static String getCountryCodeByLocale() {
        return Locale.getDefault().getCountry().toUpperCase(Locale.ENGLISH);
    }

    public static String getCountryCodeByConfig(Context context) {
        return context.getResources().getConfiguration().locale.getCountry().toUpperCase(Locale.ENGLISH);
    }

    /**
     * 国コードを取得します。 SIMからまずは取得し、取得できなかった場合は端末設定のロケール、デフォルトロケールの順に取得します。 それも取得できなかった場合は"ZZ"を返します。
     */
    public static String getCountryCode(Context context) {
        String ret;

        // simを優先して取得
        try {
            // Each source sits in its own try, so an exception in one falls through to the next
            // source.
            ret = getCountryCodeBySim(context);
            if (isValidCountryCode(ret)) {
                return ret;
            }
        } catch (Exception ex) {
            // no op
        }

        // 取得できなかった場合もしくはシムがない場合はロケールから取得
        try {
            ret = getCountryCodeByConfig(context);
            if (isValidCountryCode(ret)) {
                return ret;
            }
        } catch (Exception ex) {
            // no op
        }
        try {
            ret = getCountryCodeByLocale();
            if (isValidCountryCode(ret)) {
                return ret;
            }
        } catch (Exception ex) {
            // no op
        }

        // いずれにせよ取得できなかったらこう返す
        return "ZZ";
    }

    /**
     * 有効な国コードかどうかを返します。
     */
    private static boolean isValidCountryCode(String countryCode) {
        // Accepts only one- or two-character codes, so a three-digit region code such as "419" is
        // rejected and the next source is tried.
        return !TextUtils.isEmpty(countryCode) && countryCode.length() <= 2;
    }

    /**
     * UTCからの時差を文字列で返します。 GMT+09:00であれば+9:00、GMT-08:30であれば-8:30という文字列を返します。
     */
    public static String getOffsetStringLocalTimeFromUTC() {
        // getRawOffset excludes daylight saving, so the string shows the zone's standard offset
        // all year.
        long rawOffsetInTimeZone = TimeZone.getDefault().getRawOffset();

        if (sCachedOffsetStringLocalTimeFromUTC == null || sLastRawOffsetInTimeZone != rawOffsetInTimeZone) {
            sLastRawOffsetInTimeZone = rawOffsetInTimeZone;
            StringBuilder builder = new StringBuilder();

            // マイナスの時差だったら
            if (rawOffsetInTimeZone < 0) {
                builder.append("-");
                rawOffsetInTimeZone *= -1;
            } else {
                builder.append("+");
            }
            // Worked example: -30600000 ms is negated to 30600000, giving 8 whole hours and a
            // remainder of 1800000 ms, which is 30 minutes, so the result is "-8:30".
            builder.append(rawOffsetInTimeZone / (1000 * 60 * 60));
            builder.append(":");

            long minuteTimeZone = (rawOffsetInTimeZone % (1000 * 60 * 60)) / (1000 * 60);

            // Pads single-digit minutes, so +9 hours with 0 minutes becomes "+9:00" rather than
            // "+9:0".
            if (minuteTimeZone < 10) {
                builder.append("0");
            }

            builder.append(minuteTimeZone);

            sCachedOffsetStringLocalTimeFromUTC = builder.toString();
        }

        return sCachedOffsetStringLocalTimeFromUTC;
    }

    /**
     * 端末に設定されている言語コードを取得します。 取得できなかった場合は"zz"がセットされます。
     */
    public static String getLanguage() {
        String languageCode = Locale.getDefault().getLanguage();
        if (languageCode == null) {
            languageCode = "zz";
        }

        return languageCode;
    }

    /**
     * このアプリケーションのバージョンを取得します。 versionNameタグの内容を取得します。
     *
     * @return アプリケーションのバージョン情報
     * <p/>
     * アプリのバージョンが分からなかった場合、""を返す
     * @see PackageInfo#versionName
     */
    public static String getApplicationVersion(Context context) {
        String versionName = "";
        try {
            // versionName is null when the manifest sets none, so it is mapped to "" to keep the
            // documented empty default.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (versionName == null) {
                versionName = "";
            }
        } catch (PackageManager.NameNotFoundException ex) {
            // no op
        }
        return versionName;
    }

    /**
     * 引数を「; 」「 」「.」「,」「/」が「_」に置き換えられて返ってきます。
     *
     * @param str    対象の文字列
     * @param tokens 置き換え対象の文字列（指定がなければすべて）
     */
    private static String replaceString(String str, DeviceInfos.ReplacedToken... tokens) {
        return replaceString(str, "_", tokens);
    }

    /**
     * 引数を「; 」「 」「.」「,」「/」が「replaceToken」に置き換えられて返ってきます。
     *
     * @param str          対象の文字列
     * @param replaceToken 「;」「空白」等を置き換えする文字列
     * @param tokens       置き換え対象の文字列（指定がなければすべて）
     */
    private static String replaceString(String str, String replaceToken, DeviceInfos.ReplacedToken... tokens) {
        String result = "";
        if (str != null) {
            if (replaceToken == null) {
                replaceToken = "_";
            }

            // An empty varargs list means every token; tokens are replaced one after another in
            // enum order, so "Pixel 7.1/a" becomes "Pixel_7_1_a", and a null input yields "".
            if (tokens.length == 0) {
                tokens = DeviceInfos.ReplacedToken.values();
            }

            result = str;
            for (DeviceInfos.ReplacedToken token : tokens) {
                result = result.replace(token.getValue(), replaceToken);
            }
        }
        return result;
    }

    /**
     * LineGameSDK-Core のversionを取得する
     */
    public static String getLGCVersion(Context context) {
        // Once sHasReadFile is set, every later call returns the cached value without touching
        // assets.
        synchronized (sInstanceLock) {
            if (sHasReadFile) {
                return sLGCVersion;
            }

            sLGCVersion = "LGC";
            InputStream inputStream = null;
            BufferedReader bufferedReader = null;

            if (context != null) {
                // Method 1. sdk_versions/LGCore.json
                try {
                    inputStream = context.getAssets().open("sdk_versions/LGCore.json");
                    bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    String line;
                    String content = "";

                    while ((line = bufferedReader.readLine()) != null) {
                        // Lines are rejoined before parsing; a missing file, bad JSON or missing
                        // key throws before anything is appended, leaving "LGC" and falling
                        // through to the properties file.
                        content += line + "\n";
                    }
                    JSONObject obj = new JSONObject(content);
                    String sdkVersion = obj.getString("sdk_version");
                    sLGCVersion += sdkVersion;
                    sHasReadFile = true;
                    return sLGCVersion;
                } catch (Exception ex) {
                    // no op
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            // no op
                        }
                    }
                }

                // Method 2. LGCore.properties
                try {
                    // The same inputStream variable is reused, and the finally above has already
                    // closed the JSON stream.
                    inputStream = context.getAssets().open("LGCore.properties");
                    Properties props = new Properties();
                    props.load(inputStream);
                    if (props != null) {
                        String version = props.getProperty("sdkVersion", "");
                        sLGCVersion += version;
                        // This return leaves sHasReadFile false, so later calls repeat the lookup,
                        // with the prefix reset first.
                        return sLGCVersion;
                    }
                } catch (Exception ex) {
                    // no op
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            // no op
                        }
                    }
                }
            }

            // Reached when context is null or both lookups failed; the bare "LGC" is then cached
            // for every later call.
            sHasReadFile = true;
            return sLGCVersion;
        }
    }

    /**
     * 携帯電話が保持する通信事業者コードを取得します。 ネットワークオペレータ識別用にMCCとMNCが連結された文字列「MCC/MNC」を取得します。
     *
     * @return 通信事業者コード(例：310/260)を返します。
     */
    public static String getCarrier(Context context ) {
        String carrier = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String networkOperator = telephonyManager.getNetworkOperator();
            if (networkOperator == null) {
                networkOperator = "";
            }

            // A string shorter than three characters, including the empty fallback, throws here
            // and the method returns ""; "310260" yields "310/260".
            String strMnc = networkOperator.substring(MCC_LENGTH);
            String strMcc = networkOperator.substring(0, MCC_LENGTH);
            carrier = strMcc + "/" + strMnc;
        } catch (Exception ex) {
            // no op
        }
        return carrier;
    }

    /**
     * 携帯電話が保持する通信事業者コードのMCCを取得します。
     *
     * @return 通信事業者コードのMCC(例：310)を返します。
     */
    public static String getMCC(Context context) {
        String mcc = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String carrier = telephonyManager.getNetworkOperator();
            // A null operator string throws here and is caught, so the method returns "".
            mcc = carrier.substring(0, MCC_LENGTH);
        } catch (Exception ex) {
            // no op
        }
        return mcc;
    }

    /**
     * 携帯電話が保持する通信事業者コードのMNCを取得します。
     *
     * @return 通信事業者コードのMNC(例：260)を返します。
     */
    public static String getMNC(Context context) {
        String mnc = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String carrier = telephonyManager.getNetworkOperator();
            mnc = carrier.substring(MCC_LENGTH);
        } catch (Exception ex) {
            // no op
        }

        return mnc;
    }

    /**
     * User-Agentを取得します。
     */
    public static String getGrowthyUa(Context context, String appKey, String terminalIdentifier, String mid, int loginType,
                                      String marketCode) {
        // Fields are joined with ";" in a fixed order, and "2" matches the platformType used in
        // getClientInfo. appKey, terminalIdentifier and marketCode are appended as given, so a ';'
        // in them would add a field. mid appears twice, and Locale.UK keeps the timestamp digits
        // independent of the device locale.
        return new StringBuffer().append("Growthy/").append(Constants.getVersion())
                .append(";").append(appKey)
                .append("/").append(replaceString(getApplicationVersion(context)))
                .append(";").append("2")
                .append("/").append(replaceString(Build.VERSION.RELEASE))
                .append(";").append(terminalIdentifier)
                .append(";").append(replaceString(Build.MODEL))
                .append(";").append(replaceString(getCountryCode(context)))
                .append(";").append(replaceString(getLanguage()))
                .append(";").append(replaceString(mid))
                .append(";").append(NetworkReachability.getCurrentNetworkType())
                .append(";").append(loginType)
                .append(";").append(replaceString(getCarrier(context)))
                .append(";").append(marketCode)
                .append(";").append(replaceString(mid))
                .append(";").append(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.UK).format(new Date()))
                .append(";").append(getLGCVersion(context)).toString();
    }

    /**
     * GrowthyClientInfoを取得します
     */
    static GrowthyClientInfo getClientInfo(Context context, String appKey, String terminalIdentifier, String mid,
                                           int loginType, String marketCode) {
        // Holds the same values as getGrowthyUa, except that MCC and MNC are stored separately and
        // unreplaced instead of as the carrier string; the timestamp is taken at the time of the
        // call.
        GrowthyClientInfo clientInfo = new GrowthyClientInfo();

        clientInfo.sdkVersion = Constants.getVersion();
        clientInfo.applicationIdentifier = appKey;
        clientInfo.applicationVersion = replaceString(getApplicationVersion(context));
        clientInfo.platformType = 2;
        clientInfo.platformVersion = replaceString(Build.VERSION.RELEASE);
        clientInfo.terminalIdentifier = terminalIdentifier;
        clientInfo.deviceName = replaceString(Build.MODEL);
        clientInfo.countryCode = replaceString(getCountryCode(context));
        clientInfo.languageCode = replaceString(getLanguage());
        clientInfo.mid = replaceString(mid);
        clientInfo.networkStatus = NetworkReachability.getCurrentNetworkType();
        clientInfo.loginType = loginType;
        clientInfo.marketCode = marketCode;
        clientInfo.mobileCountryCode = getMCC(context);
        clientInfo.mobileNetworkCode = getMNC(context);
        clientInfo.clientTimestamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.UK).format(new Date());
        clientInfo.lineGameSdkVersion = getLGCVersion(context);
        return clientInfo;
    }

    /**
     * Each token in declaration order is the order replaceString applies when no tokens are given.
     */
    enum ReplacedToken {
        SPACE(" "),
        DOT("."),
        SEMICOLON(";"),
        COMMMA(","),
        SLASH("/");

        private String value;

        private ReplacedToken(String value) {
            this.value = value;
        }

        final String getValue() {
            return value;
        }
    }
}
