/*
 * Error handler for the resampler. It marks init as failed and deletes the file at the resampler's
 * input path, which is where the encoder writes. A missing file is ignored.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.record.resampler.MovieResampler;

import java.io.File;

class ResamplerErrorTask implements Runnable {

  final MovieResamplerTask resamplerTask;

  ResamplerErrorTask(MovieResamplerTask resamplerTask) {
    this.resamplerTask = resamplerTask;
  }

  @Override
  public void run() {
    MovieResampler.setInitSuccess(resamplerTask.resampler, false);
    new File(MovieResampler.getInputPath(resamplerTask.resampler)).delete();
  }
}
