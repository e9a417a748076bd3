/*
 * Encodes the screen in software by drawing each texture through an RGB2YUV converter and the
 * display filter into an offscreen framebuffer. It then reads the pixels into native memory and
 * passes that buffer to an FFMpegEncoder writing tempFile. Frames are thinned to at most one per
 * frame slot at DEFAULT_RECODING_FPS. Native buffers are reused through freeBuffers, which is
 * shared with the encoder's queued actions. startVideoEncoding must run first, because
 * processVideoEncoding returns early while encoderHolder is null.
 */
package com.linecorp.foodcam.android.camera.record.video.encoder;

import android.graphics.Rect;

import com.linecorp.b612.android.gl.GlNativeHelper;
import com.linecorp.b612.android.utils.MemoryUtil;
import com.linecorp.foodcam.android.camera.record.model.Const;
import com.linecorp.foodcam.android.camera.record.model.VideoModel;
import com.linecorp.foodcam.android.camera.record.utils.BitrateUtil;
import com.linecorp.foodcam.android.filter.gpuimage.Rotation;
import com.linecorp.foodcam.android.filter.gpuimage.util.FrameBufferUtil;
import com.linecorp.foodcam.android.filter.gpuimage.util.RGB2YUV;
import com.linecorp.foodcam.android.filter.gpuimage.util.TextureRotationUtil;
import com.linecorp.foodcam.android.filter.oasis.filter.FilterOasisScreenDisplayFilter;
import com.linecorp.foodcam.android.infra.log.LogObject;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.microedition.khronos.opengles.GL10;

import unnamed.EncoderHolder;

public class FFmpegScreenEncoder implements ScreenEncoder {
    private static final LogObject LOG = new LogObject("LCVideo (FFMpeg)");
    /**
     * The four corners of clip space, two floats each, used as the quad for the filter draw.
     */
    static final float VERTICES[] = {
            -1.0f, -1.0f,
            +1.0f, -1.0f,
            -1.0f, +1.0f,
            +1.0f, +1.0f,
    };

    private FloatBuffer vertexBuffer;
    private FloatBuffer textureBuffer;

    private FloatBuffer rotatedTextureBuffer;
    private final BlockingQueue<Long> freeBuffers = new LinkedBlockingQueue<>();
    private EncoderHolder encoderHolder = null;
    private FrameBufferUtil frameBuffer = new FrameBufferUtil();
    /**
     * Index of the last frame slot sent to the encoder, used to skip repeat slots.
     */
    private long lastTime = 0;
    private int frameRate = 0;
    private RGB2YUV converter = new RGB2YUV();
    private File tempFile;
    private GlNativeHelper glHelper = new GlNativeHelper();

    public FFmpegScreenEncoder(VideoModel videoModel) {
        this.tempFile = videoModel.getTempVideoClipFile();
    }

    @Override
    public void startVideoEncoding(WindowSurface displaySurface, int width, int height) {

        LOG.debug("start video encoding (" + width + " x " + height + ")");

        converter.init();
        converter.createFrameBuffer(width, height);

        int bitrate = BitrateUtil.getBitrate(width, height, Const.DEFAULT_RECODING_FPS);

        FFMpegEncoder encoder = new FFMpegEncoder(tempFile);
        encoder.startEncoding(width, height, bitrate);

        encoderHolder = new EncoderHolder();
        encoderHolder.encoder = encoder;

        // -1 so that the first frame, whose slot is 0 or more, is never taken as a repeat.
        lastTime = -1;
        frameRate = Const.DEFAULT_RECODING_FPS;

        // Sized to the converter's bitmap, which is the size read back later, not necessarily the
        // width and height passed in.
        frameBuffer.createFrameBuffer(converter.getBitmapWidth(), converter.getBitmapHeight(), 0, true);

        // vertex
        vertexBuffer = ByteBuffer.allocateDirect(VERTICES.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(VERTICES).position(0);

        // no-rotation
        textureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureBuffer.put(TextureRotationUtil.TEXTURE_NO_ROTATION).position(0);

        // vertical flip
        float[] textureCords = TextureRotationUtil.getRotation(Rotation.NORMAL, false, true);
        rotatedTextureBuffer = ByteBuffer.allocateDirect(textureCords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        rotatedTextureBuffer.put(textureCords).position(0);


    }

    @Override
    public void processVideoEncoding(int textureId, FilterOasisScreenDisplayFilter filter, FloatBuffer vertexBuffer, FloatBuffer textureBuffer, long presentationTimeMs) {

        if (null == encoderHolder) {
            return;
        }

        // Time becomes a frame-slot index, with negative times clamped to 0: at 30 fps, 1000 ms
        // gives 30, 1010 ms also gives 30 and is skipped, and 1034 ms gives 31.
        final long frameTime = Math.max(0, presentationTimeMs) * frameRate / 1000;
        if (lastTime == frameTime) {
            return;
        }

        lastTime = frameTime;

        // The converter first draws the source texture into its own target; the filter then draws
        // the converter's texture into the bound framebuffer using this object's buffers, not the
        // ones passed in.
        converter.onDraw(textureId);
        frameBuffer.bindFrameBuffer();

        filter.setScreenDisplayRect(new Rect(0, 0, converter.getBitmapWidth(), converter.getBitmapHeight()));
        filter.onDraw(converter.getTextureId(), this.vertexBuffer, this.textureBuffer);
        // RGBA takes 4 bytes per pixel, so 720 x 1280 needs 3,686,400 bytes.
        int capacity = converter.getBitmapWidth() * converter.getBitmapHeight() * 4;

        long buffer = 0;
        // A pooled buffer is reused when there is one; 0 means none was taken, so a new block is
        // allocated below.
        if (freeBuffers.size() > 0) {
            buffer = freeBuffers.poll();
        }

        if (0 == buffer) {
            buffer = MemoryUtil.alloc(capacity);
        }

        // Done while the framebuffer is still bound, so the pixels read are the filter's output.
        glHelper.glReadPixels(0, 0, converter.getBitmapWidth(), converter.getBitmapHeight(), GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);

        frameBuffer.unbindFrameBuffer();

        // The frame-slot index, not a millisecond time, is passed as offsetMs.
        encoderHolder.encoder.onFrame(buffer, freeBuffers, (int) frameTime);
    }

    @Override
    public void endVideoEncoding() {

        if (null != encoderHolder) {
            converter.destroy();
            frameBuffer.destroyFramebuffer();

            encoderHolder.encoder.onEndEncoding(freeBuffers);

            // Locks the pool while freeing each buffer now in it, then empties it.
            synchronized (freeBuffers) {
                for (Long buffer : freeBuffers) {
                    MemoryUtil.free(buffer);
                }

                freeBuffers.clear();
            }

            LOG.debug("end video encoding");
        }

    }
}
