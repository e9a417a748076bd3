/*
 * Writes MPEG-4 files with MediaMuxer from samples read by MediaExtractor; MediaMuxer needs API
 * level 18. concat appends track 0 of each clip, in list order, into a single output track and
 * offsets timestamps so that each clip follows the one before it. muxer copies track 0 of a video
 * file and, when it can be read, track 0 of an audio file into two output tracks, using
 * copySamples for each track.
 */
package com.linecorp.foodcam.android.camera.record.video;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.util.Log;

import com.linecorp.foodcam.android.camera.record.model.Const;
import com.linecorp.foodcam.android.camera.record.model.VideoModel;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class MediaMuxerHelper {

    /**
     * The single output track takes its format from the first clip. Later clips' samples are
     * written to it unchecked. An empty list creates no muxer and no output file.
     */
    public static void concat(List<VideoModel.Clip> clips, String outputPath) throws IOException {
        MediaMuxer muxer = null;

        MediaExtractor extractor = null;

        int trackIndex = 0;

        // One 2 MB buffer is reused for every sample of every clip.
        ByteBuffer inputBuffer = ByteBuffer.allocate(2048 * 1024);
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

        long currentPresentationTimeUs = 0;
        // last sample time read, carried over to the next clip
        long readPresentationTimeUs = 0;
        boolean completed = false;

        try {
            for (VideoModel.Clip clip : clips) {
                extractor = new MediaExtractor();
                extractor.setDataSource(clip.getVideoFile().toString());
                if (extractor.getTrackCount() == 0) {
                    throw new IOException("Invalid movie file");
                }
                extractor.selectTrack(0);

                // create muxer
                if (muxer == null) {
                    MediaFormat format = extractor.getTrackFormat(0);

                    muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                    trackIndex = muxer.addTrack(format);
                    muxer.start();
                }

                while (true) {
                    inputBuffer.clear();
                    int chunkSize = extractor.readSampleData(inputBuffer, 0);
                    // A negative size marks the end of the clip. The extractor is released and
                    // nulled so that finally does not release it again.
                    if (chunkSize < 0) {
                        extractor.release();
                        extractor = null;
                        break;
                    }

                    // Shifts this clip's times by the earlier clips' last sample times plus one
                    // frame each. If clip A's last sample is at 2,950,000 us and clip B starts at 0,
                    // B's first sample is written at 3,000,000 us at 20 fps.
                    bufferInfo.presentationTimeUs = currentPresentationTimeUs + extractor.getSampleTime();
                    bufferInfo.size = chunkSize;
                    bufferInfo.flags = extractor.getSampleFlags();
                    // Keeps the clip's own, unshifted sample time so that the offset grows by this
                    // clip's length only.
                    readPresentationTimeUs = extractor.getSampleTime();
                    muxer.writeSampleData(trackIndex, inputBuffer, bufferInfo);
                    extractor.advance();
                }

                // The offset grows by the clip's last sample time and that sample's frame.
                currentPresentationTimeUs += readPresentationTimeUs + 1000000L / Const.DEFAULT_RECODING_FPS;
            }
            // Set only after every clip has been copied. finally uses it to decide whether a stop
            // failure may be thrown.
            completed = true;
        } finally {
            // Non-null only when an exception left a clip part-way through.
            if (extractor != null) {
                extractor.release();
            }
            if (muxer != null) {
                try {
                    muxer.stop();
                } catch (IllegalStateException e) {
                    // After a failure, the stop error is swallowed so that the first exception is
                    // the one that propagates.
                    if (completed) {
                        throw e;
                    }
                } finally {
                    // Release runs whether or not stop succeeded.
                    muxer.release();
                }
            }
        }
    }

    public static void muxer(File videoFile, File audioFile, File outputFile) throws IOException {
        if (videoFile == null || audioFile == null || outputFile == null) {
            throw new NullPointerException();
        }

        // Missing inputs are rejected before any extractor or muxer is created.
        if (videoFile.exists() == false || audioFile.exists() == false) {
            throw new IOException("file not exists");
        }

        // open video
        MediaExtractor video = new MediaExtractor();
        video.setDataSource(videoFile.getAbsolutePath());

        MediaFormat videoFormat = null;
        if (video.getTrackCount() == 0) {
            video.release();
            throw new IOException("video file open failed");
        }

        // Track 0 of the video file is taken to be its video track.
        int VIDEO_TRACK = 0;
        video.selectTrack(VIDEO_TRACK);
        videoFormat = video.getTrackFormat(VIDEO_TRACK);

        // open audio
        MediaExtractor audio = new MediaExtractor();
        MediaFormat audioFormat = null;
        int AUDIO_TRACK = 0;
        boolean withoutAudio = false;
        // An audio file with no tracks, or one that cannot be opened, sets withoutAudio. With no
        // tracks, selectTrack then throws and the catch handles it too. The output is then
        // video-only.
        try {
            audio.setDataSource(audioFile.getAbsolutePath());
            if (audio.getTrackCount() == 0) {
                Log.e("MediaMuxerHelper", "audioTrack is not exit");
                withoutAudio = true;
            }
            audio.selectTrack(AUDIO_TRACK);
            audioFormat = audio.getTrackFormat(AUDIO_TRACK);
        } catch (Exception e) {
            Log.e("MediaMuxerHelper", "audioTrack is not exit");
            withoutAudio = true;
        }

        // create muxer
        MediaMuxer muxer = new MediaMuxer(outputFile.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        int videoTrack = muxer.addTrack(videoFormat);
        // When there is no audio this stays 0 and is never used.
        int audioTrack = 0;
        if (withoutAudio == false) {
            audioTrack = muxer.addTrack(audioFormat);
        }

        // start muxer
        muxer.start();

        // All video samples are written before any audio sample.
        copySamples(muxer, video, videoTrack);
        video.release();

        if (withoutAudio == false) {
            copySamples(muxer, audio, audioTrack);
        }
        audio.release();

        muxer.stop();
        muxer.release();
    }

    /**
     * Copies samples with their original timestamps and flags until the extractor reports the end
     * with a negative size.
     */
    private static void copySamples(MediaMuxer muxer, MediaExtractor extractor, int trackIndex) {
        ByteBuffer inputBuffer = ByteBuffer.allocate(2048 * 1024);
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

        while (true) {
            inputBuffer.clear();

            // Clears the previous sample's values before the next read.
            bufferInfo.set(0, 0, 0, 0);
            int chunkSize = extractor.readSampleData(inputBuffer, 0);
            if (chunkSize < 0) {
                break;
            }
            bufferInfo.presentationTimeUs = extractor.getSampleTime();
            bufferInfo.size = chunkSize;
            bufferInfo.flags = extractor.getSampleFlags();
            Log.d("event", "video.getSampleTime(): " + extractor.getSampleTime() + ", bufferInfo.flags: " + bufferInfo.flags);
            Log.d("event", "bufferInfo: " + bufferInfo.presentationTimeUs);
            muxer.writeSampleData(trackIndex, inputBuffer, bufferInfo);
            extractor.advance();
        }
    }
}
