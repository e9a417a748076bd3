/*
 * Wraps the Tune SDK. init sets it up with the advertiser id and conversion key, turns on debug
 * mode outside REAL builds, resets two once-only flags and attaches device identifiers. After
 * that, setReferralSources and measureSession each reach Tune at most once until init runs again,
 * while measureEvent forwards every call. init must come first, since every other method goes
 * through Tune.getInstance().
 */
package com.linecorp.foodcam.android.infra.log;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.linecorp.foodcam.android.infra.config.AppConfig;
import com.linecorp.foodcam.android.infra.config.BuildVariants;
import com.linecorp.foodcam.android.infra.config.BuildVariants.BuildType;
import com.tune.Tune;

public class TuneClient {
    public static final String MAT_CONVERSION_KEY = "YOUR_TUNE_CONVERSION_KEY";
    public static final String MAT_ADVERTISER_ID = "YOUR_TUNE_ADVERTISER_ID";

    public static final int EVENT_ID_SHARE_LINE = 1722313657;
    public static final int EVENT_ID_SHARE_WECHAT = 1722316815;
    public static final int EVENT_ID_SHARE_KAKAOTALK = 1722315179;
    public static final int EVENT_ID_SHARE_FACEBOOK = 1722285879;
    public static final int EVENT_ID_SHARE_TWITTER = 1722311601;
    public static final int EVENT_ID_SHARE_VK = 1722339843;
    public static final int EVENT_ID_SHARE_QQ = 1722426777;
    public static final int EVENT_ID_SHARE_SINAWEIBO = 1722337811;
    public static final int EVENT_ID_SHARE_INSTAGRAM = 1722308875;

    /**
     * Static and unsynchronized; cleared by init, so a later init lets the referral sources be
     * sent again.
     */
    static boolean referralSourcesSent = false;

    static boolean sessionMeasured = false;

    public static void init(Context context) {
        Tune.init(context, MAT_ADVERTISER_ID, MAT_CONVERSION_KEY);

        if(BuildType.REAL != BuildVariants.buildType) {
            Tune.getInstance().setDebugMode(true);
        }

        sessionMeasured = false;

        referralSourcesSent = false;

        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Tune.getInstance().setAndroidId(androidId);

        // The telephony lookup sits outside the try block, so an exception here ends init before
        // the MAC address step.
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        Tune.getInstance().setDeviceId(deviceId);

        // A failed Wi-Fi lookup, for example a null manager or connection info, is only logged and
        // leaves the MAC address unset.
        try {
            WifiManager manager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager.getConnectionInfo();
            String address = info.getMacAddress();
            Tune.getInstance().setMacAddress(address);
        }
        catch (Exception e) {
            Log.e("TuneClient", "wifi", e);
        }
    }

    public static void setReferralSources(Activity activity) {
        // The debug logging of the caller package and launch URI runs on every call, even after
        // the referral sources have been sent.
        if (AppConfig.isDebug()) {
            Log.i("TuneClient", "callingPackage:" + activity.getCallingPackage());

            Intent intent = activity.getIntent();
            if (null != intent) {
                Uri data = intent.getData();

                if (null != data) {
                    Log.i("TuneClient", "calling uri:" + data.toString());
                }
            }
        }

        // The flag is set before the SDK call, so if that call throws, it is not retried until the
        // next init.
        if (!referralSourcesSent) {
            referralSourcesSent = true;
            Tune.getInstance().setReferralSources(activity);
        }
    }

    public static void measureSession() {
        // Same once-per-init guard as referral sources: the flag is set first and cleared only by
        // init.
        if (!sessionMeasured) {
            sessionMeasured = true;
            Tune.getInstance().measureSession();
        }
    }

    public static void measureEvent(int eventActionType) {
        Tune.getInstance().measureEvent(eventActionType);
    }
}
