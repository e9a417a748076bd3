/*
 * Encodes audio at AudioRecorder's sample rate and channel count into 128 kbit/s AAC-LC with
 * MediaCodec, and writes each encoded frame to the stream given to init, prefixed with a 7-byte
 * ADTS header. The constructor configures and starts the codec, offerEncoder feeds input buffers
 * and drains output through drainEncoder, and close stops and releases the codec. Output is
 * discarded until init has supplied a stream.
 */
package com.linecorp.foodcam.android.camera.record.audio;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.SystemClock;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class AacEncoder {
    private MediaCodec encoder;
    private DataOutputStream outputStream;

    public AacEncoder() {

        try {
            encoder = MediaCodec.createEncoderByType("audio/mp4a-latm");

            MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", AudioRecorder.RECORDER_SAMPLE_RATE, AudioRecorder.RECORDER_CHANNELS_AS_NUMBER);

            format.setInteger(MediaFormat.KEY_BIT_RATE, 128000);

            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, AudioRecorder.RECORDER_CHANNELS_AS_NUMBER);

            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, AudioRecorder.MIN_AUDIO_RECORD_BUFFER);

            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void init(OutputStream os) {
        this.outputStream = new DataOutputStream(os);
    }

    public void close() {
        encoder.stop();
        encoder.release();
        encoder = null;
    }

    public void writeADTSToStream(int packetSize) throws IOException {
        // The frame length in the header counts the 7 header bytes plus the payload. Example: a
        // 100-byte payload gives 107, which is written as bytes 0x40, 13 and 127 across the 13-bit
        // length field.
        int packetLen = packetSize + 7;

        outputStream.writeByte(0xFF);   // 0  : syncword 12 always: '111111111111'
        outputStream.writeByte(0xF9);   // 1  : syncword 12 always: '111111111111' // mpeg-4 mpeg-2 (0 = mpeg-4) // layer 2 // protection absence(1 = no crc)
        outputStream.writeByte(0x50);   // 2  : profile 2 // sampling frequency index 4 // private 1 // channel configuration 3
        outputStream.writeByte((packetLen >> 11) + 0x40); // 3 first 2 bit of frame lenght (from 13 bit) // original(0 = no) home // copyright id bit // copyright id start // frame lenght(from 13 bit)
        outputStream.writeByte((packetLen & 0x7FF) >> 3); // 4 frame lenght cont
        outputStream.writeByte(((packetLen & 7) << 5) + 0x1F); // 5 frame lenght cont // Buffer fullness (from 11 bit)
        outputStream.writeByte(0xFC); // 6 buffer fullness cont // Nuber of AAC frames
    }

    public void offerEncoder(byte[] bytes, int offset, int inputLen, long timeStampUs) {
        try {
            boolean endOfStream = false;
            ByteBuffer[] inputBuffers = encoder.getInputBuffers();
            ByteBuffer[] outputBuffers = encoder.getOutputBuffers();

            // Input larger than one codec buffer is split across several. After each queued chunk
            // the output is drained, so output buffers are freed while input is still being fed.
            while (inputLen > 0) {
                int inputBufIndex = encoder.dequeueInputBuffer(1000L);

                if (inputBufIndex >= 0) {
                    ByteBuffer inputBuffer = inputBuffers[inputBufIndex];

                    inputBuffer.clear();

                    int uploadCapacity = Math.min(inputBuffer.capacity(), inputLen);

                    inputBuffer.put(bytes, offset, uploadCapacity);

                    // Adding half of uploadCapacity before dividing rounds the quotient to the
                    // nearest whole value.
                    long presentationTimeUs = (offset * timeStampUs + uploadCapacity / 2) / uploadCapacity;

                    // Only the chunk that uses up the remaining input carries END_OF_STREAM, which
                    // is the flag drainEncoder watches for before it stops.
                    encoder.queueInputBuffer(inputBufIndex, 0 /* offset */, uploadCapacity /* size */,
                                presentationTimeUs /* timeUs */, inputLen - uploadCapacity == 0
                                            ? MediaCodec.BUFFER_FLAG_END_OF_STREAM
                                            : 0 /* flags */);

                    offset += uploadCapacity;
                    inputLen -= uploadCapacity;
                }

                if (! endOfStream) {
                    endOfStream = drainEncoder(outputBuffers);
                }
            }

            // After all input is queued, this loop drains up to six more times (retry 5 down to
            // 0), sleeping 20 ms each time, so it waits about 120 ms at most for the end-of-stream
            // buffer.
            int retry = 5;

            while (! endOfStream && 0 <= retry--) {
                endOfStream = drainEncoder(outputBuffers);
                SystemClock.sleep(20);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private boolean drainEncoder(ByteBuffer[] outputBuffers) throws IOException {
        boolean endOfStream = false;
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

        int outputBufIndex = encoder.dequeueOutputBuffer(bufferInfo, 0L);

        // dequeueOutputBuffer with a zero timeout returns at once; any negative status, such as no
        // buffer being ready, ends this pass.
        while (outputBufIndex >= 0) {
            // Codec config buffers are not audio frames, so they get no ADTS header and are not
            // written.
            if (outputStream != null
                    && (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                ByteBuffer outputBuffer = outputBuffers[outputBufIndex];
                byte[] outData = new byte[bufferInfo.size];

                outputBuffer.position(bufferInfo.offset);
                outputBuffer.limit(bufferInfo.offset + bufferInfo.size);
                outputBuffer.get(outData);

                writeADTSToStream(outData.length);

                outputStream.write(outData);
            }

            // Every dequeued buffer is released, whether it was written or not, so the codec can
            // reuse it.
            encoder.releaseOutputBuffer(outputBufIndex, false);

            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                endOfStream = true;
                break;
            }

            outputBufIndex = encoder.dequeueOutputBuffer(bufferInfo, 0L);
        }
        return endOfStream;
    }
}
