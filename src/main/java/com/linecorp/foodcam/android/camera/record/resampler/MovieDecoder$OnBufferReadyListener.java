package com.linecorp.foodcam.android.camera.record.resampler;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * Null when the three-argument MovieDecoder constructor is used.
 */
public interface MovieDecoder$OnBufferReadyListener {
  void onBufferReady(MediaCodec.BufferInfo bufferInfo, ByteBuffer byteBuffer);
  void onEndOfStream();
}
