/*
 * Wraps one HandyAsyncCommandEx in a platform AsyncTask. execute hands the task to
 * HandyAsyncTaskHelper.executeInParallel, and doInBackground runs the command through
 * HandyAsyncTaskHelper.runCommand, passing this task as the ExceptionAware. The command's onResult
 * then receives the outcome on the main thread.
 */
package com.linecorp.foodcam.android.utils.concurrent;

import android.os.AsyncTask;

import com.linecorp.foodcam.android.infra.exceptions.CancelledException;
import com.linecorp.foodcam.android.infra.exceptions.ExceptionAware;

/**
 * Runs a command on the shared thread pool, in parallel with other tasks, and reports its result
 * on the main thread.
 */
public class HandyAsyncTaskEx extends AsyncTask<Void, Void, Boolean> implements ExceptionAware {

    HandyAsyncCommandEx command;

    /**
     * Set through setException. onPostExecute passes it to the command as it stands, which is null
     * if it was never set.
     */
    protected Exception exception = null;

    public HandyAsyncTaskEx(HandyAsyncCommandEx command) {
        this.command = command;
    }

    public void execute() {
        HandyAsyncTaskHelper.executeInParallel(this);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return HandyAsyncTaskHelper.runCommand(command, this);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // A null result counts as failure.
        command.onResult(result != null && result, exception);
    }

    @Override
    protected void onCancelled() {
        // On cancel the command gets false and a new CancelledException; any exception stored
        // earlier is not reported.
        command.onResult(false, new CancelledException());
    }

    @Override
    public void setException(Exception exception) {
        this.exception = exception;
    }
}
