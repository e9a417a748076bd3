/*
 * Lists the recording states, and isLogging splits them into states that count for logging and
 * states that don't.
 */
package com.linecorp.foodcam.android.camera.record.model;

public enum RecordStatus {
    IDLE,
    START,
    PREPARE,
    READY,
    RECODING,
    PAUSE_REQUEST,
    PAUSED,
    CANCEL,
    AUTO_SAVE,
    SAVE,
    FINISH;

    /**
     * The switch names every constant, so the closing return false is only reached for a null-free
     * enum in theory; five states give true.
     */
    public boolean isLogging() {

        switch (this) {
            case PREPARE:
            case READY:
            case PAUSE_REQUEST:
            case CANCEL:
            case SAVE:
                return true;

            case START:
            case RECODING:
            case PAUSED:
            case AUTO_SAVE:
            case FINISH:
            case IDLE:
                return false;
        }

        return false;
    }

}
