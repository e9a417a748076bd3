/*
 * Process-wide store of camera settings: lens id, flash, aspect ratio, blur, selected filter,
 * maximum capture size and filter new-mark flags, backed by the "preference_camera"
 * SharedPreferences file. Getters load a value from the file only while its field is null and then
 * cache it; setters replace the field at once and hand this instance to a save task run on
 * HandyExecutor. Enum settings are stored as ints and mapped back through each type's own lookup.
 * setContext must run before any getter first loads from storage.
 */
package com.linecorp.foodcam.android.infra.preference;

import android.content.Context;

import com.linecorp.foodcam.android.camera.model.AspectRatioType;
import com.linecorp.foodcam.android.camera.model.FlashType;
import com.linecorp.foodcam.android.camera.model.FoodFilters;
import com.linecorp.foodcam.android.filter.oasis.BlurType;
import com.linecorp.foodcam.android.utils.concurrent.HandyExecutor;

import java.util.HashSet;

import unnamed.CameraAspectRatioSaver;
import unnamed.CameraBlurTypeSaver;
import unnamed.CameraFilterButtonNewMarkSaver;
import unnamed.CameraFilterNewMarkListSaver;
import unnamed.CameraFilterNewMarkSetSaver;
import unnamed.CameraFlashTypeSaver;
import unnamed.CameraSelectedFilterSaver;
import unnamed.CameraTakeMaxSizeSaver;

public class CameraPreference {

  public static final String PREF_KEY_SELECTED_FILTER ="selectedFilter";
  public static final String PREF_KEY_CAMERA_ID = "cameraId";
  public static final String PREF_KEY_FLASH_TYPE = "flashType";
  public static final String PREF_KEY_ASPECT_RATIO = "aspectRatio";
  public static final String PREF_KEY_TAKE_MAX_SIZE = "takeMaxSize";
  public static final String PREF_KEY_BLUR_TYPE ="blurType";
  public static final String PREF_KEY_FILTER_NEW_MARK_LIST = "filterNewMarkList";
  public static final String PREF_KEY_FILTER_BUTTON_NEW_MARK = "filterButtonNewMark";

  private static Context appContext;

  public static CameraPreference instance() {
    return sInstance;
  }

  private static CameraPreference sInstance = new CameraPreference();

  private CameraPreference() {
  }

  // camera ID
  Integer cameraId = null;

  /**
   * The camera id is kept only in memory: no save task runs, so it falls back to 0 whenever the
   * process starts fresh.
   */
  public void setCurrentCameraId(int cameraId) {
    this.cameraId = cameraId;
  }

  public int getCurrentCameraId() {
    if(null == cameraId) {
      cameraId = 0;
    }
    return cameraId;
  }


  // flash
  public FlashType flashType;

  public void setFlashType(FlashType flashType) {
    this.flashType = flashType;
    HandyExecutor.execute(new CameraFlashTypeSaver(this));
  }

  public FlashType getFlashType() {
    if (null == flashType) {
      // Flash is stored by its prefIndex and mapped back with valueOfPrefIndex; when nothing is
      // stored, the lookup starts from FlashType.OFF's index.
      int prefIndex = appContext.getSharedPreferences("preference_camera", Context.MODE_PRIVATE).getInt(
          PREF_KEY_FLASH_TYPE, FlashType.OFF.prefIndex);
      flashType = FlashType.valueOfPrefIndex(prefIndex);
    }
    return flashType;
  }


  // aspect ratio
  public AspectRatioType aspectRatio;

  public void setAspectRatio(AspectRatioType aspectRatio) {
    this.aspectRatio = aspectRatio;
    HandyExecutor.execute(new CameraAspectRatioSaver(this));
  }

  public AspectRatioType getAspectRatio() {

    if ( aspectRatio == null ) {
      int prefIndex = appContext.getSharedPreferences("preference_camera",Context.MODE_PRIVATE)
          .getInt(PREF_KEY_ASPECT_RATIO,AspectRatioType.TREE_TO_FOUR.prefIndex);
      aspectRatio = AspectRatioType.valueOfPrefIndex(prefIndex);
    }

    return aspectRatio;
  }

  // blur type
  public BlurType blurType;

  public void setBlurType(BlurType blurType) {
    this.blurType = blurType;
    HandyExecutor.execute(new CameraBlurTypeSaver(this));
  }

  public BlurType getBlurType() {
    if (blurType == null) {
      // Starts at OFF and takes the constant whose ordinal equals the stored int, so a stored
      // value that matches no constant leaves OFF; since ordinals are what is stored, reordering
      // the BlurType constants changes what saved values mean.
      blurType = BlurType.OFF;
      int savedType = appContext.getSharedPreferences("preference_camera", Context.MODE_PRIVATE)
          .getInt(PREF_KEY_BLUR_TYPE, 0);
      BlurType[] types = BlurType.values();
      for (BlurType t : types) {
        if (t.ordinal() == savedType) {
          blurType = t;
        }
      }
    }
    return blurType;
  }


  // selectedFilter
  public FoodFilters.FilterType selectedFilterType;

  public void setSelectedFilterType(FoodFilters.FilterType selectedFilter) {
    this.selectedFilterType = selectedFilter;
    HandyExecutor.execute(new CameraSelectedFilterSaver(this));
  }

  public FoodFilters.FilterType getSelectedFilterType() {
    if(null == selectedFilterType) {
      int filterId = appContext.getSharedPreferences("preference_camera", Context.MODE_PRIVATE).getInt(
          PREF_KEY_SELECTED_FILTER, FoodFilters.FilterType._FILTER_sushi_02.id);
      selectedFilterType = FoodFilters.FilterType.fromId(filterId);
    }
    return selectedFilterType;
  }


  // takeMaxSize
  public Integer takeMaxSize;

  public void setTakeMaxSize(int takeMaxSize) {
    this.takeMaxSize = takeMaxSize;
    HandyExecutor.execute(new CameraTakeMaxSizeSaver(this));
  }

  public int getTakeMaxSize() {
    if ( takeMaxSize == null)
      takeMaxSize = appContext.getSharedPreferences("preference_camera",Context.MODE_PRIVATE)
          .getInt(PREF_KEY_TAKE_MAX_SIZE, 5000);

    return takeMaxSize;
  }

  // New Mark
  public HashSet<String> filterNewMarkList;

  /**
   * Adds the filter's id as a decimal string to the cached set, loading it first if needed, and
   * flags the shared enum constant through newMark so every holder of that type sees it; adding an
   * id already present leaves the set unchanged but still schedules a save.
   */
  public void addFilterNewMark(FoodFilters.FilterType type) {
    if(filterNewMarkList == null) {
      filterNewMarkList = getFilterNewMarkList();
    }
    filterNewMarkList.add(String.format("%d",type.id));
    type.newMark = true;

    HandyExecutor.execute(new CameraFilterNewMarkListSaver(this));

  }

  /**
   * Mirror of addFilterNewMark: removing an absent id leaves the set unchanged, yet newMark is
   * still cleared and a save task is still scheduled.
   */
  public void removeFilterNewMark(FoodFilters.FilterType type) {
    if(filterNewMarkList == null) {
      filterNewMarkList = getFilterNewMarkList();
    }
    filterNewMarkList.remove(String.format("%d",type.id));
    type.newMark = false;

    HandyExecutor.execute(new CameraFilterNewMarkSetSaver(this));
  }


  public HashSet<String> getFilterNewMarkList() {
    if ( filterNewMarkList == null ) {
      // A copy: the set SharedPreferences hands out must not be changed in place.
      filterNewMarkList = new HashSet<String>(appContext.getSharedPreferences("preference_camera",Context.MODE_PRIVATE)
          .getStringSet(PREF_KEY_FILTER_NEW_MARK_LIST,new HashSet<String>()));
    }
    // Returns the cached set itself rather than a copy, so callers that change it change the
    // shared state.
    return filterNewMarkList;
  }

  // filter button new mark
  public Boolean filterButtonNewMark;

  public void setFilterButtonNewMark(boolean isOn) {
    this.filterButtonNewMark = isOn;
    HandyExecutor.execute(new CameraFilterButtonNewMarkSaver(this));
  }

  public boolean getFilterButtonNewMark() {
    if ( filterButtonNewMark == null )
      filterButtonNewMark = appContext.getSharedPreferences("preference_camera",Context.MODE_PRIVATE)
          .getBoolean(PREF_KEY_FILTER_BUTTON_NEW_MARK,false);
    return filterButtonNewMark;
  }

  public static Context getContext() {
    return appContext;
  }

  public static void setContext(Context context) {
    appContext = context;
  }
}
