/*
 * Holds decoder and encoder settings as public fields, with defaults of AVC for both, 20 fps,
 * 4,000,000 bps, an I-frame interval of 20, and a named software H.264 decoder. update replaces
 * every setting at once and logs them. updateOutputSize and updateOutputPath call update again
 * with the current values and change only one setting. MovieEncoder reads these fields directly.
 */
package com.linecorp.foodcam.android.camera.record.resampler;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.linecorp.foodcam.android.infra.model.Size;

import java.io.File;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class MovieParam {

  // Fields
  public static final String ENCODER_MIME = "video/avc";
  public static final String DECODER_MIME = "video/avc";
  public static final int ENCODER_FPS = 20;
  public static final int ENCODER_BPS = 4000000;
  public static final int ENCODER_IFI = 20;
  public static final String DECODER_CODEC = "OMX.google.h264.decoder";
  /**
   * Resolved once when the class is loaded.
   */
  public static final File DIRECTORY_MOVIES = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
  public static String TEST_OUTPUT_FILE_NAME = DIRECTORY_MOVIES + "/output.mp4";

  public String mDecoderMime;
  public String mDecoderCodec;
  public String mEncoderMime;
  public Size mOutputSize;
  public int mEncoderFps;
  public int mEncoderBps;
  public int mEncoderIfi;
  public String mOutputPath;

  // Constructor
  public MovieParam() {
    this.mDecoderMime = new String();
    this.mDecoderCodec = new String();
    this.mEncoderMime = new String();
    this.mOutputSize = new Size();
    this.mEncoderFps = ENCODER_FPS;
    this.mEncoderBps = ENCODER_BPS;
    this.mEncoderIfi = ENCODER_IFI;
    this.mOutputPath = new String();
    this.update(DECODER_MIME, DECODER_CODEC, ENCODER_MIME, ENCODER_FPS, ENCODER_BPS, ENCODER_IFI, this.mOutputSize, "");
  }

  public void update(String decoderMime, String decoderCodec,
                     String encoderMime, int encoderFps, int encoderBps,
                     int encoderIfi,
                     Size outputSize, String outputPath) {
    this.mDecoderMime = decoderMime;
    this.mDecoderCodec = decoderCodec;
    this.mEncoderMime = encoderMime;
    this.mEncoderFps = encoderFps;
    this.mEncoderBps = encoderBps;
    this.mEncoderIfi = encoderIfi;
    // Width and height are copied into the existing Size, so later changes to the caller's Size
    // object do not affect this one.
    this.mOutputSize.set(outputSize.width, outputSize.height);
    this.mOutputPath = outputPath;
    Log.d("MovieParam",
        "DECODER_MIME : " + this.mDecoderMime+
            " ENCODER_MIME : "+this.mEncoderMime+
            " ENCODER_FPS : "+this.mEncoderFps+
            " ENCODER_BPS : "+this.mEncoderBps +
            " ENCODER_IFI : "+this.mEncoderIfi+
            " OUTPUT_SIZE : "+this.mOutputSize +
            " OUTPUT_PATH : "+this.mOutputPath);

  }
  public void updateOutputSize(Size outputSize){
    this.update(this.mDecoderMime, this.mDecoderCodec, this.mEncoderMime, this.mEncoderFps, this.mEncoderBps, this.mEncoderIfi, outputSize, this.mOutputPath);
  }
  public void updateOutputPath(String outputPath){
    this.update(this.mDecoderMime, this.mDecoderCodec, this.mEncoderMime, this.mEncoderFps, this.mEncoderBps, this.mEncoderIfi, this.mOutputSize, outputPath);
  }

  /**
   * The identity hash lets log lines from different instances be told apart.
   */
  @Override
  public String toString() {
    StringBuilder s = new StringBuilder();
    s.append("[MovieParam " + Integer.toHexString(System.identityHashCode(this)) + "] (");
    s.append("mDecoderMime = " + this.mDecoderMime);
    s.append(", mDecoderCodec = " + this.mDecoderCodec);
    s.append(", mEncoderMime = " + this.mEncoderMime);
    s.append(", mOutputSize = " + this.mOutputSize);
    s.append(", mEncoderFps = " + this.mEncoderFps);
    s.append(", mEncoderBps = " + this.mEncoderBps);
    s.append(", mEncoderIfi = " + this.mEncoderIfi);
    s.append(", mOutputPath = " + this.mOutputPath);
    s.append(")");
    return s.toString();
  }

}
