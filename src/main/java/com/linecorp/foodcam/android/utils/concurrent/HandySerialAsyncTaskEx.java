/*
 * Adapts a HandyAsyncCommandEx to CustomAsyncTask. The command runs in the background through
 * HandyAsyncTaskHelper, which stores any failure here via setException. The command's onResult is
 * then called at most once, whether the task finishes, is cancelled or is rejected.
 */
package com.linecorp.foodcam.android.utils.concurrent;

import com.linecorp.foodcam.android.infra.exceptions.CancelledException;
import com.linecorp.foodcam.android.infra.exceptions.ExceptionAware;

import java.util.concurrent.RejectedExecutionException;

/**
 * Serialized AsyncTask Executor
 *
 * - execute one thread only to get rid of complexity of concurrency
 *
 */
public class HandySerialAsyncTaskEx extends CustomAsyncTask<Void, Void, Boolean> implements ExceptionAware {

    HandyAsyncCommandEx command;

    protected Exception exception = null;

    public HandySerialAsyncTaskEx(HandyAsyncCommandEx command) {
        this.command = command;
    }

    @Override
    public Boolean doInBackground(Void... params) {

        return HandyAsyncTaskHelper.runCommand(command, this);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        deliverResult(result, exception);
    }

    boolean resultDelivered = false;

    /**
     * A null result counts as failure. resultDelivered lets only the first of post-execute,
     * cancellation or rejection reach the command.
     */
    private void deliverResult(Boolean result, Exception exception) {
        if (result == null) {
            result = false;
        }

        if (!resultDelivered) {
            resultDelivered = true;
            command.onResult(result, exception);
        }
    }

    @Override
    protected void onCancelled() {
        // Cancellation reports a new CancelledException, not any exception the command stored.
        deliverResult(false, new CancelledException());
    }

    @Override
    public void onRejected() {
        deliverResult(false, new RejectedExecutionException());
    }

    @Override
    public void setException(Exception exception) {
        this.exception = exception;
    }
}
