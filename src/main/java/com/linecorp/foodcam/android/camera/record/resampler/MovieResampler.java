/*
 * Holds the settings for resampling a movie (output size, fps, duration, input and output paths,
 * watermark animation type, and a flag that skips the encoder) together with the decoder, encoder
 * and collager stages. start runs a MovieResamplerTask on a new thread named "movie resampler".
 * Public static accessors let code holding an instance read and set its private fields. stop tears
 * the stages down in the order decoder, encoder, collager, and clears each reference.
 */
package com.linecorp.foodcam.android.camera.record.resampler;

import android.annotation.TargetApi;
import android.os.Build;

import com.linecorp.foodcam.android.camera.record.model.WatermarkAnimationType;
import com.linecorp.foodcam.android.utils.device.DeviceInfo;

import unnamed.MovieResamplerTask;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class MovieResampler {

  private MovieDecoder decoder;
  private MovieEncoder encoder;
  private MovieCollager collager;

  /**
   * When true, stop leaves the encoder alone.
   */
  private boolean encoderDisabled = false;
  private int width;
  private int height;
  private String inputPath;
  private String outputPath;

  private WatermarkAnimationType animationType;
  private DeviceInfo.MediaCodecDecoderType decoderType = DeviceInfo.MediaCodecDecoderType.SW_DECODER;

  private int fps;
  private long duration;

  private boolean initSuccess;

  public static MovieCollager setCollager(MovieResampler resampler, MovieCollager collager) {
    resampler.collager = collager;
    return collager;
  }

  public static MovieDecoder setDecoder(MovieResampler resampler, MovieDecoder decoder) {
    resampler.decoder = decoder;
    return decoder;
  }

  public static MovieEncoder setEncoder(MovieResampler resampler, MovieEncoder encoder) {
    resampler.encoder = encoder;
    return encoder;
  }

  public static String getOutputPath(MovieResampler resampler) {
    return resampler.outputPath;
  }

  public static boolean setInitSuccess(MovieResampler resampler, boolean initSuccess) {
    resampler.initSuccess = initSuccess;
    return initSuccess;
  }

  public static boolean isEncoderDisabled(MovieResampler resampler) {
    return resampler.encoderDisabled;
  }

  public static int getWidth(MovieResampler resampler) {
    return resampler.width;
  }

  public static int getHeight(MovieResampler resampler) {
    return resampler.height;
  }

  public static int getFps(MovieResampler resampler) {
    return resampler.fps;
  }

  public static String getInputPath(MovieResampler resampler) {
    return resampler.inputPath;
  }

  public static MovieEncoder getEncoder(MovieResampler resampler) {
    return resampler.encoder;
  }

  public static long getDuration(MovieResampler resampler) {
    return resampler.duration;
  }

  public static MovieDecoder getDecoder(MovieResampler resampler) {
    return resampler.decoder;
  }

  public static WatermarkAnimationType getAnimationType(MovieResampler resampler) {
    return resampler.animationType;
  }

  public static MovieCollager getCollager(MovieResampler resampler) {
    return resampler.collager;
  }

  /**
   * assetDuration is kept as the duration, and tempVideoMovPath becomes the output path.
   */
  public MovieResampler(int width, int height,
                        int fps, long assetDuration,
                        String movPath, String tempVideoMovPath,
                        WatermarkAnimationType animationType, boolean encoderDisabled) {
    this.width = width;
    this.height = height;
    this.inputPath = movPath;
    this.outputPath = tempVideoMovPath;
    this.animationType = animationType;
    this.fps = fps;
    this.duration = assetDuration;
    this.encoderDisabled = encoderDisabled;

    this.decoderType = DeviceInfo.MediaCodecDecoderType.SW_DECODER;
  }




  /**
   * The task's error is read once, right after the thread starts, so only an error already
   * recorded by that moment is thrown here. Otherwise the running thread is returned.
   */
  public Thread start() throws Throwable {
    MovieResamplerTask task = new MovieResamplerTask(this, null);
    Thread taskThread = new Thread(task, "movie resampler");
    taskThread.start();
    if(MovieResamplerTask.getError(task) != null) {
      throw MovieResamplerTask.getError(task);
    } else {
      return taskThread;
    }
  }

  public boolean isInitSuccess() {
    return this.initSuccess;
  }

  /**
   * Each stage is stopped only if set, and its reference is cleared, so calling stop again does
   * nothing. forceStop itself skips a decoder that is already released.
   */
  public void stop() {
    if(this.decoder != null) {
      this.decoder.forceStop();
      this.decoder = null;
    }

    if(!this.encoderDisabled && this.encoder != null) {
      this.encoder.stop();
      this.encoder = null;
    }

    if(this.collager != null) {
      this.collager.stop();
      this.collager = null;
    }

  }
}
