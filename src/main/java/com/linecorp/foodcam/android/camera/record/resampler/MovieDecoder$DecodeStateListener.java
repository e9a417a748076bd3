package com.linecorp.foodcam.android.camera.record.resampler;

/**
 * Set through setRenderer and carries frame timing and the decoding-done state.
 */
public interface MovieDecoder$DecodeStateListener {
  void setNextFrameTimeStamp(long time);

  /* 다음 프레임까지 기다려라 */
  void waitUntilNextFrame();

  void setIsDecodingDone(boolean isDecodingDone);
}
