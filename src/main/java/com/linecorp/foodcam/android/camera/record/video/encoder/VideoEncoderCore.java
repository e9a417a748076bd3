package com.linecorp.foodcam.android.camera.record.video.encoder;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * This class wraps up the core components used for surface-input video encoding.
 * <p>
 * Once created, frames are fed to the input surface and the encoded output is drained
 * into the muxer with drainEncoder().
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class VideoEncoderCore {
    /**
     * Static, so shared by all instances and reset by each new constructor.
     */
    private static int sampleCount = 0;
    private static int sessionCount = 0;
    private static String outputPath;

    private Surface inputSurface;
    private MediaMuxer muxer;
    private MediaCodec codec;
    private MediaCodec.BufferInfo bufferInfo;
    private int trackIndex;
    private boolean muxerStarted;

    /**
     * Configures encoder and muxer state, and prepares the input Surface.
     */
    public VideoEncoderCore(int width, int height, int frameRate, int bitRate,
                            int iFrameInterval, String outputPath) throws IOException {
        VideoEncoderCore.outputPath = outputPath;
        bufferInfo = new MediaCodec.BufferInfo();

        String mime = "video/avc";
        MediaFormat format = MediaFormat.createVideoFormat(mime, width, height);

        //  Set some properties.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);

        //  Create a MediaCodec encoder, and configure it with our format.  Get a Surface
        //  we can use for input.
        codec = MediaCodec.createEncoderByType(mime);
        // MediaCodec requires configure, then createInputSurface, then start, in this order.
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        inputSurface = codec.createInputSurface();
        codec.start();

        //  Create a MediaMuxer.  The video track is added and the muxer started only once
        //  the encoder reports its output format.
        //
        //  No audio is multiplexed; the raw H.264 stream from MediaCodec is written into
        //  a .mp4 file.
        try {
            muxer = new MediaMuxer(VideoEncoderCore.outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            release();
            throw e;
        }
        // -1 means no track yet; addTrack sets it when the output format arrives.
        trackIndex = -1;
        muxerStarted = false;
        sessionCount = 0;
        sampleCount = 0;
    }

    /**
     * Returns the encoder's input surface.
     */
    public Surface getInputSurface() {
        return inputSurface;
    }

    /**
     * Releases encoder resources.
     */
    public void release() {
        // Each stop and release is caught separately so one failure still lets the rest run;
        // muxer.stop throws if the muxer never started.
        if (codec != null) {
            try {
                codec.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                codec.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            codec = null;
        }
        if (muxer != null) {
            try {
                muxer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                muxer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            muxer = null;
        }
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
    }

    /**
     * Extracts all pending data from the encoder and forwards it to the muxer.
     * <p>
     * If endOfStream is not set, this returns when there is no more data to drain.  If it
     * is set, we send EOS to the encoder, and then iterate until we see EOS on the output.
     */
    public void drainEncoder(boolean endOfStream) {

        if (endOfStream) {
            // After this no more frames may be drawn to the input surface; the loop then waits for
            // the EOS flag.
            codec.signalEndOfInputStream();
        }

        // Buffer array must be refetched on INFO_OUTPUT_BUFFERS_CHANGED, as done below.
        ByteBuffer[] encoderOutputBuffers = codec.getOutputBuffers();
        while (true) {
            // Waits up to 10,000 microseconds (10 ms) per attempt.
            int encoderStatus = codec.dequeueOutputBuffer(bufferInfo, 10000);
            // When draining to end of stream, keeps waiting; otherwise returns once nothing is
            // ready.
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // no output available yet
                if (!endOfStream) {
                    break;      // out of while
                }
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                encoderOutputBuffers = codec.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // should only happen once
                if (muxerStarted) {
                    throw new RuntimeException("format changed twice");
                }
                MediaFormat newFormat = codec.getOutputFormat();
                Log.d("VideoEncoderCore", "encoder output format changed: " + newFormat);

                // now that the output format is known, start the muxer
                trackIndex = muxer.addTrack(newFormat);
                muxer.start();
                muxerStarted = true;
            } else if (encoderStatus < 0) {
                // Other negative status codes are logged and skipped.
                Log.w("VideoEncoderCore", "unexpected result from encoder.dequeueOutputBuffer: " +
                        encoderStatus);
                // let's ignore it
            } else {
                ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                if (encodedData == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus +
                            " was null");
                }

                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // The codec config data was fed to the muxer with the output format.  Ignore it.
                    bufferInfo.size = 0;
                }

                if (bufferInfo.size != 0) {
                    // Samples may only be written after the format change has started the muxer.
                    if (!muxerStarted) {
                        throw new RuntimeException("muxer hasn't started");
                    }

                    // adjust the ByteBuffer values to match BufferInfo
                    encodedData.position(bufferInfo.offset);
                    // Limit is offset plus size; offset 16 and size 1000 give a limit of 1016.
                    encodedData.limit(bufferInfo.offset + bufferInfo.size);

                    muxer.writeSampleData(trackIndex, encodedData, bufferInfo);
                    sampleCount++;
                }

                // Every dequeued buffer must be released, including emptied config buffers, or the
                // codec runs out of output buffers.
                codec.releaseOutputBuffer(encoderStatus, false);

                // EOS ends the loop even when it was not requested.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    if (!endOfStream) {
                        Log.w("VideoEncoderCore", "reached end of stream unexpectedly");
                    }
                    break;      // out of while
                }
            }
        }
    }
}
