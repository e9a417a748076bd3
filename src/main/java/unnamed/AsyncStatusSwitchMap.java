/*
 * Lookup table for switch statements over AsyncTask.Status: RUNNING maps to 1 and FINISHED to 2,
 * while PENDING stays 0. Each NoSuchFieldError is swallowed, which leaves that slot at 0.
 */
package unnamed;

import android.os.AsyncTask;

public class AsyncStatusSwitchMap {
    public static final int[] $SwitchMap$android$os$AsyncTask$Status = new int[AsyncTask.Status.values().length];

    static {
        try {
            $SwitchMap$android$os$AsyncTask$Status[AsyncTask.Status.RUNNING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$android$os$AsyncTask$Status[AsyncTask.Status.FINISHED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
