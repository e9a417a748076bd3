/*
 * Runs AsyncTask-style work on this class's own static thread pools instead of the platform's. The
 * constructor wraps an AsyncTaskCallable for this task inside a RejectionAwareFutureTask.
 * executeOnExecutor moves status from PENDING to RUNNING, calls onPreExecute on the calling
 * thread, stores the params in the callable and hands the future to an executor. When the future
 * completes, done() posts the result to the shared AsyncTaskHandler unless taskInvoked is already
 * set. finish then calls onCancelled or onPostExecute and marks the task FINISHED, and
 * publishProgress sends progress through the same handler.
 */
package com.linecorp.foodcam.android.utils.concurrent;

import android.os.AsyncTask;

import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AsyncTaskCallable;
import unnamed.AsyncTaskHandler;
import unnamed.AsyncTaskResult;
import unnamed.AsyncThreadFactory;
import unnamed.RejectionAwareFutureTask;
import unnamed.RejectionHandler;
import unnamed.SingleAsyncThreadFactory;

/**
 * An AsyncTask that runs on executors of its own: a task the executor's full queue pushes out is
 * told through {@link #onRejected()}.
 */
public abstract class CustomAsyncTask<Params, Progress, Result> implements RejectionAware {

    public static final LogObject LOG = LogTag.LOG_INFRA;

    /**
     * The two message codes sent to the shared handler: one carries a finished result, the other
     * carries progress values.
     */
    private static final int MESSAGE_POST_RESULT = 1;
    private static final int MESSAGE_POST_PROGRESS = 2;

    /**
     * One handler shared by every task; postResult and publishProgress both send their messages to
     * it.
     */
    private static final AsyncTaskHandler handler = new AsyncTaskHandler();

    /**
     * Used by executeOnSingleThreaded: one thread and an unbounded queue, so its tasks run one at
     * a time in the order they were submitted.
     */
    private static final ExecutorService SINGLE_EXECUTOR = getNewSingleThreadExecutor();
    /**
     * Used by executeOnMutiThreaded: 3 core threads, up to 9, and up to 128 waiting tasks.
     */
    private static final ExecutorService MULTI_EXECUTOR = getNewMultiThreadExecutor(3, 9);

    private final AsyncTaskCallable worker;
    private final RejectionAwareFutureTask<Result> future;

    /**
     * Lets executeOnExecutor refuse a second start. It is volatile so that the FINISHED written by
     * finish is seen by other threads.
     */
    private volatile AsyncTask.Status status = AsyncTask.Status.PENDING;
    /**
     * Kept apart from the future's own state; isCancelled, publishProgress and finish all read
     * this flag.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * Only read in this class, and other code reaches it through getTaskInvoked; while it is set,
     * done() posts nothing.
     */
    private final AtomicBoolean taskInvoked = new AtomicBoolean();

    /**
     * With an unbounded queue the RejectionHandler is only reached for tasks offered after the
     * executor is shut down; the keep-alive does not matter because the only thread is a core
     * thread.
     */
    public static ExecutorService getNewSingleThreadExecutor() {
        return new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                new SingleAsyncThreadFactory(), new RejectionHandler());
    }

    /**
     * @param queueSize tasks that may wait; a new one beyond that pushes out the oldest waiting
     */
    public static ExecutorService getNewSingleThreadExecutor(int queueSize) {
        // One task runs while queueSize tasks wait, and the next one goes to the RejectionHandler;
        // with queueSize 2, the fourth task submitted while the first three are still pending is
        // handed to it.
        return new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(queueSize),
                new SingleAsyncThreadFactory(), new RejectionHandler());
    }

    public static ExecutorService getNewMultiThreadExecutor(int corePoolSize, int maximumPoolSize) {
        // Core threads are used first, then tasks queue up to 128, and only a full queue adds
        // threads up to maximumPoolSize; extra threads end after one idle second. With (3, 9): 3
        // run and 128 wait, tasks 132 to 137 get new threads, and the 138th goes to the
        // RejectionHandler.
        return new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 1L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(128), new AsyncThreadFactory(), new RejectionHandler());
    }

    @SuppressWarnings("unchecked")
    public CustomAsyncTask() {
        // The callable holds a reference back to this task and receives the params in
        // executeOnExecutor.
        worker = new AsyncTaskCallable(this);
        // This task is passed in as the RejectionAware whose onRejected hears of a rejection.
        future = new RejectionAwareFutureTask<Result>(worker, this) {
            @Override
            protected void done() {
                try {
                    // done() runs only after the future has completed, so get() returns at once
                    // here.
                    postResultIfNotInvoked(get());
                } catch (InterruptedException e) {
                    LOG.warn(e);
                } catch (ExecutionException e) {
                    // A failure thrown by doInBackground is rethrown unchecked, with its own
                    // cause, on the thread that completed the future.
                    throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
                } catch (CancellationException e) {
                    // A cancelled task still posts a null result, so finish runs and calls
                    // onCancelled.
                    postResultIfNotInvoked(null);
                }
            }
        };
    }

    public static AtomicBoolean getTaskInvoked(CustomAsyncTask task) {
        return task.taskInvoked;
    }

    /**
     * Prevents a second posting when the result has already been delivered by other means.
     */
    private void postResultIfNotInvoked(Result result) {
        if (!taskInvoked.get()) {
            postResult(this, result);
        }
    }

    /**
     * Wraps the task and its result in an AsyncTaskResult for the shared handler, and returns the
     * result unchanged so the caller can post and return it in one step.
     */
    @SuppressWarnings("unchecked")
    public static Object postResult(CustomAsyncTask task, Object result) {
        handler.obtainMessage(MESSAGE_POST_RESULT, new AsyncTaskResult<Object>(task, result)).sendToTarget();
        return result;
    }

    /**
     * A cancelled task gets onCancelled even if doInBackground returned normally. Status becomes
     * FINISHED only after the callback, and from then on executeOnExecutor throws.
     */
    @SuppressWarnings("unchecked")
    public static void finish(CustomAsyncTask task, Object result) {
        if (task.isCancelled()) {
            task.onCancelled();
        } else {
            task.onPostExecute(result);
        }
        task.status = AsyncTask.Status.FINISHED;
    }

    public abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    public void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled() {
    }

    @Override
    public void onRejected() {
    }

    /**
     * Reads this class's own flag rather than the future's state, so it is true as soon as cancel
     * has been called.
     */
    public final boolean isCancelled() {
        return cancelled.get();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set before the future is cancelled, so the done() call that cancel triggers
        // already sees isCancelled as true.
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    /**
     * Progress published after cancel is dropped.
     */
    protected final void publishProgress(Progress... values) {
        if (!isCancelled()) {
            handler.obtainMessage(MESSAGE_POST_PROGRESS, new AsyncTaskResult<Progress>(this, values)).sendToTarget();
        }
    }

    public final CustomAsyncTask<Params, Progress, Result> executeOnSingleThreaded(Params... params) {
        return executeOnExecutor(SINGLE_EXECUTOR, params);
    }

    public final CustomAsyncTask<Params, Progress, Result> executeOnMutiThreaded(Params... params) {
        return executeOnExecutor(MULTI_EXECUTOR, params);
    }

    @SuppressWarnings("unchecked")
    public final CustomAsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
        // Only a PENDING task gets past this switch; a task can run once.
        switch (status) {
            case RUNNING:
                throw new IllegalStateException("Cannot execute task: the task is already running.");
            case FINISHED:
                throw new IllegalStateException("Cannot execute task: the task has already been executed "
                        + "(a task can be executed only once)");
            default:
                break;
        }
        // Status changes before onPreExecute and execute, so a second call, even one made from
        // inside onPreExecute, throws.
        status = AsyncTask.Status.RUNNING;
        onPreExecute();
        // The params must be stored before the future is submitted, because the worker reads them
        // when it runs.
        worker.params = params;
        exec.execute(future);
        return this;
    }
}
