package unnamed;

import com.linecorp.foodcam.android.camera.record.model.RecordStatus;

/**
 * Maps RecordStatus values to case numbers 1 to 5, and unlisted statuses stay 0. Each entry is
 * guarded alone, so a missing constant skips only that entry.
 */
public class RecordStatusSwitchMap {
  /* Synthetic field */
  public static final int[] $SwitchMap$com$linecorp$foodcam$android$camera$record$model$RecordStatus = new int[RecordStatus.values().length];

  static {
    try {
      $SwitchMap$com$linecorp$foodcam$android$camera$record$model$RecordStatus[RecordStatus.PREPARE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$linecorp$foodcam$android$camera$record$model$RecordStatus[RecordStatus.READY.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$linecorp$foodcam$android$camera$record$model$RecordStatus[RecordStatus.PAUSE_REQUEST.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$linecorp$foodcam$android$camera$record$model$RecordStatus[RecordStatus.CANCEL.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$linecorp$foodcam$android$camera$record$model$RecordStatus[RecordStatus.SAVE.ordinal()] = 5;
    } catch (NoSuchFieldError e) {
    }
  }

}
