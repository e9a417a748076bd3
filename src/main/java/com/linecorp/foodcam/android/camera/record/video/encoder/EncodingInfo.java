package com.linecorp.foodcam.android.camera.record.video.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * One encoded buffer of AvcSurfaceEncoder with its info and the codec's output format at that time.
 * The buffer goes back to the codec once the observer's onNext returns.
 */
public class EncodingInfo {
    public final ByteBuffer data;
    public final MediaCodec.BufferInfo bufferInfo;
    public final MediaFormat format;

    public EncodingInfo(ByteBuffer data, MediaCodec.BufferInfo bufferInfo, MediaFormat format) {
        this.data = data;
        this.bufferInfo = bufferInfo;
        this.format = format;
    }

    public boolean isEnd() {
        return (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
    }
}
