/*
 * These tests check that commands given to HandyAsyncTaskEx and HandySerialAsyncTaskEx report back
 * on the main looper, whether they succeed or throw. Each Command first waits on a latch, then
 * returns true or throws an IOException. Its onResult adds one entry to a list shared with the
 * test. The results are posted to Robolectric's main looper and run only when it is idled, so
 * waitFor sleeps and drains that looper in turns until enough entries arrive.
 */
package com.linecorp.foodcam.android.utils.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HandyTasksTest {

    /** A command's result, or what it threw, reaches onResult on the main thread. */
    static class Command implements HandyAsyncCommandEx {
        /**
         * executeExceptionSafely waits up to 5 seconds on this latch. It then goes on whether or
         * not the latch was opened.
         */
        final CountDownLatch gate;
        final boolean fail;
        final List<Object> results;

        Command(CountDownLatch gate, boolean fail, List<Object> results) {
            this.gate = gate;
            this.fail = fail;
            this.results = results;
        }

        @Override
        public boolean executeExceptionSafely() throws IOException, InterruptedException {
            gate.await(5, TimeUnit.SECONDS);
            if (fail) {
                throw new IOException("disk full");
            }
            return true;
        }

        @Override
        public void onResult(boolean success, Exception err) {
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            // A success adds "ok" and a failure adds the exception's simple name, so the failing
            // command's IOException adds "IOException".
            results.add(success ? "ok" : err.getClass().getSimpleName());
        }
    }

    /**
     * Polls at most 500 rounds of 10 ms, about 5 seconds, and returns quietly when time runs out;
     * the caller's assertEquals reports any shortfall.
     */
    static void waitFor(List<Object> results, int count) throws InterruptedException {
        for (int i = 0; i < 500 && results.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void parallelTaskReportsResultOrFailure() throws Exception {
        List<Object> results = new ArrayList<Object>();
        // A latch with count 0 is already open, so these commands never block.
        CountDownLatch open = new CountDownLatch(0);
        new HandyAsyncTaskEx(new Command(open, false, results)).execute();
        // Waiting for the first result before starting the second fixes the order of the list:
        // "ok" comes before "IOException".
        waitFor(results, 1);
        new HandyAsyncTaskEx(new Command(open, true, results)).execute();
        waitFor(results, 2);
        assertEquals("[ok, IOException]", results.toString());
    }

    /** The bounded single-thread executor pushes its oldest waiting task out; that task is told. */
    @Test
    public void fullQueueRejectsOldestWaitingTask() throws Exception {
        List<Object> results = new ArrayList<Object>();
        CountDownLatch gate = new CountDownLatch(1);
        // The gate stays closed, so the first task holds the executor's thread and the rest queue
        // behind it; the test expects exactly one of the five to be pushed out.
        ExecutorService executor = ThreadingPolicy.SHOP_MAIN_EXECUTOR;
        for (int i = 0; i < 5; i++) {
            new HandySerialAsyncTaskEx(new Command(gate, false, results)).executeOnExecutor(executor);
        }
        // Only the rejection can have reported by now, because every running or queued command is
        // still blocked on the gate.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[" + RejectedExecutionException.class.getSimpleName() + "]", results.toString());
        // Opening the gate lets the four accepted commands finish, and each one adds "ok".
        gate.countDown();
        waitFor(results, 5);
        assertEquals("[RejectedExecutionException, ok, ok, ok, ok]", results.toString());
    }
}
