/*
 * Builds and sends the module's POST requests. Each send method appends a fixed path to
 * mServerUrl, serialises its data to JSON, encrypts the text with the app id through Encrypt, and
 * passes it with shared headers to HttpClient.aSyncPost. The headers are built in the constructor
 * and rebuilt when a GrowthyUserChangedEvent arrives through the event-bus subscription, so later
 * requests carry the current user. Results come back through Listener.onResultServer with the
 * stream, status and exception unchanged. A null listener simply drops them.
 */
package com.linecorp.common.android.growthy;

import com.linecorp.common.android.growthy.httpclient.HttpClient;
import com.linecorp.common.android.growthy.util.Log;
import com.squareup.otto.Subscribe;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server communicator class.
 */
class ServerCommunicater {

    static final String           TAG = ServerCommunicater.class.getName();
    /**
     * This is the base address. Every path is appended by plain concatenation, so for a base B a
     * heartbeat goes to B followed by /v2/common/heartbeat.
     */
    private String                mServerUrl    = null;

    /**
     * Replaced as a whole map rather than modified, so a map already handed to HttpClient is not
     * altered by a later rebuild.
     */
    private HashMap<String, String> mHttpHeaders = null;
    private GrowthyContext mContext = null;

    public interface Listener {
        void onResultServer(InputStream inputStream, int statusCode, Exception exception);
    }

    ServerCommunicater(String serverURL, GrowthyContext context) {

        mServerUrl = serverURL;
        mContext   = context;
        // Headers exist from construction, so requests sent before any user-change event still
        // carry them.
        updateHttpHeaders();
    }

    /**
     * Event subscriber. When GrowthyUser changed.
     */
    @Subscribe
    public void onGrowthyUserChanged(GrowthyUserChangedEvent event) {
        // Reads app id, user id, login type and market code from the context again, so the new
        // user appears in the UA header of every later request.
        updateHttpHeaders();
    }

    private void updateHttpHeaders() {

        // The UA string combines app id, the device UUID, user id, login type and market code. It
        // is logged before it is encrypted.
        String growthyUa = DeviceInfos.getGrowthyUa(mContext.getApplicationContext(), mContext.getAppId(), UUIDManager.get(mContext.getApplicationContext()), mContext.getUserId(), mContext.getLoginType(), mContext.getMarketCode());
        Log.d(TAG, "X-Growthy-UA : " + growthyUa);

        HashMap<String, String> httpHeaders = new HashMap<String, String>();
        httpHeaders.put("X-Growthy-App-ID", mContext.getAppId());
        // Only the UA value is encrypted. The app id header goes as plain text, and the same app
        // id is also passed to Encrypt.
        httpHeaders.put("X-Growthy-UA", Encrypt.getEncrypt(mContext.getAppId(), growthyUa));
        mHttpHeaders = httpHeaders;
    }

    /** send heartbeat confirm */
    public void sendHeartbeat(final Listener listener) {

        String url = mServerUrl + "/v2/common/heartbeat";
        // No query parameters and an empty body: the request carries only the headers.
        sendRequestAsyncPost(url, null, "", listener);
    }

    /** send new account event */
    public void sendNewAccount(final Listener listener) {

        String url = mServerUrl + "/v2/common/new-account";
        sendRequestAsyncPost(url, null, "", listener);
    }

    /** send play time */
    public void sendPlayTime(long playTime, final Listener listener) {
        try {
            JSONObject param = new JSONObject();
            // Before encryption the body is a one-field object; for example, playTime 1234 gives
            // {"playTime":1234}.
            param.put("playTime", playTime);

            String url = mServerUrl + "/v2/common/time/play";
            sendRequestAsyncPost(url,
                                 null,
                                 Encrypt.getEncrypt(mContext.getAppId(), param.toString()),
                                 listener);
        } catch (JSONException e) {
            // On a JSON error nothing is sent and the listener is never called, so the caller
            // receives no result at all.
            e.printStackTrace();
            Log.e(TAG, "JSON exception.", e);
        }

    }

    /** send return time */
    public void sendReturnTime(long returnTime, final Listener listener) {

        try {
            JSONObject param = new JSONObject();
            param.put("returnTime", returnTime);

            String url = mServerUrl + "/v2/common/time/return";
            sendRequestAsyncPost(url,
                                 null,
                                 Encrypt.getEncrypt(mContext.getAppId(), param.toString()),
                                 listener);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "JSON exception.", e);
        }

    }

    /** launch referrer */
    public void sendLaunchReferrer(String type, String trackId, final Listener listener) {
        try {
            JSONObject param = new JSONObject();
            param.put("type", type);
            param.put("trackId", trackId);

            String url = mServerUrl + "/v2/event/launch";
            sendRequestAsyncPost(url,
                                 null,
                                 Encrypt.getEncrypt(mContext.getAppId(), param.toString()),
                                 listener);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "JSON exception.", e);
        }

    }

    /** send advertising id */
    public void sendAdvertisingID(String gaid, boolean isLAT, final Listener listener) {
        try {
            JSONObject param = new JSONObject();
            param.put("adTrackId", gaid);
            // isLAT is sent unchanged under the key isAdTrack.
            param.put("isAdTrack", isLAT);

            String url = mServerUrl + "/v2/common/ad-track";
            sendRequestAsyncPost(url,
                                 null,
                                 Encrypt.getEncrypt(mContext.getAppId(), param.toString()),
                                 listener);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "JSON exception.", e);
        }

    }

    /** install referrer */
    public void sendInstallReferrer(String installReferrer, final Listener listener) {

        try {
            JSONObject param = new JSONObject();
            // With org.json, putting a null referrer removes the key, so the body is then an empty
            // object.
            param.put("referrer", installReferrer);

            String url = mServerUrl + "/v2/event/install";
            sendRequestAsyncPost(url,
                                 null,
                                 Encrypt.getEncrypt(mContext.getAppId(), param.toString()),
                                 listener);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "JSON exception.", e);
        }

    }

    /**
     * The profile object is sent whole, encrypted the same way as the other bodies.
     */
    public void sendProfile(JSONObject profile, boolean update, final Listener listener) {
        String updateQuery = "";
        // update appends the bare query "?update", giving base + "/v2/profile?update".
        if (update) {
            updateQuery = "?update";
        }

        String url = mServerUrl + "/v2/profile" + updateQuery;
        sendRequestAsyncPost(url,
                             null,
                             Encrypt.getEncrypt(mContext.getAppId(), profile.toString()),
                             listener);
    }

    public void sendEvents(List<JSONObject> events, final Listener listener) {
        JSONArray param = new JSONArray();
        // Events keep their list order in the array. An empty list sends an encrypted [].
        for (JSONObject e : events) {
            param.put(e);
        }

        String url = mServerUrl + "/v2/event";
        sendRequestAsyncPost(url,
                             null,
                             Encrypt.getEncrypt(mContext.getAppId(), param.toString()),
                             listener);
    }

    /** send present sent events. */
    public void sendPresentSentEvents(List<JSONObject> events, final Listener listener) {

        // Same array-and-encrypt steps as sendEvents; only the path differs.
        JSONArray param = new JSONArray();
        for (JSONObject j : events) {
            param.put(j);
        }

        String url = mServerUrl + "/v2/event/present/send";
        sendRequestAsyncPost(url,
                             null,
                             Encrypt.getEncrypt(mContext.getAppId(), param.toString()),
                             listener);
    }

    /** send present received events. */
    public void sendPresentReceivedEvents(List<JSONObject> events, final Listener listener) {

        JSONArray param = new JSONArray();
        for (JSONObject j : events) {
            param.put(j);
        }

        String url = mServerUrl + "/v2/event/present/receive";
        sendRequestAsyncPost(url,
                             null,
                             Encrypt.getEncrypt(mContext.getAppId(), param.toString()),
                             listener);
    }

    /**
     * Same steps again, posted to the sequence path.
     */
    public void sendSequentialEvents(List<JSONObject> events, final Listener listener) {

        JSONArray param = new JSONArray();
        for (JSONObject j : events) {
            param.put(j);
        }

        String url = mServerUrl + "/v2/event/sequence";
        sendRequestAsyncPost(url,
                             null,
                             Encrypt.getEncrypt(mContext.getAppId(), param.toString()),
                             listener);
    }

    /** send offline indexes, one per line */
    public void sendOfflineIndexes(List<String> indexList, final Listener listener) {

        String url = mServerUrl + "/offline/bulk";
        // Copied so the extra Content-type entry stays out of the shared default headers that
        // other requests use.
        HashMap<String, String> httpHeaders = new HashMap<String, String>(mHttpHeaders);
        httpHeaders.put("Content-type", "plain/text");
        StringBuilder body = new StringBuilder();
        // Joined with newlines and no trailing one: a, b, c gives "a\nb\nc", and an empty list
        // gives an empty body.
        for (int i = 0; i < indexList.size(); i++) {
            body.append(indexList.get(i));
            if (i < indexList.size() - 1) {
                body.append('\n');
            }
        }

        // Unlike the other sends, this body is plain text and is not encrypted.
        sendRequestAsyncPost(url, null, httpHeaders, body.toString(), listener);
    }

    /** request async post with the default headers. */
    private void sendRequestAsyncPost(String url,
                                      Map<String, String> getParams,
                                      String postString,
                                      final Listener listener) {

        // Uses mHttpHeaders as it stands at call time, so a rebuild affects only later calls.
        sendRequestAsyncPost(url, getParams, mHttpHeaders, postString, listener);
    }

    private void sendRequestAsyncPost(String url,
                                      Map<String, String> getParams,
                                      Map<String, String> headers,
                                      String postString,
                                      final Listener listener) {

        // The callback only logs the status and forwards all three values. The stream is passed on
        // as is and is not read here.
        HttpClient.aSyncPost(false, url, getParams, headers, postString, new HttpClient.Response() {

            @Override
            public void onResponse(InputStream inputStream, int statusCode, Exception exception) {

                Log.d(TAG, "sendRequestAsyncGet onResponse code : " + statusCode);

                // A null listener is allowed; the result is then only logged.
                if (null != listener) {
                    listener.onResultServer(inputStream, statusCode, exception);
                }
            }

        });
    }
}
