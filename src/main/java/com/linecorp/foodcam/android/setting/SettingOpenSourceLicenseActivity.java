/*
 * Shows the open-source license screen: onCreate inflates the layout, wires the up button to a
 * click listener that receives this activity, caches the license TextView and then starts a
 * SimpleProgressAsyncTask wrapping a LicenseLoadTask built with this activity. The static
 * accessors give classes outside this one, when handed the activity, access to the private license
 * text and view. Back press closes the screen with the back-direction animation pair.
 */
package com.linecorp.foodcam.android.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.infra.BaseActivity;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;
import com.linecorp.foodcam.android.utils.concurrent.SimpleProgressAsyncTask;

import unnamed.OpenSourceLicenseBackClickListener;
import unnamed.LicenseLoadTask;

public class SettingOpenSourceLicenseActivity extends BaseActivity {
    public static final LogObject LOG = LogTag.LOG_SETTING;
    private TextView licenseView;
    private String licenseContent;
    private SimpleProgressAsyncTask progressTask;

    // accessors used by the license load task
    public static void setLicenseContent(SettingOpenSourceLicenseActivity activity, String content) {
        activity.licenseContent = content;
    }

    public static String getLicenseContent(SettingOpenSourceLicenseActivity activity) {
        return activity.licenseContent;
    }

    public static TextView getLicenseView(SettingOpenSourceLicenseActivity activity) {
        return activity.licenseView;
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SettingOpenSourceLicenseActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_oss_content);
        setupViews();
    }

    private void setupViews() {
        findViewById(R.id.upView).setOnClickListener(new OpenSourceLicenseBackClickListener(this));
        // The view is assigned before loadLicenses starts the task, so getLicenseView returns this
        // view rather than null while the task runs.
        licenseView = (TextView) findViewById(R.id.licenseView);
        loadLicenses();
    }

    private void loadLicenses() {
        progressTask = new SimpleProgressAsyncTask(this, new LicenseLoadTask(this));
        progressTask.execute();
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called right after finish so this pair of animations replaces the default exit
        // transition.
        this.overridePendingTransition(R.anim.activity_show_back, R.anim.activity_hide_back);
    }
}
