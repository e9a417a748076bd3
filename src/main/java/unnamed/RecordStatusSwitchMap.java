/*
 * Maps RecordStatus ordinals to case numbers 1 to 5 for PREPARE, READY, PAUSE_REQUEST, CANCEL and
 * SAVE; any other status stays 0.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.record.model.RecordStatus;

public class RecordStatusSwitchMap {
  public static final int[] RECORD_STATUS_INDEX = new int[RecordStatus.values().length];

  static {
    // Each entry has its own try, so if a constant is missing at runtime, only that entry stays 0.
    try {
      RECORD_STATUS_INDEX[RecordStatus.PREPARE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      RECORD_STATUS_INDEX[RecordStatus.READY.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      RECORD_STATUS_INDEX[RecordStatus.PAUSE_REQUEST.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      RECORD_STATUS_INDEX[RecordStatus.CANCEL.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
    try {
      RECORD_STATUS_INDEX[RecordStatus.SAVE.ordinal()] = 5;
    } catch (NoSuchFieldError e) {
    }
  }

}
