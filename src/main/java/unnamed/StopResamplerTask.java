/*
 * Completion task for the resampler that calls stop on the resampler owning the task.
 */
package unnamed;

class StopResamplerTask implements Runnable {
  final MovieResamplerTask resamplerTask;

  StopResamplerTask(MovieResamplerTask resamplerTask) {
    this.resamplerTask = resamplerTask;
  }

  @Override
  public void run() {
    resamplerTask.resampler.stop();
  }
}
