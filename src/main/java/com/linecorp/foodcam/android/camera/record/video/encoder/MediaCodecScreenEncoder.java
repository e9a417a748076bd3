/*
 * Encodes the screen in hardware by having the filter draw each frame straight into an EGL window
 * surface over a MediaCodec input surface. That surface shares the display surface's EglCore. Each
 * frame gets its timestamp and is submitted by swapBuffers, after which the display surface is
 * made current again. Draining and muxing are left to VideoEncoder around VideoEncoderCore.
 * endVideoEncoding stops it, waits for its thread, then releases the encoder surface.
 */
package com.linecorp.foodcam.android.camera.record.video.encoder;

import android.annotation.TargetApi;
import android.os.Build;

import com.linecorp.foodcam.android.camera.record.model.Const;
import com.linecorp.foodcam.android.camera.record.model.VideoModel;
import com.linecorp.foodcam.android.camera.record.utils.BitrateUtil;
import com.linecorp.foodcam.android.filter.oasis.filter.FilterOasisScreenDisplayFilter;
import com.linecorp.foodcam.android.infra.log.LogObject;

import java.io.IOException;
import java.nio.FloatBuffer;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class MediaCodecScreenEncoder implements ScreenEncoder {
    private static final LogObject LOG = new LogObject("LCVideo (MediaCodec)");

    // 녹화중인 임시파일 FPS
    public static int TEMP_MOVIE_FILE_FPS = Const.DEFAULT_RECODING_FPS;
    // 녹화중인 임시파일 IFI
    public static int TEMP_MOVIE_FILE_IFI = 7;


    private int width;
    private int height;
    private String videoPath = "";
    /**
     * Counts only frames whose swap succeeded; it is logged and reset at the end.
     */
    private long frameCount = 0;

    private WindowSurface displaySurface = null;
    private WindowSurface encoderSurface = null;
    private VideoEncoder videoEncoder = null;

    public MediaCodecScreenEncoder(VideoModel videoModel) {
        this.videoPath = videoModel.getTempVideoClipFile().getAbsolutePath();
    }

    @Override
    public void startVideoEncoding(WindowSurface displaySurface, int width, int height) {
        LOG.debug("create encoding video file: " + videoPath);
        LOG.debug("start video encoding (" + width + " x " + height + ")");

        this.displaySurface = displaySurface;
        this.width = width;
        this.height = height;

        int bitrate = BitrateUtil.getBitrate(width, height, TEMP_MOVIE_FILE_FPS);

        final VideoEncoderCore videoEncoderCore;
        try {
            videoEncoderCore = new VideoEncoderCore(width, height, TEMP_MOVIE_FILE_FPS, bitrate, TEMP_MOVIE_FILE_IFI, videoPath);
        } catch (IOException ioe) {
            // IOException is rethrown unchecked, so callers of startVideoEncoding see a
            // RuntimeException.
            throw new RuntimeException(ioe);
        }

        // true makes release() also release the codec's input Surface; the shared EglCore lets
        // this surface draw textures made in the display context.
        encoderSurface = new WindowSurface(displaySurface.getEglCore(), videoEncoderCore.getInputSurface(), true);
        videoEncoder = new VideoEncoder(videoEncoderCore);
        frameCount = 0;
    }


    @Override
    public void processVideoEncoding(int textureId, FilterOasisScreenDisplayFilter filter, FloatBuffer vertexBuffer, FloatBuffer textureBuffer, long presentationTimeMs) {
        try {
            // notify the encoder that a new frame is coming
            videoEncoder.frameAvailableSoon();
            // Draws now go to the encoder surface until the display surface is made current again
            // below.
            encoderSurface.makeCurrent();
            filter.onDraw(textureId,
                    vertexBuffer, textureBuffer, width, height);

            // Milliseconds to nanoseconds: 33 ms becomes 33,000,000 ns.
            long presentationTimeNs = presentationTimeMs * 1000 * 1000;

            encoderSurface.setPresentationTime(presentationTimeNs);

            // The swap submits the frame to the codec; a failure drops this frame without stopping
            // the recording.
            if (encoderSurface.swapBuffers()) {
                ++frameCount;
            } else {
                LOG.error("render frame to encoder surface failed " + presentationTimeNs);
            }

            // Restores the display surface so later drawing on this thread goes back to the
            // screen.
            displaySurface.makeCurrent();
        } catch (Exception e) {
            // Any failure is printed and swallowed, so one bad frame does not end recording.
            e.printStackTrace();
        }
    }

    @Override
    public void endVideoEncoding() {

        if (null != videoEncoder) {
            videoEncoder.stopRecording();
            // Wait until encoder thread is done
            videoEncoder.join();
            // Nulled so a second call to endVideoEncoding skips the stop and join.
            videoEncoder = null;
        }

        if (null != encoderSurface) {
            encoderSurface.release();
            encoderSurface = null;
        }

        LOG.debug("end video encoding, encoding count is " + frameCount);
        frameCount = 0;
    }
}
