/*
 * Runs a decoder thread that feeds compressed samples from track 0 of a MediaExtractor into a
 * MediaCodec decoder, which renders to an output Surface when surface mode is on. run() configures
 * the codec, trying the MIME type first and then the codec name, and starts a DecoderOutputTask on
 * another thread with this instance. It then loops, filling and queuing input buffers, until end
 * of stream, release or interrupt. releaseDecoder and the body of each loop pass both lock this
 * object, so a stop from another thread cannot free the codec while a buffer is being queued.
 */
package com.linecorp.foodcam.android.camera.record.resampler;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaCrypto;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.linecorp.foodcam.android.camera.record.utils.ThreadUtil;
import com.linecorp.foodcam.android.infra.log.LogObject;

import java.nio.ByteBuffer;

import unnamed.DecoderOutputTask;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class MovieDecoder extends Thread {
  private String tag;
  private MediaExtractor extractor;
  private MediaCodec mediaCodec;
  private Surface outputSurface;
  /**
   * Volatile so that a release done on another thread is seen by the loop condition in run()
   * without taking the lock.
   */
  private volatile boolean released;
  private String decoderMime;
  private String decoderCodec;
  private boolean surfaceEnabled;

  private long replayStartTime;
  private long replaySeekTime;
  private long replayDuration;
  private LogObject log;
  private MovieDecoder.OnBufferReadyListener onBufferReadyListener;


  private MovieDecoder.DecodeStateListener decodeStateListener;
  /**
   * Buffer arrays fetched once after start; the codec's buffer indices index straight into them.
   */
  private ByteBuffer[] inputBuffers;
  private ByteBuffer[] outputBuffers;

  /**
   * Public static accessors read the private state of a given instance; the shorter-named ones
   * below only delegate to these.
   */
  public static ByteBuffer[] getOutputBuffers(MovieDecoder decoder) {
    return decoder.outputBuffers;
  }

  public static boolean isReleased(MovieDecoder decoder) {
    return decoder.released;
  }

  public static MediaCodec getMediaCodec(MovieDecoder decoder) {
    return decoder.mediaCodec;
  }

  public static MediaExtractor getExtractor(MovieDecoder decoder) {
    return decoder.extractor;
  }

  public static boolean isSurfaceEnabled(MovieDecoder decoder) {
    return decoder.surfaceEnabled;
  }

  public static Surface getOutputSurface(MovieDecoder decoder) {
    return decoder.outputSurface;
  }

  public static MovieDecoder.DecodeStateListener getDecodeStateListener(MovieDecoder decoder) {
    return decoder.decodeStateListener;
  }

  public static MovieDecoder.OnBufferReadyListener getOnBufferReadyListener(MovieDecoder decoder) {
    return decoder.onBufferReadyListener;
  }

  public static boolean isStopped(MovieDecoder decoder) {
    return isReleased(decoder);
  }

  public static MediaCodec getCodec(MovieDecoder decoder) {
    return getMediaCodec(decoder);
  }

  public static boolean isUseSurface(MovieDecoder decoder) {
    return isSurfaceEnabled(decoder);
  }

  public static MovieDecoder.DecodeStateListener getStateListener(MovieDecoder decoder) {
    return getDecodeStateListener(decoder);
  }

  public static MovieDecoder.OnBufferReadyListener getBufferListener(MovieDecoder decoder) {
    return getOnBufferReadyListener(decoder);
  }

  public static String getTag(MovieDecoder decoder) {
    return decoder.tag;
  }

  /**
   * decoderMime or decoderCodec may be empty, and configureDecoder then relies on the other;
   * onBufferReadyListener may be null.
   */
  public MovieDecoder(MediaExtractor extractor, String decoderMime, String decoderCodec, boolean enableSurface, MovieDecoder.OnBufferReadyListener onBufferReadyListener) {
    this.tag = String.format("MovieDecoder");
    this.released = false;
    this.decoderMime = "";
    this.decoderCodec = "";
    this.replayStartTime = 0L;
    this.replaySeekTime = 0L;
    this.replayDuration = 0L;
    this.log = new LogObject("MovieDecoder");
    this.extractor = extractor;
    this.tag = String.format("MovieDecoder");
    this.decoderMime = decoderMime;
    this.decoderCodec = decoderCodec;
    this.surfaceEnabled = enableSurface;
    this.onBufferReadyListener = onBufferReadyListener;
    this.setName(this.tag);
  }

  /**
   * Uses surface output and no buffer listener, so setOutputSurface must be called before start or
   * the decode loop never runs.
   */
  public MovieDecoder(MediaExtractor extractor, String decoderMime, String decoderCodec) {
    this(extractor, decoderMime, decoderCodec, true, null);
    this.setName(this.tag);
  }

  /**
   * Must be called before start. Replay is on only when startTime and duration are both non-zero.
   * In run() both are treated as milliseconds (times 1000), while seekTime goes straight to
   * MediaExtractor.seekTo, which takes microseconds.
   */
  public void setReplay(long startTime, long seekTime, long duration) {
    this.replayStartTime = startTime;
    this.replaySeekTime = seekTime;
    this.replayDuration = duration;
  }

  public void setOutputSurface(Surface surface) {
    this.outputSurface = surface;
  }

  public void setRenderer(MovieDecoder.DecodeStateListener state) {
    this.decodeStateListener = state;
  }

  /**
   * The released check is unlocked, but releaseDecoder sets released first, so a second call does
   * no more than null checks.
   */
  public void forceStop() {
    if (!this.released) {
      this.releaseDecoder(true);
    }

  }

  /**
   * Sets released before tearing down so the run loop and its finally block stop touching the
   * codec. Each resource is nulled after release, so a repeated call skips it. Any failure is
   * logged and rethrown as a RuntimeException.
   */
  public synchronized void releaseDecoder(boolean isForceRelease) {
    try {
      this.released = true;
      if (this.outputSurface != null) {
        this.outputSurface.release();
        this.outputSurface = null;
      }

      if (this.mediaCodec != null) {
        this.mediaCodec.stop();
        this.mediaCodec.release();
        this.mediaCodec = null;
      }

      if (this.extractor != null) {
        this.extractor.release();
        this.extractor = null;
      }

    } catch (Exception ex) {
      Log.e(this.tag, ex.getMessage(), ex);
      ex.printStackTrace();
      throw new RuntimeException(ex);
    }
  }

  /**
   * If no codec name was given, the first decoder that lists the MIME type fills it in.
   * Configuration is then tried by type and, if that fails, by name. For example, mime "video/avc"
   * with an empty name looks up a name, tries createDecoderByType, and falls back to
   * createByCodecName only if that attempt throws.
   */
  private boolean configureDecoder(MediaFormat mediaFormat) {
    boolean isSetCodec = false;
    MediaCodecInfo codecInfo;
    if (TextUtils.isEmpty(this.decoderCodec)) {
      codecInfo = findCodecInfo(this.decoderMime);
      if (codecInfo != null) {
        this.decoderCodec = codecInfo.getName();
      }
    }

    if (!TextUtils.isEmpty(this.decoderMime) && this.configureCodec(mediaFormat, true)) {
      isSetCodec = true;
    } else if (!TextUtils.isEmpty(this.decoderCodec) && this.configureCodec(mediaFormat, false)) {
      isSetCodec = true;
    }

    return isSetCodec;
  }

  /**
   * On any failure the half-built codec is released and nulled, so the next attempt in
   * configureDecoder starts from nothing. The Surface is passed only in surface mode; otherwise
   * the decoder outputs to buffers.
   */
  private boolean configureCodec(MediaFormat format, boolean mimeApproach) {
    boolean isSetCodec = true;

    try {
      if (mimeApproach) {
        this.mediaCodec = MediaCodec.createDecoderByType(this.decoderMime);
        this.log.debug("trying to configure MediaCodec with " + this.decoderMime);
      } else {
        this.mediaCodec = MediaCodec.createByCodecName(this.decoderCodec);
        this.log.debug("trying to configure MediaCodec with " + this.decoderCodec);
      }

      this.mediaCodec.configure(format,
          this.surfaceEnabled ? this.outputSurface : null,
          (MediaCrypto) null, 0);
      this.mediaCodec.start();
      // jelly bean 이 후 api
      this.inputBuffers = this.mediaCodec.getInputBuffers();
      this.outputBuffers = this.mediaCodec.getOutputBuffers();
      isSetCodec = true;
    } catch (Exception ex) {
      ex.printStackTrace();
      if (this.mediaCodec != null) {
        this.mediaCodec.release();
        this.mediaCodec = null;
      }
      isSetCodec = false;
    }

    return isSetCodec;
  }

  /**
   * Scans the device codec list in order and returns the first non-encoder whose supported types
   * match case-insensitively, or null if none does.
   */
  private static MediaCodecInfo findCodecInfo(String decoderMime) {
    int numCodes = MediaCodecList.getCodecCount();

    for (int i = 0; i < numCodes; ++i) {
      MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
      if (!codecInfo.isEncoder()) {
        String[] types = codecInfo.getSupportedTypes();

        for (int j = 0; j < types.length; ++j) {
          if (types[j].equalsIgnoreCase(decoderMime)) {
            return codecInfo;
          }
        }
      }
    }

    return null;
  }



  @Override
  public void run() {
    try {
      boolean isEndOfStream = false;
      boolean isSeeked = false;
      // Track 0 is taken to be the stream to decode; no other track is considered.
      this.extractor.selectTrack(0);
      MediaFormat format = this.extractor.getTrackFormat(0);
      // On failure everything is released first (which also sets released, so the finally block
      // does nothing), then the error reports the input size. That size stays 0x0 if the format
      // lacks the width or height key.
      if (!this.configureDecoder(format)) {
        this.releaseDecoder(true);

        int width = 0;
        int height = 0;

        try {
          width = format.getInteger("width");
          height = format.getInteger("height");
        } catch (Exception ignore) {
        }

        throw new RuntimeException("MediaCodec configure failed. Renderer=" + MovieDecoder.this.getName() + ", inputSize=" + width + "x" + height);
      }

      // The output side is started only after configuration succeeds, because it works on the
      // codec and the output buffers set up there.
      ThreadUtil.startThread(MovieDecoder.class.getSimpleName() + " - decoder from file", new DecoderOutputTask(this, this));
      boolean isReplay = this.replayStartTime != 0L && this.replayDuration != 0L;


      // In surface mode a null surface ends the loop. After end of stream has been queued, the
      // loop does no more input work and keeps cycling until one of these conditions ends it.
      while (!Thread.interrupted() && !this.released && this.mediaCodec != null && this.extractor != null && (!this.surfaceEnabled || this.outputSurface != null)) {
        synchronized (this) {
        // Rechecked under the lock because releaseDecoder may have run between the loop test and
        // acquiring it.
        if (this.released || this.mediaCodec == null) {
          break;
        }
        int inputBufferIndex;
        long presentationTimeUs;
        if (!isEndOfStream) {
          // Dequeue timeout: 1,000,000 µs, one second.
          inputBufferIndex = this.mediaCodec.dequeueInputBuffer(1000000L);
          // A negative index means no buffer was free within the timeout; the loop simply tries
          // again.
          if (inputBufferIndex >= 0) {
            ByteBuffer buf = this.inputBuffers[inputBufferIndex];
            // A negative size means the extractor has no more samples.
            int readSize = this.extractor.readSampleData(buf, 0);
            presentationTimeUs = 0L;
            boolean endOfStream = false;
            if (readSize < 0) {
              readSize = 0;
              endOfStream = true;
            } else {
              presentationTimeUs = this.extractor.getSampleTime();
              // Only the second, post-seek pass is shifted. With replayStartTime 3000 and duration
              // 2000, a sample at 1,500,000 µs becomes 4,500,000 µs, and the pass ends once a
              // shifted time reaches 5,000,000 µs. The sample that hits that limit is not queued.
              if (isReplay && isSeeked) {
                presentationTimeUs += this.replayStartTime * 1000L;
                endOfStream = presentationTimeUs >= (this.replayStartTime + this.replayDuration) * 1000L;
              }
            }

            Log.d(this.tag, "presentationTime=" + presentationTimeUs / 1000L);
            if (endOfStream) {
              Log.d(this.tag, "InputBuffer BUFFER_FLAG_END_OF_STREAM");
              // The first end of the stream in replay mode is not passed on. The extractor seeks
              // back and the dequeued buffer is returned empty with no flags, so decoding
              // continues into the replay pass.
              if (isReplay && !isSeeked) {
                isSeeked = true;
                this.extractor.seekTo(this.replaySeekTime, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                this.mediaCodec.queueInputBuffer(inputBufferIndex, 0, 0, 0L, 0);
              } else {
                // BUFFER_FLAG_END_OF_STREAM marks end of stream on an empty buffer.
                this.mediaCodec.queueInputBuffer(inputBufferIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                isEndOfStream = true;
              }
            } else {
              this.mediaCodec.queueInputBuffer(inputBufferIndex, 0, readSize, presentationTimeUs, 0);
            }

            // The extractor is not advanced on end of stream; after a replay seek, the next read
            // starts at the sought sample.
            if (!endOfStream) {
              this.extractor.advance();
            }
          }


        }
        }

      }
    } catch (Exception ex) {
      // The exception is rethrown on this thread after the finally block has released any
      // resources still held.
      Log.e(this.tag, ex.getMessage(), ex);
      ex.printStackTrace();
      throw new RuntimeException(ex);
    } finally {
      if (!this.released) {
        this.releaseDecoder(false);
      }

    }

  }

    /**
     * Stored by setRenderer and exposed through getStateListener; no method in this class calls
     * it.
     */
    public interface DecodeStateListener {
      void setNextFrameTimeStamp(long time);

      /* 다음 프레임까지 기다려라 */
      void waitUntilNextFrame();

      void setIsDecodingDone(boolean isDecodingDone);
    }

    /**
     * Supplied through the five-argument constructor and exposed through getBufferListener; it
     * receives a decoded buffer with its info and an end-of-stream signal.
     */
    public interface OnBufferReadyListener {
      void onBufferReady(MediaCodec.BufferInfo bufferInfo, ByteBuffer byteBuffer);
      void onEndOfStream();
    }
}
