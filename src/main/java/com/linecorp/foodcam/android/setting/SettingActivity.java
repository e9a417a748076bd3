/*
 * Settings screen that shows the app version and keeps three toggles in sync with
 * SettingPreference: location saving, silent mode and watermark. It also opens outside targets
 * such as Instagram, the store page, email and the notice library's boards. Each click handler
 * logs the click through NDSAppClient, then changes a preference or starts another screen. After a
 * preference change, the matching refresh method rereads the preference and redraws its control.
 * onResume checks the location setting against the runtime permission, redraws all toggles, and
 * requests notices through LANHelper with a callback bound to this activity.
 */
package com.linecorp.foodcam.android.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.infra.BaseActivity;
import com.linecorp.foodcam.android.infra.config.BuildVariants;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;
import com.linecorp.foodcam.android.infra.log.NDSAppClient;
import com.linecorp.foodcam.android.infra.preference.SettingPreference;
import com.linecorp.foodcam.android.photoend.controller.SharingUtils;
import com.linecorp.foodcam.android.utils.CustomAlertDialog;
import com.linecorp.foodcam.android.utils.device.DeviceUtils;
import com.linecorp.foodcam.android.utils.permission.PermissionType;
import com.linecorp.foodcam.android.utils.permission.PermissionUtils;

import java.util.Locale;

import jp.quatenex.common.android.notice.LineNoticeCallback;
import jp.quatenex.common.android.notice.appinfo.dto.AppInfoData;
import jp.quatenex.common.android.notice.notification.model.UnifiedNotices;

import unnamed.DebugSettingClickListener;
import unnamed.SettingDialogNeutralListener;
import unnamed.SettingMarketClickListener;
import unnamed.SettingDialogDismissListener;
import unnamed.SettingDialogCloseListener;
import unnamed.SettingDialogOkListener;
import unnamed.UpdateNoticeCallback;

public class SettingActivity extends BaseActivity {
    private static final LogObject log = LogTag.LOG_SETTING;
    /**
     * Read by onClickAppVersion to choose between the update dialog and the plain version dialog;
     * with its default of false, the plain dialog is shown.
     */
    public boolean updateAvailable = false;
    TextView versionText;
    public View rootView;

    /**
     * The static accessors below expose this cache to code outside the class; setAppInfo returns
     * the value it has just stored.
     */
    private AppInfoData appInfo = null; /* for caching appInfo*/

    public static LogObject getLog() {
        return log;
    }

    public static AppInfoData getAppInfo(SettingActivity settingActivity) {
        return settingActivity.appInfo;
    }

    public static AppInfoData setAppInfo(SettingActivity settingActivity, AppInfoData appInfo) {
        settingActivity.appInfo = appInfo;
        return settingActivity.appInfo;
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        rootView = findViewById(R.id.setting_layout);
        versionText = (TextView) findViewById(R.id.version_text);
        String version = DeviceUtils.getAppVersionName(this, null);
        // Non-release builds append '-' and the build type's string form to the version text, and
        // also reveal the debug-mode button.
        if (BuildVariants.buildType != BuildVariants.BuildType.REAL) {
            version += "-" + BuildVariants.buildType;
        }

        versionText.setText(version);

        if (BuildVariants.buildType != BuildVariants.BuildType.REAL) {
            findViewById(R.id.btn_setting_debug_mode).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_setting_debug_mode).setOnClickListener(new DebugSettingClickListener(this));
        }

    }

    public void onClickBackBtn(View v) {
        this.finish();
    }

    /*Instagram*/
    public void onClickInstagram(View view) {
        // Each handler first reports a screen, area and item name to NDSAppClient.
        NDSAppClient.sendClick("Settings", "Menu", "Instagram");

        Uri uri = Uri.parse("instagram://user?username=sample_account");
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);
        // If no app handles the instagram: scheme, startActivity throws and the same intent is
        // retried with a web address.
        try {
            //Using Instagram APP
            startActivity(instagramIntent);
        } catch (Exception e) {
            //Fall back to the web page
            instagramIntent.setData(Uri.parse("http://0.0.0.0/sample_account"));
            startActivity(instagramIntent);
        }
    }

    /*App version*/
    public void onClickAppVersion(View view) {
        NDSAppClient.sendClick("Settings", "Menu", "AppVersion");

        // The update dialog is not cancelable, so only its OK or cancel button closes it; the
        // plain version dialog can also be dismissed with back.
        if (updateAvailable) {
            new CustomAlertDialog.Builder(this)
                    .setMessage(R.string.alert_new_version)
                    .setPositiveButton(R.string.ok,
                            new SettingMarketClickListener(this))
                    .setNegativeButton(R.string.cancel, new SettingDialogNeutralListener(this))
                    .setCancelable(false).show();
        } else {
            new CustomAlertDialog.Builder(this)
                    .setMessage(R.string.version_info_condition)
                    .setPositiveButton(R.string.close,
                            new SettingDialogDismissListener(this)
                    ).setCancelable(true).show();
        }
    }

    /* Contact us email information */
    public void onClickContackUsTextCopy(View v) {
        // Copies the support address as plain text with no label; any exception during the lookup
        // or the copy shows the failure toast instead.
        try {
            String email = this.getResources().getString(R.string.contact_us_email);
            ClipboardManager clipboard = (ClipboardManager) this.getSystemService(this.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, email);
            clipboard.setPrimaryClip(clip);

            Toast.makeText(this, "복사되었음.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, "복사실패", Toast.LENGTH_SHORT).show();
        }
    }

    public void onClickContackUs(View v) {
        String email = this.getResources().getString(R.string.contact_us_email);
        String title = this.getResources().getString(R.string.contact_us_title);
        String text = buildSupportInfo();
        String description = this.getResources().getString(R.string.contact_us_desc);

        // ACTION_SENDTO with a mailto: URI is offered only to apps that handle mailto links; the
        // chooser is titled with contact_us_desc.
        Uri uri = Uri.parse("mailto:" + email);
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        emailIntent.putExtra(Intent.EXTRA_TEXT, text);

        this.startActivity(Intent.createChooser(emailIntent, description));
    }

    /**
     * Builds the mail body: intro text, one line each for OS release, device model, app version
     * and locale, then closing text. The locale line uses Locale.toString, so a device set to US
     * English gives "◾Location:en_US".
     */
    private String buildSupportInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.getResources().getString(R.string.contact_us_away_text)).append("\n");
        sb.append(String.format("◾OS:Android(%s)", Build.VERSION.RELEASE)).append("\n");
        sb.append(String.format("◾Device Model:%s", Build.MODEL)).append("\n");
        sb.append(String.format("◾App Version:%s", DeviceUtils.getAppVersionName(this, null))).append("\n");
        sb.append(String.format("◾Location:%s", Locale.getDefault().toString())).append("\n");
        sb.append(this.getResources().getString(R.string.contact_us_use_text));

        return sb.toString();
    }

    /*Rate Us*/
    public void onClickRateUs(View view) {
        NDSAppClient.sendClick("Settings", "Menu", "RateUs");

        // Opens the store detail page for the package id written here.
        SharingUtils.startMarketDetailActivity(this, "com.linecorp.foodcam.android");
    }

    /*Location Info*/
    public void onClickLocationInfo(View view) {
        NDSAppClient.sendClick("Settings", "Menu", "LocationInfo");

        // Only switching on is guarded: without location permission, the permission alert is shown
        // and the preference stays off. Switching off never checks permission.
        boolean curMode = SettingPreference.instance().getSaveLocationInfo();
        boolean nextMode = !curMode;

        if (nextMode && PermissionUtils.isNotGranted(this, PermissionType.LOCATION)) {
            PermissionUtils.alertPermission(this, PermissionType.LOCATION);
        } else {
            // A disabled GPS provider is only logged; the setting is still turned on.
            if (nextMode) {
                /* check if GPS is turned on */
                final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    log.error("please. turn on GPS in settings");
                }
            }
            SettingPreference.instance().setSaveLocationInfo(nextMode);
            refreshLocationToggle();
        }
    }

    /*High Resolution Mode*/
    public void onClickHighResolutionMode(View view) {
        // Turns silent mode off whatever its current state, redraws the toggle, and shows a notice
        // the user must close with its button.
        NDSAppClient.sendClick("Settings", "Menu", "SilentMode");

        SettingPreference.instance().getSilentMode();
        SettingPreference.instance().setSilentMode(false);
        refreshSilentModeToggle();
        new CustomAlertDialog.Builder(this)
                .setMessage(R.string.alert_notice_end_silent_mode)
                .setPositiveButton(R.string.close, new SettingDialogCloseListener(this))
                .setCancelable(false).show();
    }

    /*Silent Mode*/
    public void onClickSilentMode(View view) {
        NDSAppClient.sendClick("Settings", "Menu", "SilentMode");

        // Sets silent mode on unconditionally, so pressing it again only repeats the same notice.
        SettingPreference.instance().setSilentMode(true);
        refreshSilentModeToggle();
        new CustomAlertDialog.Builder(this)
                .setMessage(R.string.alert_notice_start_silent_mode)
                .setPositiveButton(R.string.close, new SettingDialogOkListener(this))
                .setCancelable(false).show();
    }

    /*Water mark*/
    public void onClickWaterMark(View view) {
        NDSAppClient.sendClick("Settings", "Menu", "WarterMark");

        // A plain toggle with no permission or hardware check.
        boolean curMode = SettingPreference.instance().getWaterMark();
        boolean nextMode = !curMode;

        SettingPreference.instance().setWaterMark(nextMode);
        refreshWaterMarkToggle();
    }

    /* Term of Use */
    public void onClickTermsOfUse(View view) {
        NDSAppClient.sendClick("Settings", "Menu", "TermsOfUse");

        LANHelper.showTermsBoard();
    }

    /* Privacy Policy */
    public void onClickPrivacyPolicy(View view) {
        NDSAppClient.sendClick("Settings", "Menu", "PrivacyPolicy");

        LANHelper.showPrivacyBoard();
    }

    /* Open Source License */
    public void onClickOpenSourceLicense(View view) {
        NDSAppClient.sendClick("Settings", "Menu", "OpensourceLicense");

        SettingOpenSourceLicenseActivity.startActivity(this);
    }

    public void onClickDebugMode(View view) {

    }

    /**
     * Draws the location switch as a background plus a handle: on uses the on drawable and pushes
     * the handle right, off uses the off drawable and pulls it left. The cast assumes the handle
     * sits in a FrameLayout, and setLayoutParams is needed so the changed gravity is laid out
     * again.
     */
    private void refreshLocationToggle() {
        boolean saveLocation = SettingPreference.instance().getSaveLocationInfo();
        View bg = findViewById(R.id.location_info_toggle_view);
        View fg = findViewById(R.id.location_info_toggle_handler_view);

        if (saveLocation) {
            bg.setBackgroundResource(R.drawable.btn_toggle_on);
            FrameLayout.LayoutParams fp = (FrameLayout.LayoutParams) fg.getLayoutParams();
            fp.gravity = Gravity.RIGHT;
            fg.setLayoutParams(fp);
        } else {
            bg.setBackgroundResource(R.drawable.btn_toggle_off);
            FrameLayout.LayoutParams fp = (FrameLayout.LayoutParams) fg.getLayoutParams();
            fp.gravity = Gravity.LEFT;
            fg.setLayoutParams(fp);
        }
    }

    /**
     * Silent mode uses two images instead of a handle; they swap drawables so that the active side
     * always carries the on-style image.
     */
    private void refreshSilentModeToggle() {
        boolean silentMode = SettingPreference.instance().getSilentMode();
        ImageView on = (ImageView) findViewById(R.id.silent_mode_toggle_on);
        ImageView off = (ImageView) findViewById(R.id.silent_mode_toggle_off);

        if (silentMode) {
            off.setBackgroundResource(R.drawable.btn_toggle_off_hl);
            on.setBackgroundResource(R.drawable.btn_toggle_on_hl);
        } else {
            off.setBackgroundResource(R.drawable.btn_toggle_on_hl);
            on.setBackgroundResource(R.drawable.btn_toggle_off_hl);
        }
    }

    /**
     * Uses the same background-and-handle drawing as refreshLocationToggle, driven by the
     * watermark preference.
     */
    private void refreshWaterMarkToggle() {
        boolean waterMark = SettingPreference.instance().getWaterMark();
        View bg = findViewById(R.id.watermark_toggle_view);
        View fg = findViewById(R.id.watermark_toggle_handler_view);

        if (waterMark) {
            bg.setBackgroundResource(R.drawable.btn_toggle_on);
            FrameLayout.LayoutParams fp = (FrameLayout.LayoutParams) fg.getLayoutParams();
            fp.gravity = Gravity.RIGHT;
            fg.setLayoutParams(fp);
        } else {
            bg.setBackgroundResource(R.drawable.btn_toggle_off);
            FrameLayout.LayoutParams fp = (FrameLayout.LayoutParams) fg.getLayoutParams();
            fp.gravity = Gravity.LEFT;
            fg.setLayoutParams(fp);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location permission can be revoked outside the app, so a saved "on" without that
        // permission is turned off before the toggles are drawn.
        boolean saveLocationInfoPref = SettingPreference.instance().getSaveLocationInfo();
        PermissionType locationPermission = PermissionType.LOCATION;
        PermissionUtils.checkPermission(this, locationPermission);
        if (saveLocationInfoPref && PermissionUtils.isNotGranted(this, locationPermission)) {
            SettingPreference.instance().setSaveLocationInfo(false);
        }

        // All three toggles are redrawn on every resume, so changes made elsewhere, including the
        // reset above, show up on return.
        refreshLocationToggle();
        refreshSilentModeToggle();
        refreshWaterMarkToggle();

        // Before LANHelper is initialized, this request is held and replayed later, and it
        // replaces any other pending notice request.
        requestNotices();
    }

    /**
     * Created with the instance, so the callback holds this activity.
     */
    private LineNoticeCallback<UnifiedNotices> noticeCallback = new UpdateNoticeCallback(this);

    private void requestNotices() {
        LANHelper.getNotice(true, noticeCallback);

    }

}
