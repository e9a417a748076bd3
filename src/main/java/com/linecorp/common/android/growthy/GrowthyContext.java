/*
 * Holds two kinds of state: values fixed when the manager is built (app id, user id, login type,
 * market code), and session state set later (started flag, server communicater, play start time).
 * Everything kept between runs goes through the "growthy" SharedPreferences with commit, which
 * writes before returning. The static prefs(Context) lets code without an instance reach the same
 * file, as GrowthyManager.saveLaunchUri and UUIDManager do. setPlayStartTime must run before
 * getPlayTime, and the communicater must be set before anyone calls getServerCommunicater.
 */
package com.linecorp.common.android.growthy;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the Growthy client knows about the app and its user, and what it keeps between runs (in the
 * "growthy" preferences): the last account sent, the last finish time, the saved launch and
 * install referrers.
 */
class GrowthyContext {
    /**
     * These keys share one preferences file with UUIDManager's "uuid", so a new key must not reuse
     * any of these names.
     */
    static final String PREFS_NAME = "growthy";
    static final String KEY_NEW_ACCOUNT = "newAccount";
    static final String KEY_FINISH_TIME = "finishTime";
    static final String KEY_INSTALL_REFERRER = "installReferrer";
    static final String KEY_LAUNCH_TYPE = "launchType";
    static final String KEY_LAUNCH_TRACK_ID = "launchTrackId";

    private final Context applicationContext;
    private final String appId;
    private final String userId;
    private final int loginType;
    private final String marketCode;
    private ServerCommunicater serverCommunicater;
    /**
     * volatile because start and stop can run on any thread, and readers on other threads must see
     * the latest value.
     */
    private volatile boolean started;
    /**
     * Boxed so that null means no session start has been recorded yet.
     */
    private Long playStartTime;

    GrowthyContext(Context applicationContext, String appId, String userId, int loginType, String marketCode) {
        this.applicationContext = applicationContext;
        this.appId = appId;
        this.userId = userId;
        this.loginType = loginType;
        this.marketCode = marketCode;
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private SharedPreferences prefs() {
        return prefs(applicationContext);
    }

    Context getApplicationContext() {
        return applicationContext;
    }

    String getAppId() {
        return appId;
    }

    String getUserId() {
        return userId;
    }

    int getLoginType() {
        return loginType;
    }

    String getMarketCode() {
        return marketCode;
    }

    boolean isStarted() {
        return started;
    }

    void setStarted(boolean started) {
        this.started = started;
    }

    ServerCommunicater getServerCommunicater() {
        return serverCommunicater;
    }

    void setServerCommunicater(ServerCommunicater serverCommunicater) {
        this.serverCommunicater = serverCommunicater;
    }

    String getPreviousNewAccount() {
        return prefs().getString(KEY_NEW_ACCOUNT, null);
    }

    void saveCurrentNewAccount() {
        // Stores the current user id, so a later getPreviousNewAccount call returns it, even
        // across restarts.
        prefs().edit().putString(KEY_NEW_ACCOUNT, userId).commit();
    }

    Long getPlayStartTime() {
        return playStartTime;
    }

    void setPlayStartTime() {
        playStartTime = System.currentTimeMillis();
    }

    /** Milliseconds since the session started. */
    long getPlayTime() {
        // If setPlayStartTime was never called, unboxing the null field throws
        // NullPointerException.
        return System.currentTimeMillis() - playStartTime;
    }

    /** Milliseconds since the last session finished; 0 when no finish time is kept. */
    long getReturnTime() {
        long finish = prefs().getLong(KEY_FINISH_TIME, 0);
        // Example: a finish saved 5000 ms ago gives 5000; an absent key reads as 0 and gives 0,
        // not the full epoch time.
        return finish == 0 ? 0 : System.currentTimeMillis() - finish;
    }

    void resetLocalCachedFinishTime() {
        prefs().edit().remove(KEY_FINISH_TIME).commit();
    }

    void saveFinishTimeToLocalCache() {
        prefs().edit().putLong(KEY_FINISH_TIME, System.currentTimeMillis()).commit();
    }

    String getInstallReferrer() {
        return prefs().getString(KEY_INSTALL_REFERRER, null);
    }

    void resetInstallReferrer() {
        prefs().edit().remove(KEY_INSTALL_REFERRER).commit();
    }

    String getLaunchUriTrackType() {
        return prefs().getString(KEY_LAUNCH_TYPE, null);
    }

    String getLaunchUriTrackId() {
        return prefs().getString(KEY_LAUNCH_TRACK_ID, null);
    }

    void resetLaunchUri() {
        // Both launch keys are removed in one commit, so a type is never left without its track
        // id.
        prefs().edit().remove(KEY_LAUNCH_TYPE).remove(KEY_LAUNCH_TRACK_ID).commit();
    }
}
