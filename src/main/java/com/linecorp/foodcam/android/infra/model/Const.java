/*
 * Shared constants: bucket and file-extension names, string keys, layout and storage numbers,
 * alpha levels, permission request codes and ARGB colour ints, all static final so every user sees
 * one value.
 */
package com.linecorp.foodcam.android.infra.model;

public class Const {

  public static final String ALL_PHOTO_BUCKET_NAME = "All Photos";
  public static final String FOODIE_BUCKET_NAME = "Foodie";
  /**
   * Extensions include the leading dot, so callers can append them straight to a base file name.
   */
  public static final String FILE_EXTENTION_JPEG = ".jpg";
  public static final String FILE_EXTENTION_MP4 = ".mp4";

  /**
   * Key strings only work if the writing and reading sides use the same text, so a value here must
   * never change on one side alone.
   */
  public static final String PARAM_NEED_FINISH = "paramNeedFinish";
  public static final String PARAM_IS_NEED_TO_CLOSE = "paramIsNeedToClose";
  public static final String RETURN_PHOTO_ITEM_INDEX = "returnPhotoItemIndex";
  public static final String NEED_TO_REFRESH_PHOTO_ITEM_LIST = "needToRefreshPhotoItemList";

  public static final String SHARE_FRAGMENT_SHARE_FILE = "shareFragmentShareFile";
  public static final String SHARE_FRAGMENT_CONTENT_TYPE =  "shareFragmentContentType";

  public static final int PHOTOEND_BOTTOM_HEIGHT_DIP = 135;

  public static final int AVAILABLE_FREE_STORAGE_PHOTO = 10;
  public static final int AVAILABLE_FREE_STORAGE_VIDEO = 300;

  public static final String EXIF_MAKE_VALUE = "Samplemaker";
  public static final String EXIF_MODEL_VALUE = "Foodie";

  /**
   * Alpha levels sit in the 0 to 1 range: enabled and selected are fully opaque at 1.0, while
   * disabled and unselected share 0.2.
   */
  public static final float ALPHA_ENABLED = 1.0f;
  public static final float ALPHA_DISABLED = 0.2f;
  public static final float ALPHA_SELECTED = 1.0f;
  public static final float ALPHA_UNSELECTED = 0.2f;

  public static final boolean RANDON = true;

  /**
   * The request codes are distinct, so a permission result can be matched to the request that
   * asked for it.
   */
  public static final int REQUEST_PERMISSION_CAMERA = 6001;
  public static final int REQUEST_PERMISSION_STORAGE = 6002;
  public static final int REQUEST_PERMISSION_LOCATION = 6003;

  /**
   * Colours are packed ARGB ints; each _ALPHA variant keeps the same low three bytes as its
   * partner and lowers only the top alpha byte from 0xFF to 0x88.
   */
  public static final int COLOR_CAMERA_BOTTOM_BG_WHITE = 0xFFFFFFFF;
  public static final int COLOR_CAMERA_BOTTOM_BG_WHITE_ALPHA = 0x88FFFFFF;
  public static final int COLOR_CAMERA_BOTTOM_BG_PARALLEL = 0xFFFFE13E;
  public static final int COLOR_CAMERA_BOTTOM_BG_PARALLEL_ALPHA = 0x88FFE13E;

  public static final int COLOR_CAMERA_BRIGHTNESS_YELLOW = 0xFFFFEA00;
  public static final int COLOR_CAMERA_BRIGHTNESS_WHITE = 0xFFFFFFFF;

  public static final int COLOR_FILTER_LIST_UNSELECTED = 0xFF2C2C2C;
}
