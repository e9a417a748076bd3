/*
 * Main camera screen. It hosts the camera fragment declared in its layout, runs migration, launch
 * logging and the one-time shortcut on creation, and re-checks permissions on every resume. Back
 * and volume key presses go to the fragment first, and volume keys are consumed whenever a
 * fragment exists. Permission request results are recorded through PermissionUtils.setGranted. A
 * denied location request also turns off the saved-location setting, so later resumes stop
 * checking location. Two static helpers build intents that bring this activity to the top of its
 * task.
 */
package com.linecorp.foodcam.android.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.camera.view.CameraTakeFragment;
import com.linecorp.foodcam.android.infra.BaseActivity;
import com.linecorp.foodcam.android.infra.log.GrowthyClient;
import com.linecorp.foodcam.android.infra.log.TuneClient;
import com.linecorp.foodcam.android.infra.model.Const;
import com.linecorp.foodcam.android.infra.preference.AppInfoPreference;
import com.linecorp.foodcam.android.infra.preference.SettingPreference;
import com.linecorp.foodcam.android.migration.MigrationManager;
import com.linecorp.foodcam.android.utils.device.DeviceUtils;
import com.linecorp.foodcam.android.utils.graphics.SystemUI;
import com.linecorp.foodcam.android.utils.permission.PermissionType;
import com.linecorp.foodcam.android.utils.permission.PermissionUtils;

import jp.quatenex.common.android.notice.LineNotice;

import runtime.hook.core.ActivityHook;

public class CameraActivity extends BaseActivity {
    CameraTakeFragment cameraFragment;

    /**
     * Builds a launcher-style main intent. CLEAR_TOP removes activities stacked above an existing
     * instance in the task instead of adding another one on top.
     */
    public static Intent buildIntent(Context context) {
        Intent intent = new Intent(context, CameraActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }

    /**
     * Combining SINGLE_TOP with CLEAR_TOP hands the intent to an existing instance once it is on
     * top, rather than recreating that instance.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHook.attach(this);

        setContentView(R.layout.act_camera);

        // This can be null if the layout has no such fragment; onBackPressed and onKeyDown both
        // guard against that.
        cameraFragment = (CameraTakeFragment) getFragmentManager().findFragmentById(R.id.camera_fragment);

        MigrationManager migrationManager = new MigrationManager();
        migrationManager.process();

        GrowthyClient.sendLaunchUri(this);

        // The shortcut is added only once, because the flag is cleared right after adding it and
        // later launches skip this block.
        if(AppInfoPreference.instance().getAddShortCut())
        {
            DeviceUtils.addShortCut(this);
            AppInfoPreference.instance().setAddShortCut(false);
        }
    }

    @Override
    protected void onPostCreate( Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // These checks repeat on every resume, so a permission changed in system settings while
        // the activity was away is looked at again.
        PermissionType.setupPermissionAndroidVersion();
        PermissionUtils.checkPermission(this, PermissionType.CAMERA);
        PermissionUtils.checkPermission(this, PermissionType.STORAGE);

        // Location is checked only while the user has enabled saving location info.
        if (SettingPreference.instance().getSaveLocationInfo()) {
            PermissionUtils.checkPermission(this, PermissionType.LOCATION);
        }

        LineNotice.showNotices(true, null);

        SystemUI.setLowProfileMode(this);

        TuneClient.setReferralSources(this);
        TuneClient.measureSession();

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance to handle back. The default behaviour runs only when
        // there is no fragment or the fragment returns false.
        if( cameraFragment == null || !cameraFragment.onBackPressed())
            super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both volume keys are forwarded to the fragment, and returning true consumes the event.
        // Without a fragment the keys fall through to default handling.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) && cameraFragment != null) {
            cameraFragment.onKeyDown();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request codes other than these three are ignored.
        switch (requestCode) {
            // android runtime permissions
            case Const.REQUEST_PERMISSION_CAMERA:
                // Only the first result is read, and an empty array counts as denied. For example,
                // {PERMISSION_GRANTED} records true, while {} records false.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    PermissionUtils.setGranted(PermissionType.CAMERA, true);
                }
                else {
                    PermissionUtils.setGranted(PermissionType.CAMERA, false);
                }
                break;
            case Const.REQUEST_PERMISSION_STORAGE:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    PermissionUtils.setGranted(PermissionType.STORAGE, true);
                }
                else {
                    PermissionUtils.setGranted(PermissionType.STORAGE, false);
                }
                break;
            case Const.REQUEST_PERMISSION_LOCATION:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    PermissionUtils.setGranted(PermissionType.LOCATION, true);
                }
                else {
                    // Denial also switches off saving location info, so the check in onResume is
                    // skipped until the user enables the setting again.
                    SettingPreference.instance().setSaveLocationInfo(false);
                    PermissionUtils.setGranted(PermissionType.LOCATION, false);
                }
                break;
        }
    }
}
