/*
 * Holds seven debug switches, from filter controls and filter-info saving to status displays and
 * watermark parts, backed by the "settingDebugMode" SharedPreferences file. Each switch is a
 * private nullable Boolean with a setter that updates memory and schedules a save task on
 * HandyExecutor, and an is-getter that loads from the file, default false, only while the field is
 * null. Static get methods that take an instance expose those raw private fields to code outside
 * the class without loading them.
 */
package com.linecorp.foodcam.android.infra.preference;

import android.content.Context;

import com.linecorp.foodcam.android.utils.concurrent.HandyExecutor;

import unnamed.DebugFilterCtrlSaver;
import unnamed.DebugSaveFilterInfoSaver;
import unnamed.DebugShowGrowthyStatusSaver;
import unnamed.DebugShowNclickStatusSaver;
import unnamed.DebugWaterMarkDateSaver;
import unnamed.DebugWaterMarkFilterNameSaver;
import unnamed.DebugWaterMarkLocationSaver;

public class SettingDebugPreference {

  // settingDebugMode
  public static final String PREF_KEY_SHOW_CAMERA_FIlTER_CTRL = "cameraShowFilterCtrl";
  /**
   * These strings are the lookup names in the file; changing one orphans values already saved
   * under it, so the spellings stay as they are.
   */
  public static final String PREF_KEY_SAVE_FILTER_INFO = "saveFilterInfo";
  public static final String PREF_KEY_SHOW_NCLICK_STATUS = "showNclickStatsu";
  public static final String PREF_KEY_SHOW_GROWTHY_STATUS = "showGrowthyStatus";

  /**
   * The three watermark switches share a waterMark_ prefix in their stored key names.
   */
  public static final String PREF_KEY_WARTER_MARK_LOCATION = "waterMark_location";
  public static final String PREF_KEY_WARTER_MARK_FILTER_NAME = "waterMark_filterName";
  public static final String PREF_KEY_WARTER_MARK_DATE = "waterMark_date";

  private static Context appContext;

  /**
   * Returns the field as it is, with no lazy load: it stays null until the matching setter or
   * is-getter has run, so callers of these static accessors must handle null.
   */
  public static Boolean getShowCameraFilterCtrl(SettingDebugPreference instance) {
    return instance.showCameraFilterCtrl;
  }

  public static Boolean getSaveFilterInfo(SettingDebugPreference instance) {
    return instance.saveFilterInfo;
  }

  public static Boolean getShowNclickStatus(SettingDebugPreference instance) {
    return instance.showNclickStatus;
  }

  public static Boolean getShowGrowthyStatus(SettingDebugPreference instance) {
    return instance.showGrowthyStatus;
  }

  public static Boolean getWaterMarkLocation(SettingDebugPreference instance) {
    return instance.waterMarkLocation;
  }

  public static Boolean getWaterMarkFilterName(SettingDebugPreference instance) {
    return instance.waterMarkFilterName;
  }

  public static Boolean getWaterMarkDate(SettingDebugPreference instance) {
    return instance.waterMarkDate;
  }

  private static SettingDebugPreference sInstance;

  private SettingDebugPreference() {

  }

  /**
   * The instance is created on the first call rather than when the class loads.
   */
  public static SettingDebugPreference instance() {
    if ( sInstance == null ) sInstance = new SettingDebugPreference();
    return sInstance;
  }

  // showCameraFilterCtrl
  private Boolean showCameraFilterCtrl = null;
  /**
   * Setters take a primitive, so once a field is set it is never null again and its is-getter
   * stops reading the file.
   */
  public void setShowCameraFilterCtrl(boolean isShow) {
    showCameraFilterCtrl = isShow;
    HandyExecutor.execute(new DebugFilterCtrlSaver(this));
  }

  public boolean isShowCameraFilterCtrl() {
    // The file is read at most once per field; after this load, later calls return the cached
    // value without touching the file.
    if ( showCameraFilterCtrl == null )
      showCameraFilterCtrl = appContext.getSharedPreferences("settingDebugMode",Context.MODE_PRIVATE)
          .getBoolean(PREF_KEY_SHOW_CAMERA_FIlTER_CTRL,false);

    return showCameraFilterCtrl;
  }

  // set Save Filter Info
  private Boolean saveFilterInfo = null;

  public void setSaveFilterInfo(boolean isSave) {
    saveFilterInfo = isSave;
    HandyExecutor.execute(new DebugSaveFilterInfoSaver(this));
  }

  public boolean isSaveFilterInfo() {
    if ( saveFilterInfo == null )
      saveFilterInfo = appContext.getSharedPreferences("settingDebugMode",Context.MODE_PRIVATE).
          getBoolean(PREF_KEY_SAVE_FILTER_INFO,false);

    return saveFilterInfo;
  }

  // showNclickStatus
  private Boolean showNclickStatus = null;

  public void setShowNclickStatus(boolean isShow) {
    showNclickStatus = isShow;
    HandyExecutor.execute(new DebugShowNclickStatusSaver(this));
  }

  public boolean isShowNclickStatus() {
    if ( showNclickStatus == null )
      showNclickStatus = appContext.getSharedPreferences("settingDebugMode",Context.MODE_PRIVATE).
          getBoolean(PREF_KEY_SHOW_NCLICK_STATUS,false);

    return showNclickStatus;
  }

  // showGrowthyStatus
  private Boolean showGrowthyStatus = null;

  public void setShowGrowthyStatus(boolean isShow) {
    showGrowthyStatus = isShow;
    HandyExecutor.execute(new DebugShowGrowthyStatusSaver(this));
  }

  public boolean isShowGrowthyStatus() {
    if ( showGrowthyStatus == null ) {
      showGrowthyStatus = appContext.getSharedPreferences("settingDebugMode",Context.MODE_PRIVATE).
          getBoolean(PREF_KEY_SHOW_GROWTHY_STATUS,false);
    }
    return showGrowthyStatus;
  }

  // set WaterMark Location
  private Boolean waterMarkLocation = null;
  public void setWaterMarkLocation(boolean isOn) {
    waterMarkLocation = isOn;
    HandyExecutor.execute(new DebugWaterMarkLocationSaver(this));
  }

  public boolean isWaterMarkLocation() {
    if ( waterMarkLocation == null )
      waterMarkLocation = appContext.getSharedPreferences("settingDebugMode",Context.MODE_PRIVATE).
          getBoolean(PREF_KEY_WARTER_MARK_LOCATION,false);


    return waterMarkLocation;
  }

  // set Water Mark FilterName
  private Boolean waterMarkFilterName = null;

  public void setWaterMarkFilterName(boolean isOn) {
    waterMarkFilterName = isOn;
    HandyExecutor.execute(new DebugWaterMarkFilterNameSaver(this));
  }

  public boolean isWaterMarkFilterName() {
    if ( waterMarkFilterName == null ) {
      waterMarkFilterName = appContext.getSharedPreferences("settingDebugMode", Context.MODE_PRIVATE).
          getBoolean(PREF_KEY_WARTER_MARK_FILTER_NAME, false);
    }

    return waterMarkFilterName;
  }

  // set Water Mark Date
  private Boolean waterMarkDate = null;

  public void setWaterMarkDate(boolean isOn) {
    waterMarkDate = isOn;
    HandyExecutor.execute(new DebugWaterMarkDateSaver(this));
  }

  public boolean isWaterMarkDate() {
    if ( waterMarkDate == null )
      waterMarkDate = appContext.getSharedPreferences("settingDebugMode", Context.MODE_PRIVATE).
          getBoolean(PREF_KEY_WARTER_MARK_DATE, false);

    return waterMarkDate;
  }

  public static Context getContext() {
    return appContext;
  }

  /**
   * The static context is shared by every is-getter, so it must be set before any of them first
   * loads.
   */
  public static void setContext(Context context) {
    appContext = context;
  }
}
