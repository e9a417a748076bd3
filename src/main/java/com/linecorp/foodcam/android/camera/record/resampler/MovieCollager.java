/*
 * Composes several decoded movies into one frame on the SurfaceRenderer thread. initGl gives each
 * decoder a Surface on its own external-texture SurfaceTexture, and each rendered frame calls
 * onFrameAvailable, which counts pendingFrames under frameLock. draw latches every texture and
 * draws the strips and watermark, into the encoder's surface when one is enabled, then raises
 * drawnFrames. A decoder reports each frame time with setNextFrameTimeStamp and blocks in
 * waitUntilNextFrame until that count rises or quit is set. Once decoding is done and a wait
 * brings no frame, complete stops the renderer and runs onComplete once.
 */
package com.linecorp.foodcam.android.camera.record.resampler;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.view.Surface;

import com.linecorp.foodcam.android.camera.record.model.WatermarkAnimationType;
import com.linecorp.foodcam.android.camera.record.video.encoder.ApplyVideoWatermark;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws the frames of its decoders side by side, with the animated watermark bottom-right, and
 * hands each drawn frame to the encoder. A frame is drawn once a decoder has rendered it into its
 * SurfaceTexture; the decoder waits until then. onComplete runs on this thread after the last frame.
 */
public class MovieCollager extends SurfaceRenderer implements MovieDecoder.DecodeStateListener, SurfaceTexture.OnFrameAvailableListener {
    private static final String VERTEX_SHADER =
            "uniform mat4 uTexMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
            "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform sampler2D sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";
    /**
     * SurfaceTexture frames live in external OES textures, which need samplerExternalOES and the
     * extension line at the top of the shader.
     */
    private static final String FRAGMENT_SHADER_EXT = "#extension GL_OES_EGL_image_external : require\n"
            + FRAGMENT_SHADER.replace("sampler2D", "samplerExternalOES");
    /* bitmap rows go top-down, texture rows bottom-up */
    private static final float[] FLIP_MATRIX = {1, 0, 0, 0, 0, -1, 0, 0, 0, 0, 1, 0, 0, 1, 0, 1};

    private final MovieDecoder[] decoders;
    private final MovieEncoder encoder;
    private final WatermarkAnimationType animationType;
    private final boolean encoderDisabled;
    private final long durationMs;

    /**
     * Guards pendingFrames, drawnFrames, awaitedFrame and the quit signal. The render thread and
     * the decoder threads both wait on it and are woken by notifyAll.
     */
    private final Object frameLock = new Object();
    /**
     * Counts frame-available calls since the last draw. Any nonzero count triggers one draw of
     * every strip, and then it goes back to zero.
     */
    private int pendingFrames;
    private int drawnFrames;
    private int awaitedFrame;
    private volatile boolean decodingDone;
    private volatile boolean quit;
    /**
     * Written by a decoder's output thread and read by draw, hence volatile; draw uses it as the
     * presentation time.
     */
    private volatile long nextFrameTimeUs;
    private boolean completed;

    private Runnable onComplete;
    private Runnable onError;

    private SurfaceTexture[] surfaceTextures;
    private int[] textureIds;
    private final float[] texMatrix = new float[16];
    private int programExt;
    private int program;
    private int watermarkTexture;
    private Bitmap watermarkSheet;
    private Bitmap watermarkFrame;
    /**
     * Surface width over WatermarkAnimationType.DEFAULT_SIZE. A surface twice that width gives 2,
     * which doubles both the watermark frame and its margin.
     */
    private float scale;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private FloatBuffer quad;

    public MovieCollager(SurfaceTexture surface, int width, int height, int fps, long durationMs,
                         MovieDecoder[] decoders, MovieEncoder encoder,
                         WatermarkAnimationType animationType, boolean encoderDisabled) {
        super(surface, width, height, UNLIMITED_FPS, "MovieCollager");
        this.decoders = decoders;
        this.encoder = encoder;
        this.animationType = animationType;
        this.encoderDisabled = encoderDisabled;
        this.durationMs = durationMs;
    }

    public void setOnComplete(Runnable onComplete) {
        this.onComplete = onComplete;
    }

    public void setOnError(Runnable onError) {
        this.onError = onError;
    }

    public void start() {
        for (MovieDecoder decoder : decoders) {
            decoder.start();
        }
    }

    @Override
    protected void initGl() {
        // makeCurrent after the encoder's setup puts this renderer's context back, so the textures
        // and programs below are made in it.
        if (!encoderDisabled && encoder != null) {
            encoder.firstTimeSetup();
            makeCurrent();
        }

        // Interleaved x, y, u, v for a full-viewport triangle strip: corners (-1,-1) to (1,1) with
        // texture coordinates 0 to 1.
        float[] vertices = {-1, -1, 0, 0, 1, -1, 1, 0, -1, 1, 0, 1, 1, 1, 1, 1};
        quad = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(vertices).position(0);
        programExt = createProgram(FRAGMENT_SHADER_EXT);
        program = createProgram(FRAGMENT_SHADER);

        textureIds = new int[decoders.length];
        surfaceTextures = new SurfaceTexture[decoders.length];
        GLES20.glGenTextures(decoders.length, textureIds, 0);
        for (int i = 0; i < decoders.length; i++) {
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureIds[i]);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            surfaceTextures[i] = new SurfaceTexture(textureIds[i]);
            surfaceTextures[i].setOnFrameAvailableListener(this);
            decoders[i].setOutputSurface(new Surface(surfaceTextures[i]));
            decoders[i].setRenderer(this);
        }

        // NONE yields null, so no frame bitmap or texture is made and drawFrame draws only the
        // strips.
        watermarkSheet = ApplyVideoWatermark.decodeWatermarkBitmap(animationType);
        if (watermarkSheet != null) {
            scale = mSurfaceWidth / (float) WatermarkAnimationType.DEFAULT_SIZE;
            // Holds one animation frame at scale; for example, a 100x50 frame at scale 2 becomes
            // 200x100.
            watermarkFrame = Bitmap.createBitmap(Math.round(animationType.getWidth() * scale),
                    Math.round(animationType.getHeight() * scale), Bitmap.Config.ARGB_8888);
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            watermarkTexture = ids[0];
        }
    }

    private static int createProgram(String fragmentShader) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    @Override
    protected boolean draw() {
        // Waits up to 100 ms for a frame rather than spinning. If none arrives, it finishes only
        // once decoding is done; otherwise it returns false with nothing drawn.
        synchronized (frameLock) {
            if (pendingFrames == 0) {
                try {
                    frameLock.wait(100);
                } catch (InterruptedException ignored) {
                }
            }
            if (pendingFrames == 0) {
                if (decodingDone) {
                    complete();
                }
                return false;
            }
            // Frames from several decoders that arrived since the last pass are drawn together,
            // because updateTexImage latches each texture's newest image.
            pendingFrames = 0;
        }

        for (SurfaceTexture surfaceTexture : surfaceTextures) {
            surfaceTexture.updateTexImage();
        }
        // Converts microseconds to milliseconds; for example, 1,500,000 us gives 1500 ms for the
        // watermark timing and the encoder.
        long ptsMs = nextFrameTimeUs / 1000L;
        // With an encoder, the frame is drawn into its surface and sent with ptsMs. makeCurrent
        // then returns to this context for the next updateTexImage.
        if (!encoderDisabled && encoder != null) {
            encoder.makeCurrent();
            drawFrame(ptsMs);
            encoder.swapBuffers(ptsMs);
            makeCurrent();
        } else {
            drawFrame(ptsMs);
        }

        // Raising drawnFrames releases any decoder blocked in waitUntilNextFrame.
        synchronized (frameLock) {
            drawnFrames++;
            frameLock.notifyAll();
        }
        return true;
    }

    private void drawFrame(long ptsMs) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Integer division: 1080 pixels over 2 decoders gives 540-pixel strips, while 1000 over 3
        // gives 333, leaving the rightmost column black from the clear.
        int stripWidth = mSurfaceWidth / decoders.length;
        for (int i = 0; i < decoders.length; i++) {
            surfaceTextures[i].getTransformMatrix(texMatrix);
            GLES20.glViewport(i * stripWidth, 0, stripWidth, mSurfaceHeight);
            drawQuad(programExt, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureIds[i], texMatrix);
        }

        // The animation runs over the last DURATION ms; a shorter movie shows the last frame.
        long animationStart = durationMs - WatermarkAnimationType.DURATION;
        // For example, with durationMs 5000 and a DURATION of 2000, frames before 3000 ms get no
        // watermark, and a frame at 3500 ms takes the animation at 500 ms.
        if (watermarkSheet == null || (animationStart >= 0 && ptsMs < animationStart)) {
            return;
        }
        Matrix matrix = animationStart < 0 ? animationType.getSingleWatermarkMatrix(scale)
                : animationType.getMatrixAtTime(ptsMs - animationStart, scale);
        // Cleared on every frame because drawBitmap blends over what the bitmap already holds.
        watermarkFrame.eraseColor(Color.TRANSPARENT);
        new Canvas(watermarkFrame).drawBitmap(watermarkSheet, matrix, paint);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, watermarkTexture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, watermarkFrame, 0);

        int margin = Math.round(WatermarkAnimationType.MARGIN * scale);
        // GL's viewport origin is bottom-left, so x and y place the watermark margin pixels in
        // from the right and bottom edges.
        GLES20.glViewport(mSurfaceWidth - watermarkFrame.getWidth() - margin, margin,
                watermarkFrame.getWidth(), watermarkFrame.getHeight());
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        drawQuad(program, GLES20.GL_TEXTURE_2D, watermarkTexture, FLIP_MATRIX);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    private void drawQuad(int program, int target, int texture, float[] matrix) {
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, texture);
        // Locations are looked up on each call because two programs share this method.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, matrix, 0);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int coord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        // Both attributes read the same buffer with a 16-byte stride of four floats: positions
        // start at float 0 and texture coordinates at float 2.
        quad.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        quad.position(2);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
        GLES20.glBindTexture(target, 0);
    }

    private void complete() {
        // completed keeps stop and onComplete to a single run even if draw reaches here again.
        if (!completed) {
            completed = true;
            stop();
            if (onComplete != null) {
                onComplete.run();
            }
        }
    }

    @Override
    protected void deinitGl() {
        // quit runs first to wake decoders blocked in waitUntilNextFrame. The context is made
        // current so the releases and deletes act on its objects.
        quit();
        makeCurrent();
        for (SurfaceTexture surfaceTexture : surfaceTextures) {
            surfaceTexture.release();
        }
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        GLES20.glDeleteTextures(1, new int[]{watermarkTexture}, 0);
        GLES20.glDeleteProgram(programExt);
        GLES20.glDeleteProgram(program);
    }

    @Override
    protected void onError() {
        quit();
        if (onError != null) {
            onError.run();
        }
    }

    private void quit() {
        synchronized (frameLock) {
            quit = true;
            frameLock.notifyAll();
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // SurfaceTexture may call this on another thread, so the count and the wake-up happen
        // under frameLock.
        synchronized (frameLock) {
            pendingFrames++;
            frameLock.notifyAll();
        }
    }

    /*
        MovieDecoder.DecodeStateListener, called on the decoder's output thread
     */
    @Override
    public void setNextFrameTimeStamp(long time) {
        nextFrameTimeUs = time;
        synchronized (frameLock) {
            // The decoder must wait for one more draw; for example, with drawnFrames at 7 it waits
            // until drawnFrames reaches 8.
            awaitedFrame = drawnFrames + 1;
        }
    }

    @Override
    public void waitUntilNextFrame() {
        synchronized (frameLock) {
            // The 100 ms timeout rechecks quit and the count; an interrupt ends the wait at once.
            while (!quit && drawnFrames < awaitedFrame) {
                try {
                    frameLock.wait(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    @Override
    public void setIsDecodingDone(boolean isDecodingDone) {
        // draw reads this only after finding no pending frame, so frames already signalled are
        // drawn before completion.
        decodingDone = isDecodingDone;
    }
}
