/*
 * Debug screen that shows device identifiers and the notice server phase, and binds checkboxes to
 * flags in SettingDebugPreference. Each bind method reads one flag, sets its checkbox, and
 * attaches a listener built with this activity to handle later changes. onCreate runs every bind
 * once, after the layout is set.
 */
package com.linecorp.foodcam.android.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.infra.preference.SettingDebugPreference;
import com.linecorp.foodcam.android.utils.device.SNOUtil;
import com.linecorp.foodcam.android.utils.device.SimInfo;

import unnamed.WaterMarkLocationSwitchListener;
import unnamed.WaterMarkFilterNameSwitchListener;
import unnamed.WaterMarkDateSwitchListener;
import unnamed.DebugAsyncTaskClickListener;
import unnamed.ShowCameraFilterCtrlListener;
import unnamed.SaveFilterInfoListener;
import unnamed.ShowNclickStatusListener;
import unnamed.ShowGrowthyStatusListener;

public class SettingDebugActivity extends Activity {

    /**
     * Takes an Activity rather than a Context and starts this screen with no extras.
     */
    public static void startActivity(Activity context) {
        Intent intent = new Intent(context, SettingDebugActivity.class);
        context.startActivity(intent);
    }

    /**
     * The checkboxes are kept as fields, each assigned once during onCreate.
     */
    private CheckBox waterMarkLocationBox;
    private CheckBox waterMarkFilterNameBox;
    private CheckBox waterMarkDateBox;
    private CheckBox cameraFilterCtrlBox;
    private CheckBox saveFilterInfoBox;
    private CheckBox nclickStatusBox;
    private CheckBox growthyStatusBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_debug);
        // Must run after setContentView, since this method and every bind method look up their
        // views in that layout.
        showDeviceInfo();

        bindCameraFilterOption();
        bindSaveFilterOption();
        initLog();
        bindDebugButton();
        bindWaterMarkOptions();
    }

    private void bindWaterMarkOptions() {
        boolean waterMarkLocation = SettingDebugPreference.instance().isWaterMarkLocation();
        waterMarkLocationBox = (CheckBox) findViewById(R.id.setting_debug_watermark_location);
        // The checked state is set before the listener is attached, so loading the stored value
        // does not fire the listener; every checkbox below keeps the same order.
        waterMarkLocationBox.setChecked(waterMarkLocation);
        waterMarkLocationBox.setOnCheckedChangeListener(new WaterMarkLocationSwitchListener(this));

        boolean waterMarkFilterName = SettingDebugPreference.instance().isWaterMarkFilterName();
        waterMarkFilterNameBox = (CheckBox) findViewById(R.id.setting_debug_watermark_filtername);
        waterMarkFilterNameBox.setChecked(waterMarkFilterName);
        waterMarkFilterNameBox.setOnCheckedChangeListener(new WaterMarkFilterNameSwitchListener(this));

        boolean waterMarkDate = SettingDebugPreference.instance().isWaterMarkDate();
        waterMarkDateBox = (CheckBox) findViewById(R.id.setting_debug_watermark_date);
        waterMarkDateBox.setChecked(waterMarkDate);
        waterMarkDateBox.setOnCheckedChangeListener(new WaterMarkDateSwitchListener(this));
    }

    private void bindDebugButton() {
        findViewById(R.id.setting_debug_async_task).setOnClickListener(new DebugAsyncTaskClickListener(this));
    }

    private void showDeviceInfo() {
        TextView serialNoView = (TextView) findViewById(R.id.setting_debug_sno);
        serialNoView.setText(SNOUtil.getSNO());

        TextView simCountryISOView = (TextView) findViewById(R.id.setting_debug_sim_country_iso);
        simCountryISOView.setText(SimInfo.getSimCountryIso());

        TextView serverView = (TextView) findViewById(R.id.setting_debug_growthy_server);
        // Shows, through its toString, the phase last passed to LANHelper.setServerPhase.
        serverView.setText(LANHelper.getServer().toString());
    }

    private void bindCameraFilterOption() {
        boolean showCameraFilterCtrl = SettingDebugPreference.instance().isShowCameraFilterCtrl();
        cameraFilterCtrlBox = (CheckBox) findViewById(R.id.setting_debug_camera_filter_ctrl);
        cameraFilterCtrlBox.setChecked(showCameraFilterCtrl);
        cameraFilterCtrlBox.setOnCheckedChangeListener(new ShowCameraFilterCtrlListener(this));
    }

    private void bindSaveFilterOption() {
        boolean saveFilterInfo = SettingDebugPreference.instance().isSaveFilterInfo();
        saveFilterInfoBox = (CheckBox) findViewById(R.id.setting_debug_save_filter_info);
        saveFilterInfoBox.setChecked(saveFilterInfo);
        saveFilterInfoBox.setOnCheckedChangeListener(new SaveFilterInfoListener(this));
    }

    /**
     * Public, unlike the other bind methods, but it works the same way (read the stored flag, set
     * the checkbox, then attach the listener) for the two logging-status flags.
     */
    public void initLog() {
        boolean showNclickStatus = SettingDebugPreference.instance().isShowNclickStatus();
        nclickStatusBox = (CheckBox) this.findViewById(R.id.setting_debug_nclick_status);
        nclickStatusBox.setChecked(showNclickStatus);
        nclickStatusBox.setOnCheckedChangeListener(new ShowNclickStatusListener(this));

        boolean showGrowthyStatus = SettingDebugPreference.instance().isShowGrowthyStatus();
        growthyStatusBox = (CheckBox) this.findViewById(R.id.setting_debug_growthy_status);
        growthyStatusBox.setChecked(showGrowthyStatus);
        growthyStatusBox.setOnCheckedChangeListener(new ShowGrowthyStatusListener(this));
    }

}
