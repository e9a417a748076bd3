/*
 * Drains a MediaCodec decoder's output on its own loop until the decoder stops, loses its codec,
 * extractor or needed surface, or reaches end of stream. In surface mode each frame is rendered
 * and the loop waits on the state listener before taking the next one. In buffer mode each decoded
 * ByteBuffer is handed to the buffer listener. When the loop ends normally it interrupts the
 * thread it was given.
 */
package unnamed;

import android.media.MediaCodec;
import android.util.Log;

import com.linecorp.foodcam.android.camera.record.resampler.MovieDecoder;

import java.nio.ByteBuffer;

public class DecoderOutputTask implements Runnable {

  final MovieDecoder decoder;

  final Thread thread;

  public DecoderOutputTask(MovieDecoder decoder, Thread thread) {
    this.decoder = decoder;
    this.thread = thread;
  }

  @Override
  public void run() {
    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    ByteBuffer[] buffers = MovieDecoder.getOutputBuffers(decoder);
    try {
      while (true) {
        if (MovieDecoder.isStopped(decoder) || MovieDecoder.getCodec(decoder) == null
            || MovieDecoder.getExtractor(decoder) == null
            || (MovieDecoder.isUseSurface(decoder) && MovieDecoder.getOutputSurface(decoder) == null)) {
          break;
        }

        System.currentTimeMillis();
        // The timeout is given in microseconds: 1,000,000 µs is one second. Try-again and
        // format-change results just loop back to the stop checks.
        int state = MovieDecoder.getCodec(decoder). dequeueOutputBuffer(info, 1000000L); // 1000ms
        switch (state) {
          case MediaCodec.INFO_TRY_AGAIN_LATER:
          case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
            break;

          case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
            // Output indexes refer to this array, so it must be refreshed here or later indexes
            // would point into stale buffers.
            buffers = MovieDecoder.getCodec(decoder). getOutputBuffers();
            break;

          default:
            if (MovieDecoder.isUseSurface(decoder)) {
              if (MovieDecoder.getStateListener(decoder) != null) {
                MovieDecoder.getStateListener(decoder).setIsDecodingDone((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0);
                MovieDecoder.getStateListener(decoder).setNextFrameTimeStamp(info.presentationTimeUs);

                MovieDecoder.getCodec(decoder). releaseOutputBuffer(state, true);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0) {
                  // Render is true, so the frame goes to the surface. On the final frame the loop
                  // does not wait, and the end-of-stream check below ends it.
                  MovieDecoder.getStateListener(decoder).waitUntilNextFrame();
                }
              }
            } else {
              if (MovieDecoder.getBufferListener(decoder) != null) {
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0) {
                  // An end-of-stream buffer is released without being passed on; the listener
                  // learns of the end through onEndOfStream instead.
                  MovieDecoder.getBufferListener(decoder).onBufferReady(info, buffers[state]);
                }

                MovieDecoder.getCodec(decoder). releaseOutputBuffer(state, false);
              }
            }
            break;
        }

        // All decoded frames have been rendered, we can stop playing now
        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
          Log.d(MovieDecoder.getTag(decoder), "OutputBuffer BUFFER_FLAG_END_OF_STREAM");
          if (MovieDecoder.getBufferListener(decoder) != null) {
            MovieDecoder.getBufferListener(decoder).onEndOfStream();
          }
          break;
        }

      }
    } catch (Exception e) {
      Log.e(MovieDecoder.getTag(decoder), e.getMessage(), e);
      e.printStackTrace();
      // Rethrowing skips the interrupt below, so the given thread is interrupted only on a normal
      // exit.
      throw new RuntimeException(e);
    }
    thread.interrupt();
  }
}
