/*
 * Runnable wrapper that runs another Runnable and discards any Throwable it throws, so the calling
 * thread never sees the failure.
 */
package unnamed;

public final class QuietRunnable implements Runnable {
    final Runnable runnable;

    public QuietRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        try {
            runnable.run();
        } catch (Throwable t) {
            // ignore it
        }
    }
}
