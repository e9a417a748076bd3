/*
 * Runnable passed to onEndEncoding by WatermarkDecodeTask; when run, it hands the session's
 * completion result to the session's completion action.
 */
package unnamed;

class DecodeEndCallback implements Runnable {
    final WatermarkDecodeTask task;

    DecodeEndCallback(WatermarkDecodeTask task) {this.task = task;}

    @Override
    public void run() {
        task.context.completeAction.call(task.context.completeResult);
    }
}
