/*
 * Caches two device values, the maximum texture size and a device level, backed by the
 * "deviceInfo_pref" SharedPreferences file. The singleton is created on the first instance() call;
 * each getter reads its value from the file only while the field is null, and each setter stores
 * the value in memory and schedules a save task on HandyExecutor with this instance. setContext
 * must run before a getter first loads.
 */
package com.linecorp.foodcam.android.infra.preference;

import android.content.Context;

import com.linecorp.foodcam.android.utils.concurrent.HandyExecutor;
import com.linecorp.foodcam.android.utils.device.DeviceInfo;

import unnamed.DeviceLevelSaver;
import unnamed.DeviceMaxTextureSizeSaver;

public class DeviceInfoPreference {

  /**
   * Stored values are looked up by this exact text, so editing it makes values saved earlier
   * unreachable.
   */
  public static final String PREF_KEY_MAX_TEXTURE_SIZE = "maxTexuterSize";
  public static final String PREF_KEY_DEVICE_LEVEL = "deviceLevel";

  private static Context appContext;

  public static DeviceInfoPreference instance() {
    if ( sInstance == null ) sInstance = new DeviceInfoPreference();
    return sInstance;
  }

  private static DeviceInfoPreference sInstance;
  private DeviceInfoPreference() {
  }

  // max texture size
  public Integer maxTextureSize;

  public void setMaxTextureSize(int size) {
    maxTextureSize = size;
    HandyExecutor.execute(new DeviceMaxTextureSizeSaver(this));
  }

  public int getMaxTextureSize() {
    if (maxTextureSize == null) {
      // Falls back to DeviceInfo.DEFAULT_TEXTURE_SIZE when no size has been saved.
      maxTextureSize = appContext.getSharedPreferences("deviceInfo_pref", Context.MODE_PRIVATE).getInt(
          PREF_KEY_MAX_TEXTURE_SIZE, DeviceInfo.DEFAULT_TEXTURE_SIZE);
    }
    return maxTextureSize;
  }

  // device level
  public Integer deviceLevel;
  public void setDeviceLevel(int level) {
    deviceLevel = level;
    HandyExecutor.execute(new DeviceLevelSaver(this));
  }

  public int getDeviceLevel() {
    if ( deviceLevel == null ) {
      // Level 1 is used when no level has been saved.
      deviceLevel = appContext.getSharedPreferences("deviceInfo_pref", Context.MODE_PRIVATE).getInt(
          PREF_KEY_DEVICE_LEVEL,1);
    }
    return deviceLevel;
  }

  public static Context getContext() {
    return appContext;
  }

  public static void setContext(Context context) {
    appContext = context;
  }
}
