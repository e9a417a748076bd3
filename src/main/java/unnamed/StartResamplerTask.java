package unnamed;

/**
 * Completion callback that stops the owning resampler.
 */
class StartResamplerTask implements Runnable {
  final MovieResamplerTask resamplerTask;

  StartResamplerTask(MovieResamplerTask resamplerTask) {
    this.resamplerTask = resamplerTask;
  }

  @Override
  public void run() {
    resamplerTask.resampler.stop();
  }
}
