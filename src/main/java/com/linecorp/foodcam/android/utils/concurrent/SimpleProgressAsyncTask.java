/*
 * Runs a HandyAsyncCommandEx in the background while a progress dialog is shown, then reports the
 * outcome to the command. onPreExecute shows the dialog, and doInBackground runs the command
 * through HandyAsyncTaskHelper, which stores failures via setException. onPostExecute or
 * onCancelled then dismisses the dialog and calls onResult. Call setCancelable before execution,
 * because the flag is read only in onPreExecute.
 */
package com.linecorp.foodcam.android.utils.concurrent;

import android.content.Context;

import com.linecorp.foodcam.android.infra.exceptions.AssertException;
import com.linecorp.foodcam.android.infra.exceptions.CancelledException;
import com.linecorp.foodcam.android.infra.exceptions.ExceptionAware;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;
import com.linecorp.foodcam.android.infra.widget.SimpleProgressDialog;

public class SimpleProgressAsyncTask extends CustomAsyncTask<Void, Void, Boolean> implements ExceptionAware {

    private static final LogObject log = LogTag.LOG_INFRA;

    private HandyAsyncCommandEx command;
    protected Context context;
    protected SimpleProgressDialog progressDialog;

    protected Exception exception = null;

    boolean cancelable = true;

    public SimpleProgressAsyncTask(Context context, HandyAsyncCommandEx command) {
        AssertException.assertNotNull(context);
        AssertException.assertNotNull(command);

        this.context = context;
        this.command = command;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new SimpleProgressDialog(context);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    @Override
    public Boolean doInBackground(Void... params) {

        return HandyAsyncTaskHelper.runCommand(command, this);
    }

    @Override
    protected void onCancelled() {
        // progressDialog is still null when onPreExecute has not run.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Cancellation reports a new CancelledException rather than any exception stored by the
        // command.
        command.onResult(false, new CancelledException());
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // A null result is treated as failure, so onResult always receives a plain boolean.
        if (result == null) {
            result = false;
        }

        command.onResult(result, exception);

        super.onPostExecute(result);
    }

    /**
     * When exception is raised inside {@link #execute()} itself, set exception and call onPostExecute(false)
     */
    public void execute() {
        // If starting the task throws, the exception is stored and onPostExecute(false) runs
        // directly on the caller's thread. The dialog, if shown, is then dismissed and the command
        // still gets onResult(false, e).
        try {
            super.executeOnSingleThreaded();

        } catch (Exception e) {
            log.warn(e);
            exception = e;
            onPostExecute(false);
        }
    }

    public void executeOnMultiThreaded() {
        // Uses the same fallback as execute, but starts on CustomAsyncTask's multi-threaded path.
        try {
            super.executeOnMutiThreaded();

        } catch (Exception e) {
            log.warn(e);
            exception = e;
            onPostExecute(false);
        }
    }

    @Override
    public void setException(Exception exception) {
        this.exception = exception;
    }
}
