/*
 * Process-wide store of app-level flags and values backed by the "preference_appInfo"
 * SharedPreferences file. Each value lives in a public nullable field: the getter loads it from
 * storage only while the field is null and then serves the cached copy, while the setter updates
 * the field at once and passes this instance to a save task run through HandyExecutor. setContext
 * must be called before the first getter that finds its field null, since every load goes through
 * the static context.
 */
package com.linecorp.foodcam.android.infra.preference;

import android.content.Context;

import com.linecorp.foodcam.android.utils.concurrent.HandyExecutor;

import unnamed.AgreementSaveTask;
import unnamed.AppVersionSaveTask;
import unnamed.SaveAddShortcutTask;
import unnamed.SaveLastForegroundTimeTask;

public class AppInfoPreference {

  /**
   * Shared by all getters to open the preferences file; it is set only through setContext.
   */
  private static Context appContext;

  public static final String PREF_KEY_AGREEMENT = "agreement";
  public static final String PREF_KEY_APP_VERSION_CODE = "appVersionCode";
  public static final String PREF_KEY_APP_LAST_FOREGROUND_TIME = "appLastForegroundTime";
  public static final String PREF_KEY_ADD_SHORT_CUT = "addShortCut";

  public static AppInfoPreference instance() {
    return sInstance;
  }

  private static AppInfoPreference sInstance = new AppInfoPreference();

  private AppInfoPreference() {
  }

  public Boolean agreement;

  public void setAgreement(Boolean agreement) {
    this.agreement = agreement;
    HandyExecutor.execute(new AgreementSaveTask(this));
  }

  public boolean getAgreement() {
    if (null == agreement) {
      // A null field, including one set to null through setAgreement, triggers a fresh read with
      // false as the default.
      agreement = appContext.getSharedPreferences("preference_appInfo", Context.MODE_PRIVATE).getBoolean(
          PREF_KEY_AGREEMENT, false);
    }
    return agreement;
  }

  public Integer appVersionCode;

  public void setAppVersionCode(Integer versionCode) {
    this.appVersionCode = versionCode;
    HandyExecutor.execute(new AppVersionSaveTask(this));
  }

  public Integer getAppVersionCode() {
    if (null == appVersionCode) {
      appVersionCode = appContext.getSharedPreferences("preference_appInfo", Context.MODE_PRIVATE).getInt(
          PREF_KEY_APP_VERSION_CODE, 0);
    }
    return appVersionCode;
  }

  public Long appLastForegroundTime;

  public void setAppLastForegroundTime(Long appLastForegroundTime) {
    this.appLastForegroundTime = appLastForegroundTime;
    HandyExecutor.execute(new SaveLastForegroundTimeTask(this));
  }

  public Long getAppLastForegroundTime() {
    if (null == appLastForegroundTime) {
      // With nothing stored, the default is the time of this first call; it is then cached, so
      // later calls return that same value until a setter changes it.
      appLastForegroundTime = appContext.getSharedPreferences("preference_appInfo", Context.MODE_PRIVATE).getLong(
          PREF_KEY_APP_LAST_FOREGROUND_TIME, System.currentTimeMillis());
    }
    return appLastForegroundTime;
  }

  public Boolean addShortCut;

  public void setAddShortCut(boolean addShortCut) {
    this.addShortCut = addShortCut;
    HandyExecutor.execute(new SaveAddShortcutTask(this));
  }

  public Boolean getAddShortCut() {
    if (null == addShortCut) {
      // Defaults to true when nothing has been stored.
      addShortCut = appContext.getSharedPreferences("preference_appInfo", Context.MODE_PRIVATE).getBoolean(
          PREF_KEY_ADD_SHORT_CUT, true);
    }
    return addShortCut;
  }

  public static Context getContext() {
    return appContext;
  }

  public static void setContext(Context context) {
    appContext = context;
  }
}
