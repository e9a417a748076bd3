/*
 * Builds and starts the resampling pipeline on a worker thread. It opens an extractor on the
 * resampler's output path, optionally prepares an H.264 encoder for the input path, and wraps one
 * decoder and that encoder in a collager. It wires the completion and error tasks, then starts the
 * renderer, waits for init and starts the collager. Any failure is kept for getError.
 */
package unnamed;

import android.media.MediaExtractor;

import com.linecorp.foodcam.android.camera.record.resampler.MovieCollager;
import com.linecorp.foodcam.android.camera.record.resampler.MovieDecoder;
import com.linecorp.foodcam.android.camera.record.resampler.MovieEncoder;
import com.linecorp.foodcam.android.camera.record.resampler.MovieResampler;
import com.linecorp.foodcam.android.camera.record.utils.BitrateUtil;

public class MovieResamplerTask implements Runnable {

  private Throwable error;

  final MovieResampler resampler;

  private MovieResamplerTask(MovieResampler resampler) {
    this.resampler = resampler;
  }

  public MovieResamplerTask(MovieResampler resampler, MovieResamplerAccessTag tag) {
    this(resampler);
  }

  public static Throwable getError(MovieResamplerTask task) {
    return task.error;
  }

  @Override
  public void run() {
    MediaExtractor extractor = new MediaExtractor();
    try {
      extractor.setDataSource(MovieResampler.getOutputPath(resampler));
      if (extractor.getTrackCount() == 0) {
        // A file with no tracks is turned into a failure here, so it reaches the catch and is
        // recorded like any other error.
        throw new Throwable();
      }

      // Init success is set before the encoder and decoder are built, so a later failure leaves it
      // true; only error records that failure.
      MovieResampler.setInitSuccess(resampler, true);

      if (!MovieResampler.isEncoderDisabled(resampler)) {
        final int bitrate = BitrateUtil.getBitrateForMediaCodec(MovieResampler.getWidth(resampler),
          MovieResampler.getHeight(resampler), MovieResampler.getFps(resampler));
        // The bitrate is derived from width, height and fps; when the encoder is disabled this
        // block is skipped, and the collager gets whatever encoder the resampler already holds.
        MovieResampler.setEncoder(resampler, new MovieEncoder(MovieResampler.getInputPath(resampler), "video/avc",
          MovieResampler.getWidth(resampler), MovieResampler.getHeight(resampler), MovieResampler.getFps(resampler),
          bitrate, 20));
        MovieResampler.getEncoder(resampler).prepareEncoder();
      }

      // The decoder is created with the software codec name OMX.google.h264.decoder and takes the
      // extractor, so on success the extractor stays open.
      MovieResampler.setDecoder(resampler, new MovieDecoder(extractor, "video/avc", "OMX.google.h264.decoder"));

      MovieResampler.setCollager(resampler, new MovieCollager(null, MovieResampler.getWidth(resampler),
          MovieResampler.getHeight(resampler), MovieResampler.getFps(resampler), MovieResampler.getDuration(resampler),
          new MovieDecoder[] { MovieResampler.getDecoder(resampler) }, MovieResampler.getEncoder(resampler),
          MovieResampler.getAnimationType(resampler), MovieResampler.isEncoderDisabled(resampler)));

      MovieResampler.getCollager(resampler).setOnComplete(new StopResamplerTask(MovieResamplerTask.this));
      MovieResampler.getCollager(resampler).setOnError(new ResamplerErrorTask(MovieResamplerTask.this));

      MovieResampler.getCollager(resampler).startSurfaceRenderer();
      // The order matters: the renderer is started, then init is awaited, and only then does the
      // collager start.
      MovieResampler.getCollager(resampler).waitForInit();
      MovieResampler.getCollager(resampler).start();
    } catch (Throwable e) {
      error = e;
      extractor.release();
    }
  }
}
