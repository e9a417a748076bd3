/*
 * User settings for saving location info, silent mode and watermark, backed by the
 * "preference_setting" SharedPreferences file. Each getter loads its field only while it is null,
 * and each setter updates the field and schedules a save task on HandyExecutor with this instance;
 * setContext must run before the first load.
 */
package com.linecorp.foodcam.android.infra.preference;

import android.content.Context;

import com.linecorp.foodcam.android.utils.concurrent.HandyExecutor;

import unnamed.SettingSaveLocationInfoSaver;
import unnamed.SettingSilentModeSaver;
import unnamed.SettingWaterMarkSaver;

public class SettingPreference {

  public static final String PREF_KEY_SAVE_LOCATION_INFO = "saveLocationInfo";
  /**
   * The stored key text is silentMode2, so values saved under any other key are not read back.
   */
  public static final String PREF_KEY_SILENT_MODE = "silentMode2";
  public static final String PREF_KEY_WATER_MARK = "waterMark";

  private static Context appContext;

  public static SettingPreference instance() {
    return sInstance;
  }

  private static SettingPreference sInstance = new SettingPreference();

  private SettingPreference() {
  }

  public Boolean saveLocationInfo;

  /**
   * Setters here take a Boolean, so passing null clears the cached value and the next getter reads
   * the file again.
   */
  public void setSaveLocationInfo(Boolean save) {
    this.saveLocationInfo = save;
    HandyExecutor.execute(new SettingSaveLocationInfoSaver(this));
  }

  public boolean getSaveLocationInfo() {
    if (null == saveLocationInfo) {
      // Location saving defaults to on, while silent mode and watermark default to off.
      saveLocationInfo = appContext.getSharedPreferences("preference_setting", Context.MODE_PRIVATE)
          .getBoolean(PREF_KEY_SAVE_LOCATION_INFO, true);
    }
    return saveLocationInfo;
  }

  public Boolean silentMode;

  public void setSilentMode(Boolean save) {
    this.silentMode = save;
    HandyExecutor.execute(new SettingSilentModeSaver(this));
  }

  public boolean getSilentMode() {
    if (null == silentMode) {
      silentMode = appContext.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).getBoolean(
          PREF_KEY_SILENT_MODE, false);
    }
    return silentMode;
  }

  public Boolean waterMark;

  public void setWaterMark(Boolean save) {
    this.waterMark = save;
    HandyExecutor.execute(new SettingWaterMarkSaver(this));
  }

  public boolean getWaterMark() {
    if (null == waterMark) {
      waterMark = appContext.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).getBoolean(
          PREF_KEY_WATER_MARK, false);
    }
    return waterMark;
  }

  public static Context getContext() {
    return appContext;
  }

  public static void setContext(Context context) {
    appContext = context;
  }
}
