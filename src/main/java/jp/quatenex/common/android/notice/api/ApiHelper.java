/*
 * Builds the notice server's URLs from BuildVariants.serverUrl and the configured phase, and
 * performs the notice request. requestUnifiedNotices gathers app, locale, device and user-hash
 * parameters, sends a GET through SimpleHttpClient, rejects any status other than 200, and parses
 * the JSON with parseUnifiedNotices. makeUserHash derives a stable id from a random UUID stored in
 * the "lan_notice" preferences and caches it in a static field.
 */
package jp.quatenex.common.android.notice.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.linecorp.foodcam.android.infra.config.BuildVariants;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.UUID;

import jp.quatenex.common.android.notice.LineNoticeConfig;
import jp.quatenex.common.android.notice.LineNoticeConsts;
import jp.quatenex.common.android.notice.appinfo.dto.AppInfoData;
import jp.quatenex.common.android.notice.board.BoardManager;
import jp.quatenex.common.android.notice.commons.NameValuePairList;
import jp.quatenex.common.android.notice.commons.SimpleHttpClient;
import jp.quatenex.common.android.notice.notification.model.NotificationData;
import jp.quatenex.common.android.notice.notification.model.UnifiedNotices;
import jp.quatenex.common.android.notice.util.DeviceUtil;
import jp.quatenex.common.android.notice.util.VersionUtil;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The notice server's addresses and its notice request. Each phase has its own address under the
 * app's one server setting, BuildVariants.serverUrl.
 */
public final class ApiHelper {
    /**
     * Null until the first makeUserHash call, then reused for the rest of the process.
     */
    private static String userHash;

    private ApiHelper() {
    }

    public static String getBaseUrl() {
        String phase;
        // For example, BETA gives serverUrl + "/notice/beta"; REAL and any phase not listed here
        // fall through to "real".
        switch (LineNoticeConfig.getPhase()) {
            case ALPHA:
                phase = "alpha";
                break;
            case BETA:
                phase = "beta";
                break;
            case SANDBOX:
                phase = "sandbox";
                break;
            default:
                phase = "real";
        }
        return BuildVariants.serverUrl + "/notice/" + phase;
    }

    public static String getBoardWebUrl(String category) {
        // The category is appended as it is, without URL encoding.
        return getBaseUrl() + "/board/" + category;
    }

    public static String getBoardWebHelpUrl(boolean pcView) {
        return getBaseUrl() + (pcView ? "/board/help/pc" : "/board/help");
    }

    public static String getBoardWebTermsUrl(String documentId) {
        return getBaseUrl() + "/terms/" + documentId;
    }

    public static String getNoticesUrl() {
        return getBaseUrl() + "/notices";
    }

    /** A hash of a random id kept for this install; it names the user to the server. */
    public static synchronized String makeUserHash() {
        // synchronized, so two threads asking at the same time cannot create and store two
        // different keys.
        if (userHash == null) {
            SharedPreferences prefs = LineNoticeConfig.getContext().getSharedPreferences("lan_notice", Context.MODE_PRIVATE);
            String key = prefs.getString("userKey", null);
            if (key == null) {
                key = UUID.randomUUID().toString();
                // commit writes the key synchronously, so the same key, and therefore the same
                // hash, is used on later runs.
                prefs.edit().putString("userKey", key).commit();
            }
            try {
                StringBuilder hex = new StringBuilder();
                // The SHA-1 digest of the UTF-8 key has 20 bytes. Each byte becomes two lower-case
                // hex digits, since %x formats a negative byte as its unsigned value (-1 gives
                // "ff"), so the hash is 40 characters long.
                for (byte b : MessageDigest.getInstance("SHA-1").digest(key.getBytes("UTF-8"))) {
                    hex.append(String.format("%02x", b));
                }
                userHash = hex.toString();
            } catch (Exception e) {
                // If hashing fails, the raw key itself is sent as the hash.
                userHash = key;
            }
        }
        return userHash;
    }

    /** Asks the server for the notices, the new board posts' count and the app info. */
    public static UnifiedNotices requestUnifiedNotices() throws IOException, JSONException {
        // Sized for the ten parameters added below; null settings such as an unset market code are
        // added as they are.
        NameValuePairList params = new NameValuePairList(10);
        params.add("appId", LineNoticeConfig.getAppId()).add("market", LineNoticeConfig.getMarketCode())
                .add("domain", String.valueOf(LineNoticeConfig.getDomain()))
                .add("lang", LineNoticeConfig.getLanguage()).add("country", LineNoticeConfig.getCountry())
                .add("platformVer", VersionUtil.getNormalizedVersion(DeviceUtil.getPlatformVer(), 2))
                .add("appVer", VersionUtil.getNormalizedVersion(DeviceUtil.getAppVer(), 3))
                .add("device", DeviceUtil.getDevice()).add("userHash", makeUserHash())
                .add("newTerm", String.valueOf(BoardManager.getBoardInfo("notice").newMarkTerm));
        SimpleHttpClient client = new SimpleHttpClient();
        HttpResponse response = client.get(getNoticesUrl(), params);
        int status = response.getStatusLine().getStatusCode();
        // The body is read whatever the status; on failure the exception carries only the status
        // code, not the body text.
        String text = SimpleHttpClient.extractEntityText(response);
        if (status != HttpStatus.SC_OK) {
            throw new IOException("notice server answered " + status);
        }
        // A body that is not JSON throws JSONException, which getNotices logs and reports to its
        // callback.
        return parseUnifiedNotices(new JSONObject(text));
    }

    static UnifiedNotices parseUnifiedNotices(JSONObject json) {
        UnifiedNotices result = new UnifiedNotices();
        // A missing "notices" array leaves noticesResult false, so onFetched keeps the old waiting
        // list.
        JSONArray notices = json.optJSONArray("notices");
        if (notices != null) {
            result.noticesResult = true;
            for (int i = 0; i < notices.length(); i++) {
                try {
                    // Each entry is parsed on its own: of 5 entries where one fails, the other 4
                    // are kept.
                    result.notices.add(new NotificationData(notices.getJSONObject(i)));
                } catch (Exception e) {
                    // a notice of a kind this library does not know is left out
                    LineNoticeConsts.LOG.warn(e);
                }
            }
        }
        // A present but non-numeric "newCount" still sets newCountResult, with a count of 0 from
        // optInt.
        if (json.has("newCount")) {
            result.newCountResult = true;
            result.newCount = new UnifiedNotices.NewCount(json.optInt("newCount"));
        }
        JSONObject appInfo = json.optJSONObject("appInfo");
        if (appInfo != null) {
            result.appInfoResult = true;
            result.appInfo = new AppInfoData();
            // A missing version or versionCode becomes an empty string.
            result.appInfo.version = appInfo.optString("version");
            result.appInfo.versionCode = appInfo.optString("versionCode");
        } else {
            // Without "appInfo", appInfoResult stays false and the error takes the server's
            // "appInfoError" text, or "no app info" when there is none.
            result.appInfoError = new Exception(json.optString("appInfoError", "no app info"));
        }
        return result;
    }
}
