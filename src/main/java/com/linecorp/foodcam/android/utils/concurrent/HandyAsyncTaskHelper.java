/*
 * Runs a command and turns every failure into a false result, passing the failure to an
 * ExceptionAware instead of throwing it. It also starts async tasks on the shared AsyncTask thread
 * pool so they can run concurrently.
 */
package com.linecorp.foodcam.android.utils.concurrent;

import android.os.AsyncTask;

import com.linecorp.foodcam.android.infra.exceptions.CancelledException;
import com.linecorp.foodcam.android.infra.exceptions.ExceptionAware;
import com.linecorp.foodcam.android.infra.exceptions.OutOfMemoryException;
import com.linecorp.foodcam.android.infra.exceptions.ThrowableException;

public class HandyAsyncTaskHelper {

    /**
     * Every branch returns false after recording the failure, so callers only see Exception
     * objects: OutOfMemoryError and any other Throwable that is not an Exception are wrapped
     * first.
     */
    public static boolean runCommand(HandyAsyncCommandEx command, ExceptionAware exceptionAware) {
        try {
            return command.executeExceptionSafely();
        } catch (CancelledException e) {
            exceptionAware.setException(e);
            return false;

        } catch (OutOfMemoryError error) {
            exceptionAware.setException(new OutOfMemoryException(error));
            return false;

        } catch (Exception e) {
            exceptionAware.setException(e);
            return false;

        } catch (Throwable e) {
            exceptionAware.setException(new ThrowableException(e));
            return false;

        }
    }

    /**
     * Execute AsyncTask in parallel
     */
    public static void executeInParallel(AsyncTask<Void, Void, Boolean> task) {
        // The empty Void array fills the varargs parameter, since the task takes no input.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
