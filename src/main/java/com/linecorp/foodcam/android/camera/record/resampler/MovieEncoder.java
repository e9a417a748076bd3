/*
 * Encodes video drawn into a codec input Surface and writes the result to an MP4 file through
 * MediaMuxer. Calls are expected in order: constructor, prepareEncoder (creates and configures the
 * codec and opens the muxer), firstTimeSetup (creates the input surface and starts the codec),
 * makeCurrent, swapBuffers once per frame, and finally stop, which drains to end of stream and
 * releases. isRecording only reports whether the codec exists. The muxer track is added when the
 * codec first reports its output format, and samples can be written only after that.
 */
package com.linecorp.foodcam.android.camera.record.resampler;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.linecorp.foodcam.android.infra.model.Size;

import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class MovieEncoder {
  private static String TAG = "MovieEncoder";

  /**
   * Bitrates in bits per second; the mutable default ENCODER_BPS is the FHD value, 4,000,000.
   */
  public static final int ENCODER_BPS_H = 160000000;
  public static final int ENCODER_BPS_M = 90000000;
  public static final int ENCODER_BPS_L = 20000000;
  public static final int ENCODER_BPS_FHD = 4000000;
  public static final int ENCODER_BPS_HD = 2000000;
  public static final int ENCODER_BPS_SD = 1200000;
  public static final int ENCODER_BPS_LD = 850000;
  public static final int ENCODER_BPS_UHD = 10000000;
  public static int ENCODER_BPS = MovieEncoder.ENCODER_BPS_FHD;


  private MovieParam param;

  private MediaCodec mediaCodec;
  private EncoderSurface encoderSurface;
  private MediaCodec.BufferInfo bufferInfo;
  private MediaMuxer muxer;
  /**
   * Stays -1 until the codec reports its output format and the track is added.
   */
  private int trackIndex = -1;
  private boolean muxerStarted = false;
  /**
   * Running total of sample bytes handed to the muxer.
   */
  private int writtenBytes = 0;
  /**
   * Zero means no frame has been swapped yet; the first swapBuffers sets it from System.nanoTime.
   */
  private long startTimeNs = 0L;
  // Constructor
  public MovieEncoder(MovieParam param) {
    this.param = param;
    Log.d(TAG, "create");
  }

  /**
   * Starts from MovieParam defaults, so the decoder fields keep those values and only the encoder
   * settings and output are overridden.
   */
  public MovieEncoder(String path, String encoderMime, int width, int height, int encoderFps, int encoderBps, int encoderIfi) {
    this.param = new MovieParam();
    this.param.mOutputPath = path;
    this.param.mEncoderMime = encoderMime;
    this.param.mOutputSize.width = width;
    this.param.mOutputSize.height = height;
    this.param.mEncoderFps = encoderFps;
    this.param.mEncoderBps = encoderBps;
    this.param.mEncoderIfi = encoderIfi;

    Log.d(TAG, "create");

  }
  /**
   * Surface color format is set because frames arrive through an input Surface, not byte buffers.
   * Every failure, including non-Exception throwables, returns false rather than propagating.
   */
  public boolean configurationEncoder(MediaFormat mediaFormat) {
    try {
      mediaFormat.setInteger("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
      mediaFormat.setInteger("frame-rate", param.mEncoderFps);
      mediaFormat.setInteger("bitrate", param.mEncoderBps);
      mediaFormat.setInteger("i-frame-interval", param.mEncoderIfi);
      this.mediaCodec.configure(mediaFormat, (Surface) null, (MediaCrypto) null, MediaCodec.CONFIGURE_FLAG_ENCODE);
      Log.d(TAG, "MediaCode Configuration Succeeded. param=" + this.param);
      return true;
    } catch (Exception e) {
      Log.d(TAG, "MediaCode Configuration Failed. param=" + this.param);
      e.printStackTrace();
      return false;
    } catch (Throwable e) {
      return false;
    }
  }

  /**
   * Must be called exactly once, before firstTimeSetup. On failure anything already created is
   * released and the error is rethrown unchecked.
   */
  public void prepareEncoder() {
    // 1. mediacodec 시작
    if (this.mediaCodec != null || this.encoderSurface != null) {
      throw new RuntimeException("prepareEncoder called twice?");
    } else {
      this.bufferInfo = new MediaCodec.BufferInfo();

      try {
        this.mediaCodec = MediaCodec.createEncoderByType(param.mEncoderMime);

        MediaFormat mediaFormat = MediaFormat.createVideoFormat(param.mEncoderMime, param.mOutputSize.width, param. mOutputSize.height);


        if (!this.configurationEncoder(mediaFormat)) {
          throw new RuntimeException();
        }
        this.muxer = new MediaMuxer(param.mOutputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
      } catch (Exception e) {
        e.printStackTrace();
        releaseEncoder();
        throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
      }
    }
  }



  /**
   * Releases surface, codec and muxer in that order, nulling each. The muxer is stopped only if it
   * was started, since stopping an unstarted muxer is an error.
   */
  private void releaseEncoder() {
    if (this.encoderSurface != null) {
      this.encoderSurface.release();
      this.encoderSurface = null;
    }

    if (this.mediaCodec != null) {
      this.mediaCodec.stop();
      this.mediaCodec.release();
      this.mediaCodec = null;
    }

    if (this.muxer != null) {
      if (this.muxerStarted) {
        this.muxer.stop();
        this.muxerStarted = false;
      }
      this.muxer.release();
      this.muxer = null;
    }

  }


  /**
   * The input surface has to be created after configure and before start, so this runs only while
   * a configured codec exists and no surface has been made. It returns true whenever that attempt
   * was made, even if it failed and released the encoder; isRecording then reports false.
   */
  public boolean firstTimeSetup() {
    if (this.isRecording() && this.encoderSurface == null) {
      try {
        this.encoderSurface = new EncoderSurface(this.mediaCodec.createInputSurface());
        this.mediaCodec.start();
      } catch (Exception e) {
        e.printStackTrace();
        releaseEncoder();
      }
      return true;
    } else {
      return false;
    }
  }

  public Size getSurfaceSize() {
    return param.mOutputSize;
  }

  public boolean isRecording() {
    return this.mediaCodec != null;
  }

  public void makeCurrent() {
    this.encoderSurface.makeCurrent();
  }

  /**
   * Pending output is drained before each new frame so the codec can keep accepting input. A
   * presentation time of 40 ms becomes 40,000,000 ns, added to the start instant fixed on the
   * first call.
   */
  public synchronized void swapBuffers(long presentationTimeMs) {
    if (this.isRecording()) {
      this.drainEncoder(false);
      if (0L == this.startTimeNs) {
        this.startTimeNs = System.nanoTime();
      }

      long presentationTimeNano = presentationTimeMs * 1000L * 1000L;
      this.encoderSurface.setPresentationTime(presentationTimeNano + this.startTimeNs);
      this.encoderSurface.swapBuffers();
    }
  }

  /**
   * Locked like swapBuffers, so the end-of-stream drain and release cannot overlap a frame
   * submission.
   */
  public synchronized void stop() {
    if (this.mediaCodec != null) {
      this.drainEncoder(true);
      releaseEncoder();
    }
  }

  /**
   * The timeout is 0. Without end of stream this returns as soon as no output is ready. With end
   * of stream it keeps polling until a buffer flagged BUFFER_FLAG_END_OF_STREAM arrives.
   */
  private void drainEncoder(boolean endOfStream) {
    if (endOfStream) {
      // With Surface input, end of stream is signaled on the codec rather than through a flagged
      // input buffer.
      this.mediaCodec.signalEndOfInputStream();
    }

    ByteBuffer[] encoderOutputBuffers = this.mediaCodec.getOutputBuffers();

    while (true) { // 모든 프레임을 처리하기 위한 무한 루프
      int encoderStatus = this.mediaCodec.dequeueOutputBuffer(this.bufferInfo, 0L);
      if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
        if (!endOfStream) {
          return;
        }
      } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
        // The buffer array is refetched because indices returned after this status refer to the
        // new set.
        encoderOutputBuffers = this.mediaCodec.getOutputBuffers();
      } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
        // A second format change would require a second track on a muxer already started, so it is
        // rejected.
        if (this.muxerStarted) {
          throw new RuntimeException("format changed twice");
        }

        // The track comes from the codec's actual output format, which carries the codec-specific
        // data the MP4 container needs.
        this.trackIndex = this.muxer.addTrack(this.mediaCodec.getOutputFormat());
        this.muxer.start();
        this.muxerStarted = true;
      } else {
        ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
        if (encodedData == null) {
          throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
        }

        // Buffers flagged BUFFER_FLAG_CODEC_CONFIG are not written as samples.
        if ((this.bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
          this.bufferInfo.size = 0;
        }

        if (this.bufferInfo.size != 0) {
          if (!this.muxerStarted) {
            throw new RuntimeException("muxer hasn't started");
          }

          // Limits the buffer to the valid region the codec reported, for example bytes 0 to 4096
          // when offset is 0 and size is 4096.
          encodedData.position(this.bufferInfo.offset);
          encodedData.limit(this.bufferInfo.offset + this.bufferInfo.size);
          long t1 = System.currentTimeMillis();
          this.muxer.writeSampleData(this.trackIndex, encodedData, this.bufferInfo);
          this.writtenBytes += this.bufferInfo.size;
        }

        // Every dequeued buffer is handed back, whether or not it was written, so the codec does
        // not run out of output buffers.
        this.mediaCodec.releaseOutputBuffer(encoderStatus, false);
        if ((this.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
          return;
        }
      }
    }
  }
}
