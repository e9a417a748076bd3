package com.linecorp.foodcam.android.utils.concurrent;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

/**
 * A command run on a background thread; its result, or the exception it threw, is reported through
 * onResult by the task that runs it.
 */
public interface HandyAsyncCommandEx {

    /**
     * execute the code
     *
     * @return true when successful, false otherwise
     */
    boolean executeExceptionSafely() throws IOException, InterruptedException, ExecutionException;

    /**
     * notify the result of {@link #executeExceptionSafely() executeExceptionSafely()}
     * if {@link #executeExceptionSafely() executeExceptionSafely()} throws an exception, err argument contains it.
     *
     * @param success success or not
     * @param err     <tt>Exception</tt> object. <tt>null</tt> when success is true
     */
    void onResult(boolean success, Exception err);
}
