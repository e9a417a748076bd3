/*
 * Runs the camera preview through a chain of GL filter passes and draws the result to the screen;
 * it also renders loaded bitmaps for saving and feeds frames to a video encoder. Camera frames
 * call onFrameAvailable, which requests a draw or queues a task. onDrawFrame first runs tasks
 * waiting in eventQueue, then passes the camera texture through input, exposure, sharpen, blur and
 * the selected filter group before the screen pass. Static accessors let the queued task classes
 * read and change private state on the render thread. Frame buffers are tied to the thread id
 * stored in renderThreadId, and sizes are reallocated only after both the surface size and the
 * camera input size are known.
 */
package com.linecorp.foodcam.android.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.linecorp.foodcam.android.FoodApplication;
import com.linecorp.foodcam.android.camera.controller.CameraController;
import com.linecorp.foodcam.android.camera.controller.camerasub.HardwareCameraParameters;
import com.linecorp.foodcam.android.camera.model.AspectRatioType;
import com.linecorp.foodcam.android.camera.model.DebugModel;
import com.linecorp.foodcam.android.camera.model.FoodFilters;
import com.linecorp.foodcam.android.camera.model.FoodFilters.FilterType;
import com.linecorp.foodcam.android.camera.record.model.Const;
import com.linecorp.foodcam.android.camera.record.model.RecordStatus;
import com.linecorp.foodcam.android.camera.record.model.VideoModel;
import com.linecorp.foodcam.android.camera.record.video.VideoCtrl;
import com.linecorp.foodcam.android.camera.record.video.encoder.EglCore;
import com.linecorp.foodcam.android.camera.record.video.encoder.WindowSurface;
import com.linecorp.foodcam.android.filter.gpuimage.Rotation;
import com.linecorp.foodcam.android.filter.gpuimage.util.FrameBufferUtil;
import com.linecorp.foodcam.android.filter.gpuimage.util.TextureRotationUtil;
import com.linecorp.foodcam.android.filter.oasis.BlurType;
import com.linecorp.foodcam.android.filter.oasis.FilterOasisParam;
import com.linecorp.foodcam.android.filter.oasis.GroupFrameBuffer;
import com.linecorp.foodcam.android.filter.oasis.filter.FilterOasisBlurFilter;
import com.linecorp.foodcam.android.filter.oasis.filter.FilterOasisCameraInputFilter;
import com.linecorp.foodcam.android.filter.oasis.filter.FilterOasisExposureFilter;
import com.linecorp.foodcam.android.filter.oasis.filter.FilterOasisGroup;
import com.linecorp.foodcam.android.filter.oasis.filter.FilterOasisImageInputFilter;
import com.linecorp.foodcam.android.filter.oasis.filter.FilterOasisLensBlurFilter;
import com.linecorp.foodcam.android.filter.oasis.filter.FilterOasisOutFocusMaskFilter;
import com.linecorp.foodcam.android.filter.oasis.filter.FilterOasisScreenDisplayFilter;
import com.linecorp.foodcam.android.filter.oasis.filter.FilterOasisSharpenFilter;
import com.linecorp.foodcam.android.filter.oasis.filter.FilterOasisUnsharpFilter;
import com.linecorp.foodcam.android.filter.oasis.filter.food.FilterOasisLUTRaw;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;
import com.linecorp.foodcam.android.infra.model.Size;
import com.linecorp.foodcam.android.infra.preference.DeviceInfoPreference;
import com.linecorp.foodcam.android.utils.device.DeviceInfo;
import com.linecorp.foodcam.android.utils.graphics.GraphicUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import unnamed.FrameAvailableTask;
import unnamed.ResumeTask;
import unnamed.PauseTask;
import unnamed.GlSurfaceCreateTask;
import unnamed.GlReleaseTask;
import unnamed.ReleaseWindowSurfaceTask;
import unnamed.CameraOpenTask;
import unnamed.CameraClosingLogTask;
import unnamed.LoadBitmapTask;
import unnamed.ApplyFilterTask;
import unnamed.ApplyFilterToBitmapTask;
import unnamed.SwitchFilterTask;
import unnamed.PauseInputTask;
import unnamed.ResumeInputTask;

public class GLSurfaceRenderer extends GLSurfaceView implements SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer {

    /**
     * Shared log channel for filter and lifecycle messages; getFilterLog exposes it to the task
     * classes.
     */
    private static LogObject filterLog = LogTag.LOG_FILTER;

    /**
     * Four corner vertices in clip space covering the whole viewport, listed bottom-left,
     * bottom-right, top-left, top-right; copied into cubeBuffer and reused by every full-screen
     * pass.
     */
    public static final float CUBE[] = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    /**
     * Set from outside through setController; onSurfaceCreated checks it for null before use, but
     * getVideoOutputSize calls it without a check.
     */
    private CameraController cameraController;

    public void setController(CameraController controller) {
        this.cameraController = controller;
    }

    // //////////////////// filter /////////////////////////////////////////////////
    private GLCameraTextureHolder cameraTextureHolder;
    /**
     * Holds the bitmap uploaded by LoadBitmapTask; applyFilterOnImage reads its texture id and
     * size.
     */
    private GLImageTextureHolder imageTextureHolder;

    private FilterOasisCameraInputFilter cameraInputFilter;
    private FilterOasisScreenDisplayFilter screenDisplayFilter;
    private FilterOasisExposureFilter exposureFilter;

    private FilterOasisBlurFilter blurFilter;
    private FilterOasisLensBlurFilter lensBlurFilter;
    private FilterOasisOutFocusMaskFilter outFocusMaskFilter;
    private FilterOasisSharpenFilter sharpenFilter;
    private FilterOasisUnsharpFilter unsharpFilter;
    /**
     * Built from filterType in initFilters and replaced by tasks through setFilterGroup; drawFrame
     * draws nothing until it is non-null.
     */
    private FilterOasisGroup filterGroup;

    /**
     * Both group buffers are created in initFilters and set to null by releaseFrameBuffers, so
     * they exist only between those two calls.
     */
    private GroupFrameBuffer lensBlurFrameBuffer;
    private GroupFrameBuffer blurFrameBuffer;

    private FloatBuffer cubeBuffer;
    /**
     * Texture coordinates with no rotation, used for the camera input pass and the final screen
     * pass.
     */
    private FloatBuffer textureBuffer;
    /**
     * Coordinates from TextureRotationUtil for Rotation.NORMAL with the last flag set, used for
     * every intermediate pass between camera input and screen output.
     */
    private FloatBuffer rotatedTextureBuffer;

    /**
     * Size that the filter frame buffers currently have; 0 forces the next
     * reallocFiltersFrameBufferSize call to resize everything.
     */
    private int outputWidth = 0;
    private int outputHeight = 0;
    /**
     * -1 until the surface reports its size; surfaceSizeUpdated records that this has happened.
     */
    private int surfaceWidth = -1;
    private int surfaceHeight = -1;
    /**
     * -1 until updateCameraInputSize reads a non-zero size from the camera texture holder.
     */
    private int cameraInputWidth = -1;
    private int cameraInputHeight = -1;
    /**
     * drawFrame and reallocFiltersFrameBufferSize both need these two flags set before doing any
     * work.
     */
    private boolean cameraInputSizeUpdated = false;
    private boolean surfaceSizeUpdated = false;

    private Rect screenDisplayRect = new Rect(0, 0, 0, 0);
    /**
     * When true, drawFrame still clears the screen and updates the camera texture but skips all
     * filter passes and the screen draw.
     */
    private boolean inputPaused = false;
    /**
     * Guards initFiltersIfNeeded so the filters' init runs once per set of filter objects;
     * initFilters resets it when it builds new ones.
     */
    private boolean filtersInitialized = false;

    /**
     * Filled by the task classes through getEventQueue and drained at the very start of each
     * drawFrame, before the readiness checks, so its tasks run even while nothing can be drawn.
     */
    private final BlockingQueue<Runnable> eventQueue = new LinkedBlockingQueue<Runnable>();
    /**
     * Drained after each completed screen draw and swap.
     */
    private final BlockingQueue<Runnable> drawQueue = new LinkedBlockingQueue<Runnable>();

    /**
     * Handler on the main looper, handed to the task classes through getMainHandler.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Selects the filter group that initFilters builds; SwitchFilterTask changes it through
     * setFilterType.
     */
    private FilterType filterType = FilterType._FILTER_sushi_02;

    private boolean frontCamera = false;

    /**
     * Static, so it is shared by every renderer instance: -1 means no frame buffers are bound,
     * otherwise it is the id of the thread that built the filters. Volatile because other threads
     * read it.
     */
    static volatile long renderThreadId = -1;

    /**
     * Written from the UI thread in surfaceDestroyed and read on the render thread in drawFrame,
     * hence volatile.
     */
    private volatile boolean surfaceReady = false;

    // //////////////////// record /////////////////////////////////////////////////
    private static final LogObject videoLog = Const.VideoLOG;

    /**
     * The record fields below are only used through processRecordStatus and its helpers, which run
     * on the render thread.
     */
    private VideoCtrl videoCtrl;
    private EglCore eglCore;
    /**
     * Stays null on API levels below 18; set and released through the static accessors and
     * releaseWindowSurface.
     */
    private WindowSurface windowSurface;

    /**
     * Replaced in the PREPARE step with the video size; the 1x1 value is only a starting
     * placeholder.
     */
    private Rect captureRect = new Rect(0, 0, 1, 1);

    /**
     * Thumbnail size in pixels, computed in PREPARE.
     */
    private int captureWidth;
    private int captureHeight;

    /**
     * Video size rounded up to a multiple of 16, used both for encoderFrameBuffer and for the
     * encoder itself.
     */
    private int encoderWidth;
    private int encoderHeight;

    private FrameBufferUtil encoderFrameBuffer = new FrameBufferUtil();
    /**
     * Until updateVideoVertexBuffers replaces them in PREPARE, these two buffers hold zeros, since
     * direct buffers start zero-filled.
     */
    private FloatBuffer videoTextureBuffer = ByteBuffer.allocateDirect(CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    private FloatBuffer videoCubeBuffer = ByteBuffer.allocateDirect(CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

    private FrameBufferUtil captureFrameBuffer = new FrameBufferUtil();
    /**
     * Default model used until setVideoCtrl swaps in the controller's own model.
     */
    private VideoModel videoModel = new VideoModel();

    /**
     * Counted down once onSurfaceCreated finishes and in releaseAll; surfaceCreated replaces it
     * with a fresh latch each time a surface appears, so waiters block until the new surface is
     * ready.
     */
    private CountDownLatch surfaceLatch = new CountDownLatch(1);

    // //////////////////// accessors for render tasks /////////////////////////////////
    public static FilterType setFilterType(GLSurfaceRenderer renderer, FilterType filterType) {
        // Each setter returns the value it stores, so a task can assign and use it in one
        // expression.
        renderer.filterType = filterType;
        return filterType;
    }

    public static EglCore setEglCore(GLSurfaceRenderer renderer, EglCore eglCore) {
        renderer.eglCore = eglCore;
        return eglCore;
    }

    public static WindowSurface setWindowSurface(GLSurfaceRenderer renderer, WindowSurface windowSurface) {
        renderer.windowSurface = windowSurface;
        return windowSurface;
    }

    public static GLCameraTextureHolder getCameraTextureHolder(GLSurfaceRenderer renderer) {
        return renderer.cameraTextureHolder;
    }

    public static FilterOasisGroup setFilterGroup(GLSurfaceRenderer renderer, FilterOasisGroup filterGroup) {
        renderer.filterGroup = filterGroup;
        return filterGroup;
    }

    public static LogObject getFilterLog() {
        return filterLog;
    }

    public static boolean setInputPaused(GLSurfaceRenderer renderer, boolean inputPaused) {
        renderer.inputPaused = inputPaused;
        return inputPaused;
    }

    public static CountDownLatch getSurfaceLatch(GLSurfaceRenderer renderer) {
        return renderer.surfaceLatch;
    }

    public static CameraController getCameraController(GLSurfaceRenderer renderer) {
        return renderer.cameraController;
    }

    public static void runUpdateCameraInputSize(GLSurfaceRenderer renderer) {
        renderer.updateCameraInputSize();
    }

    public static GLImageTextureHolder getImageTextureHolder(GLSurfaceRenderer renderer) {
        return renderer.imageTextureHolder;
    }

    public static Bitmap runApplyFilterOnImage(GLSurfaceRenderer renderer) {
        return renderer.applyFilterOnImage();
    }

    public static Handler getMainHandler(GLSurfaceRenderer renderer) {
        return renderer.mainHandler;
    }

    public static FilterOasisGroup getFilterGroup(GLSurfaceRenderer renderer) {
        return renderer.filterGroup;
    }

    public static boolean isFrontCamera(GLSurfaceRenderer renderer) {
        return renderer.frontCamera;
    }

    public static boolean isCameraInputSizeUpdated(GLSurfaceRenderer renderer) {
        return renderer.cameraInputSizeUpdated;
    }

    public static void runInitFilters(GLSurfaceRenderer renderer) {
        renderer.initFilters();
    }

    public static void runReleaseFrameBuffers(GLSurfaceRenderer renderer) {
        renderer.releaseFrameBuffers();
    }

    public static BlockingQueue getEventQueue(GLSurfaceRenderer renderer) {
        return renderer.eventQueue;
    }

    public static EglCore getEglCore(GLSurfaceRenderer renderer) {
        return renderer.eglCore;
    }

    public static WindowSurface getWindowSurface(GLSurfaceRenderer renderer) {
        return renderer.windowSurface;
    }

    public static void runReleaseAll(GLSurfaceRenderer renderer) {
        renderer.releaseAll();
    }

    public static void runReleaseWindowSurface(GLSurfaceRenderer renderer) {
        renderer.releaseWindowSurface();
    }

    /** Steps a cancelled recording's CANCEL state as the view pauses, since no frame will. */
    public static void stopCancelledRecordingOf(GLSurfaceRenderer r) {
        // CANCEL ignores the texture id, so 0 is passed; in that state processRecordStatus stops
        // recording and then falls through to set IDLE.
        if (r.videoModel != null && r.videoModel.getRecordStatus() == RecordStatus.CANCEL) {
            r.processRecordStatus(0, System.currentTimeMillis());
        }
    }

    /**
     * Short aliases that only forward to the run and get accessors above.
     */
    public static CameraController getController(GLSurfaceRenderer r) { return getCameraController(r); }
    public static void updateCameraInputSizeOf(GLSurfaceRenderer r) { runUpdateCameraInputSize(r); }
    public static Bitmap applyFilterOnImageOf(GLSurfaceRenderer r) { return runApplyFilterOnImage(r); }
    public static void releaseAllOf(GLSurfaceRenderer r) { runReleaseAll(r); }
    public static void releaseWindowSurfaceOf(GLSurfaceRenderer r) { runReleaseWindowSurface(r); }

    /**
     * Both constructors end in initGlView, so the renderer and buffers exist before the view is
     * attached.
     */
    public GLSurfaceRenderer(Context context) {
        super(context);
        initGlView();
    }

    public GLSurfaceRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGlView();
    }

    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    /**
     * Asks for a GLES 2 context with an RGBA8888 config, a 16-bit depth buffer and no stencil, and
     * renders only on demand, so each frame must be started by requestRender. It also fills the
     * three fixed vertex and texture buffers, in native byte order as GL expects.
     */
    private void initGlView() {
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.RGBA_8888);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        requestRender();

        // The texture holders are made here, on the UI thread; cameraTextureHolder gets its GL
        // state later in onSurfaceCreated.
        cameraTextureHolder = new GLCameraTextureHolder();
        imageTextureHolder = new GLImageTextureHolder();

        cubeBuffer = ByteBuffer.allocateDirect(CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        cubeBuffer.put(CUBE).position(0);

        textureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureBuffer.put(TextureRotationUtil.TEXTURE_NO_ROTATION).position(0);

        float[] rotatedTexture = TextureRotationUtil.getRotation(Rotation.NORMAL, false, true);
        rotatedTextureBuffer = ByteBuffer.allocateDirect(rotatedTexture.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        rotatedTextureBuffer.put(rotatedTexture).position(0);
    }

    /**
     * Runs on the render thread once a GL context exists; setup order matters: GL state, texture
     * limit, filter objects, then the camera texture, with the latch released last so waiters only
     * continue after everything is in place.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        filterLog.debug("=== onSurfaceCreated " + Thread.currentThread().getName());

        // Tells the controller a surface exists, so camera work waiting on it can go ahead.
        if (cameraController != null) {
            cameraController.setSurfaceReady(true);
        }

        setupGlState();
        // Records GL_MAX_TEXTURE_SIZE for this device in DeviceInfoPreference, so the limit can be
        // read outside the GL context.
        queryMaxTextureSize();

        initFiltersIfNeeded();
        // initFilters does nothing if this thread already built the filters, so calling it here
        // and again from onSurfaceChanged does no double work.
        initFilters();

        surfaceReady = true;
        // Passes the renderer to the texture holder so it can attach the camera texture.
        cameraTextureHolder.init(GLSurfaceRenderer.this);
        surfaceLatch.countDown();
    }

    /**
     * Called when the camera produces a frame. On API level 18 and above a FrameAvailableTask goes
     * to the GL thread's queue; below that, a draw is simply requested.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (needToDisplaySurface()) {
            queueEvent(new FrameAvailableTask(this));
        } else {
            requestRender();
        }
    }

    /**
     * Records the new size and makes sure filters exist before reallocating buffers; if
     * onSurfaceCreated has not yet marked the surface ready, its steps are run here instead.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        filterLog.debug("=== onSurfaceChanged " + Thread.currentThread().getName());

        setSurfaceSize(width, height);

        initFiltersIfNeeded();
        initFilters();
        // Buffers are only sized once the camera input size is known too; whichever size arrives
        // last triggers the allocation, the other via updateCameraInputSize.
        reallocFiltersFrameBufferSize(null);

        if (!surfaceReady) {
            onSurfaceCreated(null, null);
        }
    }

    /**
     * Sets the size, makes the screen rectangle cover the whole surface and marks the surface size
     * as known.
     */
    private void setSurfaceSize(int surfaceWidth, int surfaceHeight) {
        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;
        this.screenDisplayRect.set(0, 0, this.surfaceWidth, this.surfaceHeight);
        this.surfaceSizeUpdated = true;
    }

    /**
     * Camera events are turned into tasks, so their GL work happens on the render thread and a
     * frame follows.
     */
    public void onCameraOpenSucceed(final HardwareCameraParameters hardwareCameraParameters) {
        queueRenderTask(new CameraOpenTask(this, hardwareCameraParameters));
    }

    public void onCameraClosing() {
        queueRenderTask(new CameraClosingLogTask(this));
    }

    /**
     * Builds a new set of filter objects and frame buffers, but only when the calling thread is
     * not the one recorded in renderThreadId. It resets the paused and initialized flags and the
     * output size to 0 so the next realloc resizes everything, then records this thread as the
     * owner.
     */
    private void initFilters() {

        if (renderThreadId != Thread.currentThread().getId()) {

            inputPaused = false;
            filtersInitialized = false;

            outputWidth = 0;
            outputHeight = 0;

            // Old frame buffers are destroyed before the new group buffers are made;
            // releaseFrameBuffers is a no-op when renderThreadId is already -1.
            releaseFrameBuffers();

            cameraInputFilter = new FilterOasisCameraInputFilter();
            screenDisplayFilter = new FilterOasisScreenDisplayFilter();
            exposureFilter = new FilterOasisExposureFilter();

            sharpenFilter = new FilterOasisSharpenFilter();
            // Unsharp filter built with fixed parameters 1.2 and 0.7.
            unsharpFilter = new FilterOasisUnsharpFilter(1.2f, 0.7f);

            // The filter group follows the current filterType and camera facing, so both must be
            // set before this runs.
            filterGroup = FoodFilters.createFilterForType(FoodApplication.getContext(), filterType, frontCamera);

            // The blur group gets two frame buffers and the lens blur group gets one; drawFrame
            // reads index 0 of each as the blurred background.
            blurFrameBuffer = new GroupFrameBuffer(2);
            lensBlurFrameBuffer = new GroupFrameBuffer(1);

            blurFilter = new FilterOasisBlurFilter();
            blurFilter.setGroupFrameBuffer(blurFrameBuffer);

            lensBlurFilter = new FilterOasisLensBlurFilter();
            lensBlurFilter.setGroupFrameBuffer(lensBlurFrameBuffer);

            outFocusMaskFilter = new FilterOasisOutFocusMaskFilter(BlurType.CIRCLE);

            // bind frame buffer to current thread
            renderThreadId = Thread.currentThread().getId();
            filterLog.info("(+) bindFrameBuffer " + renderThreadId);
        }
    }

    /**
     * Destroys the default group buffers and both blur groups, then sets renderThreadId to -1 so
     * the next initFilters on any thread rebuilds. It does nothing if no thread owns buffers.
     */
    private void releaseFrameBuffers() {

        if (renderThreadId != -1) {

            filterLog.debug("(-) releaseFrameBuffer");
            GroupFrameBuffer.getDefaultGroupFrameBuffer().destroyFrameBuffers();

            if (blurFrameBuffer != null) {
                blurFrameBuffer.destroyFrameBuffers();
                blurFrameBuffer = null;
            }

            if (lensBlurFrameBuffer != null) {
                lensBlurFrameBuffer.destroyFrameBuffers();
                lensBlurFrameBuffer = null;
            }

            renderThreadId = -1;
        }
    }

    /**
     * Turns off scissor, stencil, depth and culling, since every pass draws a flat full-screen
     * quad. Clears to opaque black.
     */
    private void setupGlState() {
        GLES20.glDisable(GL10.GL_SCISSOR_TEST);
        GLES20.glDisable(GL10.GL_STENCIL_TEST);
        GLES20.glDisable(GL10.GL_DEPTH_TEST);
        GLES20.glDepthMask(false);
        GLES20.glDisable(GL10.GL_CULL_FACE);

        GLES20.glEnable(GL10.GL_DITHER);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
    }

    private void queryMaxTextureSize() {
        int[] maxSize = new int[1];
        GLES20.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        DeviceInfoPreference.instance().setMaxTextureSize(maxSize[0]);
    }

    /**
     * Sets the size of every filter frame buffer. With a given size, that size is used at a scale
     * of 1. With null, the camera input is scaled down to the surface width. Nothing happens until
     * both the surface and camera sizes are known, and buffers are only resized when the result
     * differs from the current output size.
     */
    public void reallocFiltersFrameBufferSize(Size size) {

        float scaleFactor = 1.0f;

        if (this.surfaceSizeUpdated && this.cameraInputSizeUpdated) {

            try {
                int sizeWidth;
                int sizeHeight;

                // An explicit size sets the blur preview scale to 1 and keeps scaleFactor at 1, so
                // the output matches the given size exactly.
                if (size != null) {

                    sizeWidth = size.width;
                    sizeHeight = size.height;

                    FilterOasisParam.setBlurPreviewScaleFactor(1.0f);

                } else {

                    sizeWidth = cameraInputWidth;
                    sizeHeight = cameraInputHeight;

                    // Example: camera input 1280x720 on a 720-wide surface gives 1280/720 = 1.778,
                    // which is also passed to the blur preview scale.
                    scaleFactor = ((float) sizeWidth / (float) surfaceWidth);

                    FilterOasisParam.setBlurPreviewScaleFactor(scaleFactor);

                    // A camera narrower than the surface (640 on 1080 gives 0.593) keeps its own
                    // size: the blur preview scale keeps 0.593, but the output is not enlarged.
                    if (scaleFactor < 1.0f)
                        scaleFactor = 1.0f;
                }

                FilterOasisParam.setPreviewSaleFactor(scaleFactor <= 1.0f ? 1.0f : scaleFactor);

                // With the 1.778 example, the output becomes 720x405, matching the surface width.
                int scaledWidth = Math.round(sizeWidth / scaleFactor);
                int scaledHeight = Math.round(sizeHeight / scaleFactor);

                if (outputWidth != scaledWidth || outputHeight != scaledHeight) {

                    outputWidth = scaledWidth;
                    outputHeight = scaledHeight;

                    // filter's frame buffer size realloc
                    GroupFrameBuffer.getDefaultGroupFrameBuffer().onOutputSizeChanged(outputWidth, outputHeight);
                    // The blur buffers and filters use half the output size, so 720x405 becomes
                    // 360x203, since Math.round(202.5f) gives 203.
                    blurFrameBuffer.onOutputSizeChanged(Math.round(outputWidth / 2f), Math.round(outputHeight / 2f));
                    lensBlurFrameBuffer.onOutputSizeChanged(Math.round(outputWidth / 2f), Math.round(outputHeight / 2f));

                    blurFilter.onOutputSizeChanged(Math.round(outputWidth / 2f), Math.round(outputHeight / 2f));
                    lensBlurFilter.onOutputSizeChanged(Math.round(outputWidth / 2f), Math.round(outputHeight / 2f));

                    cameraInputFilter.onOutputSizeChanged(outputWidth, outputHeight);

                    filterGroup.onOutputSizeChanged(outputWidth, outputHeight);

                    outFocusMaskFilter.onOutputSizeChanged(outputWidth, outputHeight);

                    exposureFilter.onOutputSizeChanged(outputWidth, outputHeight);

                    sharpenFilter.onOutputSizeChanged(outputWidth, outputHeight);

                    unsharpFilter.onOutputSizeChanged(outputWidth, outputHeight);
                }
            } catch (RuntimeException e) {
                // A runtime error from any resize is printed and swallowed; output sizes assigned
                // before the failure stay as they are.
                e.printStackTrace();
            }
        }
    }

    /**
     * queueEvent hands the task to the GL thread, and requestRender makes a frame follow it, since
     * in RENDERMODE_WHEN_DIRTY nothing draws unless asked.
     */
    private void queueRenderTask(final Runnable task) {
        queueEvent(task);
        requestRender();
    }

    /**
     * Runs each filter's init once after initFilters has built the objects; the flag stops the GL
     * programs from being set up again on every frame.
     */
    private void initFiltersIfNeeded() {
        if (!filtersInitialized) {
            cameraInputFilter.init();
            screenDisplayFilter.init();
            exposureFilter.init();
            sharpenFilter.init();
            unsharpFilter.init();
            blurFilter.init();
            lensBlurFilter.init();
            outFocusMaskFilter.init();
            filterGroup.init();
            filtersInitialized = true;
        }
    }

    /**
     * The render-thread entry point for every frame: filters are made ready first, then the queued
     * tasks run and the frame is drawn.
     */
    @Override
    public void onDrawFrame(GL10 glUnused) {
        initFiltersIfNeeded();
        drawFrame(glUnused);
    }

    private void drawFrame(GL10 glUnused) {

        // Tasks such as a camera open or a filter switch run before drawing, so their changes
        // apply to this frame.
        while (!this.eventQueue.isEmpty()) {
            this.eventQueue.poll().run();
        }

        // renderThreadId is -1 after releaseFrameBuffers; drawing then would use destroyed frame
        // buffers.
        if (surfaceReady && renderThreadId != -1) {

            if (cameraInputSizeUpdated && surfaceSizeUpdated && this.filterGroup != null) {

                int textureId;

                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                // The camera texture is updated even while input is paused, but the paused branch
                // draws nothing after it.
                this.cameraTextureHolder.updateCameraTexture();

                if (!inputPaused) {

                    // The camera texture's own transform matrix goes to the input filter, which
                    // writes an ordinary 2D texture that the later passes read.
                    this.cameraInputFilter.setTextureTransformMatrix(this.cameraTextureHolder.getCameraTextureTransform());

                    // Each pass returns the texture id of its output, and that id becomes the next
                    // pass's input; this chaining continues through the screen draw.
                    textureId = this.cameraInputFilter.onDraw(
                            this.cameraTextureHolder.getCameraTexture(),
                            this.cubeBuffer, this.textureBuffer);

                    // Exposure 0 skips the pass entirely instead of drawing an identity pass.
                    if (FilterOasisParam.exposure != 0) {

                        this.exposureFilter.setExposure(FilterOasisParam.exposure);

                        textureId = this.exposureFilter.onDraw(textureId, this.cubeBuffer, rotatedTextureBuffer);
                    }

                    // Sharpening applies only to filters with a non-zero unsharpen value and never
                    // on the front camera.
                    if (this.filterType.unsharpenValue != 0 && !frontCamera) {

                        // Strength grows with output width against the device criteria width.
                        // Example: if that quotient is 1, a filter value of 2 at full intensity
                        // gives 1 * 2 * 0.45 * 1 = 0.9. The result is kept in DebugModel.
                        DebugModel.sharpen = outputWidth / FilterOasisParam.DEVICE_CRITERIA_WIDTH * this.filterType.unsharpenValue
                                * 0.45f * FilterOasisParam.filterIntensity;

                        textureId = this.sharpenFilter.draw(textureId, this.cubeBuffer, rotatedTextureBuffer, DebugModel.sharpen);
                    }

                    // Blur runs in three tiers by device level: level 4 uses lens blur at full
                    // output size, levels 2 and 3 use lens blur at half size, and every other
                    // level uses the plain blur filter at full size.
                    if (!FilterOasisParam.blurParam.type.isOff()) {

                        if (DeviceInfoPreference.instance().getDeviceLevel() == 4) {

                            // Buffers are resized on every frame here, so the preview blur always
                            // matches the current output size even after applyFilterOnImage
                            // changed them.
                            updateBlurParams(outputWidth, outputHeight);

                            this.lensBlurFrameBuffer.onOutputSizeChanged(Math.round(outputWidth / 1f), Math.round(outputHeight / 1f));
                            this.lensBlurFilter.onOutputSizeChanged(Math.round(outputWidth / 1f), Math.round(outputHeight / 1f));
                            this.outFocusMaskFilter.onOutputSizeChanged(outputWidth, outputHeight);

                            // The blurred frame lands in lensBlurFrameBuffer; its index 0 becomes
                            // the background that the mask filter mixes with the sharp image.
                            this.lensBlurFilter.onDraw(textureId, cubeBuffer, rotatedTextureBuffer);
                            this.outFocusMaskFilter.setBackgroundTextureId(lensBlurFrameBuffer.getFilterFrameBufferByFilterIndex(0));

                            textureId = this.outFocusMaskFilter.onDraw(textureId, cubeBuffer, rotatedTextureBuffer);

                        } else if (DeviceInfoPreference.instance().getDeviceLevel() == 2
                                || DeviceInfoPreference.instance().getDeviceLevel() == 3) {

                            // Blur parameters are computed for the half-size buffers so the radius
                            // fits their pixel scale; integer halving of 405 gives 202.
                            updateBlurParams(outputWidth / 2, outputHeight / 2);

                            this.lensBlurFrameBuffer.onOutputSizeChanged(Math.round(outputWidth / 2f), Math.round(outputHeight / 2f));
                            this.lensBlurFilter.onOutputSizeChanged(Math.round(outputWidth / 2f), Math.round(outputHeight / 2f));
                            this.outFocusMaskFilter.onOutputSizeChanged(outputWidth, outputHeight);

                            this.lensBlurFilter.onDraw(textureId, cubeBuffer, rotatedTextureBuffer);
                            this.outFocusMaskFilter.setBackgroundTextureId(lensBlurFrameBuffer.getFilterFrameBufferByFilterIndex(0));

                            textureId = this.outFocusMaskFilter.onDraw(textureId, cubeBuffer, rotatedTextureBuffer);

                        } else {

                            updateBlurParams(outputWidth / 1, outputHeight / 1);

                            this.blurFrameBuffer.onOutputSizeChanged(outputWidth / 1, outputHeight / 1);
                            this.blurFilter.onOutputSizeChanged(outputWidth / 1, outputHeight / 1);
                            this.outFocusMaskFilter.onOutputSizeChanged(outputWidth, outputHeight);

                            // Plain blur writes into blurFrameBuffer, and index 0 of that buffer
                            // becomes the mask filter's background.
                            this.blurFilter.onDraw(textureId, cubeBuffer, rotatedTextureBuffer);
                            this.outFocusMaskFilter.setBackgroundTextureId(blurFrameBuffer.getFilterFrameBufferByFilterIndex(0));

                            textureId = this.outFocusMaskFilter.onDraw(textureId, cubeBuffer, rotatedTextureBuffer);

                        }
                    }

                    // Only the LUT filter group takes the global intensity; other groups draw at
                    // their own strength.
                    if (this.filterGroup instanceof FilterOasisLUTRaw) {
                        FilterOasisLUTRaw lutGroup = (FilterOasisLUTRaw) this.filterGroup;
                        lutGroup.setIntensity(FilterOasisParam.filterIntensity);
                    }

                    textureId = this.filterGroup.onDraw(textureId, cubeBuffer, rotatedTextureBuffer);

                    // Recording runs on the filtered texture before the screen draw, so the video
                    // holds the same image as the preview.
                    processRecordStatus(textureId, System.currentTimeMillis());

                    // render on screen
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    // The screen pass uses the unrotated coordinates and fills the rectangle set
                    // in setSurfaceSize.
                    this.screenDisplayFilter.setScreenDisplayRect(this.screenDisplayRect);
                    this.screenDisplayFilter.onDraw(textureId, this.cubeBuffer, this.textureBuffer);

                    // On API level 18 and above, once a WindowSurface exists, the frame is shown
                    // by swapping that surface here.
                    if (needToDisplaySurface() && this.windowSurface != null) {
                        this.windowSurface.swapBuffers();
                    }

                    // Tasks queued here run only after a frame has been fully drawn and shown.
                    while (!this.drawQueue.isEmpty()) {
                        this.drawQueue.poll().run();
                    }
                }

            } else {
                // Logged for any missing requirement, including a null filter group or an unknown
                // surface size, not only the camera size.
                filterLog.debug("onDrawFrame: cameraInputSizeUpdated is false");
            }

        } else {
            filterLog.debug("onDrawFrame: surfaceReady is false");
        }
    }

    /**
     * Sets blur strength and the focus region on the mask filter for a given size; both drawFrame
     * and applyFilterOnImage call it with the size their blur pass runs at.
     */
    private void updateBlurParams(int outputWidth, int outputHeight) {

        float preferencePower = FilterOasisParam.blurParam.power;

        // AUTO lowers the stored power by 0.2; the result is held only in this local.
        if (FilterOasisParam.blurParam.type == BlurType.AUTO) {
            preferencePower -= 0.2f;
        }

        // 블러 백분위 비율, 단말별 비율 계산
        if (DeviceInfoPreference.instance().getDeviceLevel() == 1) {

            // Level 1 radius grows with the smaller side. Example: 1080x1920 gives 0.8 *
            // max(1080/216, 1) = 0.8 * 5 = 4.0, while 180x320 is floored to 0.8.
            float blurPower = 0.8f * Math.max(Math.min(outputWidth, outputHeight) / 216f, 1f);

            // On the one device model DeviceInfo checks for here, the radius is cut to 80% and
            // capped at 3.3.
            if (DeviceInfo.isGalaxyNexus()) {
                blurPower = Math.min(blurPower * 0.8f, 3.3f);
            }

            this.blurFilter.setBlurRadiusInPixels(blurPower);

            DebugModel.blurPower = blurPower;

        } else {

            // calculate center circle blur radius(pixel)
            float power = Math.max(outputWidth / FilterOasisParam.DEVICE_CRITERIA_WIDTH * 4.f, 0.9f);

            // Other levels set a lens blur power scaled from width against the criteria width.
            // Example: a quotient of 0.5 gives 2.0, and anything below 0.225 yields the floor 0.9.
            lensBlurFilter.setBlurPower(power);

            DebugModel.blurPower = power;
        }

        // The mask filter receives the blur type before its focus region, so the region update
        // matches the current shape.
        this.outFocusMaskFilter.updateOutFocusType(FilterOasisParam.blurParam.type);

        // Width over height, e.g. 720/405 = 1.778, so the focus shape stays true on a non-square
        // frame.
        float pointScaleRatio = (float) outputWidth / (float) outputHeight;

        if (FilterOasisParam.blurParam.type.isCircle()) {
            // For circles, the ellipse ratio further stretches the aspect correction before the
            // center, radius and edge size are sent.
            float pointScaleRatioCalc = pointScaleRatio * FilterOasisParam.blurParam.circleEllipseRatio;
            this.outFocusMaskFilter.updateFocusRegionForCircle(
                    FilterOasisParam.blurParam.circleCenter,
                    FilterOasisParam.blurParam.circleRadius,
                    FilterOasisParam.blurParam.circleExcludeBlurSize,
                    pointScaleRatioCalc);

        } else if (FilterOasisParam.blurParam.type.isLinear()) {
            // Linear focus uses its center and top edge with the plain aspect ratio; types that
            // are neither circle nor linear leave the region unchanged.
            this.outFocusMaskFilter.updateFocusRegionForLinear(
                    FilterOasisParam.blurParam.linearCenter,
                    FilterOasisParam.blurParam.linearTop,
                    pointScaleRatio);
        }
    }

    // //////////////////// Load Bitmap /////////////////////////////////////////////////
    public void asyncLoadBitmap(Bitmap bitmap) {
        // The upload happens in a task on the render thread, where the GL context is current.
        queueRenderTask(new LoadBitmapTask(this, bitmap));
    }

    // //////////////////// Save Bitmap public Interface /////////////////////////////////
    public void getFilteredBitmap(final GLSurfaceRenderer.OnAppliedFilter callback) {
        // Filters the bitmap already loaded into imageTextureHolder and reports the result to the
        // callback.
        queueRenderTask(new ApplyFilterTask(this, callback));
    }

    public void applyFilter(Bitmap bitmap, GLSurfaceRenderer.OnAppliedFilter callback) {

        // A null bitmap is dropped silently and the callback is never called.
        if (bitmap != null) {
            queueRenderTask(new ApplyFilterToBitmapTask(this, bitmap, callback));
        }
    }

    /**
     * Draws the loaded image through the filters into the default frame buffer and reads it back.
     */
    private Bitmap applyFilterOnImage() {

        // A fresh image input filter is built and destroyed on each call, so it never keeps GL
        // state between saves.
        FilterOasisImageInputFilter imageInputFilter = new FilterOasisImageInputFilter();
        imageInputFilter.init();

        int width = this.imageTextureHolder.getWidth();
        int height = this.imageTextureHolder.getHeight();

        filterLog.debug(String.format("applyFilterOnImage : (%s, %dx%d)", this.filterType, width, height));

        // The default buffer's current size is saved so the preview chain can be restored after
        // drawing at the image size.
        final GroupFrameBuffer frameBufferManager = GroupFrameBuffer.getDefaultGroupFrameBuffer();
        final int previousWidth = frameBufferManager.getFrameBufferWidth();
        final int previousHeight = frameBufferManager.getFrameBufferHeight();

        // Every buffer and filter is resized to the full image size, so the saved bitmap is
        // filtered at full resolution rather than at preview size.
        frameBufferManager.onOutputSizeChanged(width, height);
        blurFrameBuffer.onOutputSizeChanged(width, height);

        imageInputFilter.onOutputSizeChanged(width, height);
        filterGroup.onOutputSizeChanged(width, height);
        exposureFilter.onOutputSizeChanged(width, height);
        sharpenFilter.onOutputSizeChanged(width, height);
        screenDisplayFilter.onOutputSizeChanged(width, height);

        // The image texture is read with the rotated coordinates, unlike the camera pass, which
        // uses the unrotated ones.
        int textureId = imageInputFilter.onDraw(
                this.imageTextureHolder.getTextureId(),
                this.cubeBuffer, this.rotatedTextureBuffer);

        if (FilterOasisParam.exposure != 0) {

            this.exposureFilter.setExposure(FilterOasisParam.exposure);

            textureId = this.exposureFilter.onDraw(textureId, this.cubeBuffer, rotatedTextureBuffer);
        }

        // Same rule as the preview sharpen, but scaled by the image width, so a wider photo gets a
        // stronger value.
        if (this.filterType.unsharpenValue != 0 && !frontCamera) {

            // The parentheses make the width ratio evaluate first, then multiply by the filter
            // value, 0.45 and the intensity.
            float unSharpenForSave = (width / FilterOasisParam.DEVICE_CRITERIA_WIDTH) * this.filterType.unsharpenValue * 0.45f
                    * FilterOasisParam.filterIntensity;

            filterLog.info("unSharpenForSave:" + unSharpenForSave);

            DebugModel.unSharpenForSave = unSharpenForSave;

            // Blur, unsharp and sharpen are sized to the image before the draw, since
            // sharpenFilter may use them at this size.
            blurFilter.onOutputSizeChanged(width, height);
            unsharpFilter.onOutputSizeChanged(width, height);
            sharpenFilter.onOutputSizeChanged(width, height);
            textureId = this.sharpenFilter.draw(textureId, this.cubeBuffer, rotatedTextureBuffer, unSharpenForSave);
        }

        // image apply blur power for save
        if (!FilterOasisParam.blurParam.type.isOff()) {

            // Same three device tiers as drawFrame, but sized from the image: level 4 full size,
            // levels 2 and 3 half size, others full-size plain blur.
            if (DeviceInfoPreference.instance().getDeviceLevel() == 4) {

                updateBlurParams(width, height);

                lensBlurFrameBuffer.onOutputSizeChanged(width, height);

                lensBlurFilter.onOutputSizeChanged(width, height);
                outFocusMaskFilter.onOutputSizeChanged(width, height);

                lensBlurFilter.onDraw(textureId, cubeBuffer, rotatedTextureBuffer);
                outFocusMaskFilter.setBackgroundTextureId(lensBlurFrameBuffer.getFilterFrameBufferByFilterIndex(0));

                textureId = outFocusMaskFilter.onDraw(textureId, cubeBuffer, rotatedTextureBuffer);

            } else if (DeviceInfoPreference.instance().getDeviceLevel() == 2
                    || DeviceInfoPreference.instance().getDeviceLevel() == 3) {

                // Integer halving here, so a 4001-pixel side becomes 2000.
                updateBlurParams(width / 2, height / 2);

                lensBlurFrameBuffer.onOutputSizeChanged(width / 2, height / 2);
                lensBlurFilter.onOutputSizeChanged(width / 2, height / 2);
                outFocusMaskFilter.onOutputSizeChanged(width, height);

                lensBlurFilter.onDraw(textureId, cubeBuffer, rotatedTextureBuffer);
                outFocusMaskFilter.setBackgroundTextureId(lensBlurFrameBuffer.getFilterFrameBufferByFilterIndex(0));

                textureId = outFocusMaskFilter.onDraw(textureId, cubeBuffer, rotatedTextureBuffer);

            } else {

                updateBlurParams(width / 1, height / 1);

                blurFrameBuffer.onOutputSizeChanged(width / 1, height / 1);
                blurFilter.onOutputSizeChanged(width / 1, height / 1);
                outFocusMaskFilter.onOutputSizeChanged(width, height);

                blurFilter.onDraw(textureId, cubeBuffer, rotatedTextureBuffer);
                outFocusMaskFilter.setBackgroundTextureId(blurFrameBuffer.getFilterFrameBufferByFilterIndex(0));

                textureId = outFocusMaskFilter.onDraw(textureId, cubeBuffer, rotatedTextureBuffer);
            }
        }

        // The same intensity rule as the preview applies, so the saved image matches what was
        // shown.
        if (this.filterGroup instanceof FilterOasisLUTRaw) {
            FilterOasisLUTRaw lutGroup = (FilterOasisLUTRaw) this.filterGroup;
            lutGroup.setIntensity(FilterOasisParam.filterIntensity);
        }

        // This texture holds the final filtered image.
        textureId = this.filterGroup.onDraw(textureId, this.cubeBuffer, rotatedTextureBuffer);

        // The default frame buffer is bound so the final pass draws off-screen into a buffer of
        // image size, and readBitmap reads that buffer, not the screen.
        frameBufferManager.bind();
        this.screenDisplayFilter.setScreenDisplayRect(new Rect(0, 0, width, height));
        this.screenDisplayFilter.onDraw(textureId, this.cubeBuffer, this.textureBuffer);

        // Read without a vertical flip; the buffer is unbound only after the pixels are copied
        // out.
        Bitmap readBitmap = readBitmap(width, height, false);
        frameBufferManager.unbind();

        // recover frame buffer size
        frameBufferManager.onOutputSizeChanged(previousWidth, previousHeight);
        // All sizes go back to the saved default size; the next drawFrame resizes the blur buffers
        // again for its own tier.
        imageInputFilter.onOutputSizeChanged(previousWidth, previousHeight);
        filterGroup.onOutputSizeChanged(previousWidth, previousHeight);
        exposureFilter.onOutputSizeChanged(previousWidth, previousHeight);
        sharpenFilter.onOutputSizeChanged(previousWidth, previousHeight);
        unsharpFilter.onOutputSizeChanged(previousWidth, previousHeight);
        screenDisplayFilter.onOutputSizeChanged(previousWidth, previousHeight);
        blurFrameBuffer.onOutputSizeChanged(previousWidth, previousHeight);
        lensBlurFrameBuffer.onOutputSizeChanged(previousWidth, previousHeight);
        blurFilter.onOutputSizeChanged(previousWidth, previousHeight);
        lensBlurFilter.onOutputSizeChanged(previousWidth, previousHeight);
        outFocusMaskFilter.onOutputSizeChanged(previousWidth, previousHeight);

        // Only the temporary input filter is destroyed; the shared filters stay in use for the
        // preview.
        imageInputFilter.destroy();

        return readBitmap;
    }

    /**
     * Reads the camera input size from the texture holder. A zero side is logged and leaves the
     * flag untouched, so drawing stays off. A valid size sets the flag and reallocates buffers at
     * once.
     */
    private void updateCameraInputSize() {

        this.cameraInputWidth = this.cameraTextureHolder.getCameraInputWidth();
        this.cameraInputHeight = this.cameraTextureHolder.getCameraInputHeight();

        if (this.cameraInputWidth == 0 || this.cameraInputHeight == 0) {
            filterLog.error("updateCameraInputSize: cameraInputSizeWidth is zero");
        } else {
            this.cameraInputSizeUpdated = true;
            reallocFiltersFrameBufferSize(null);
        }
    }

    /**
     * The filter switch runs as a render-thread task, because building and starting the new filter
     * group needs the GL context.
     */
    public void setFilter(Context context, final FilterType type) {
        queueRenderTask(new SwitchFilterTask(this, type, context));
    }

    /**
     * Reads width x height pixels from the bound frame buffer into a new ARGB_8888 bitmap; bytes
     * are copied as read, with no channel reordering.
     */
    private Bitmap readBitmap(int width, int height, boolean flipVertically) {
        Bitmap out;
        // The flip moves row i to row height - i - 1; with height 4, row 0 becomes row 3 and row 3
        // becomes row 0.
        if (flipVertically) {
            IntBuffer intBuffer = IntBuffer.allocate(width * height);
            IntBuffer flippedBuffer = IntBuffer.allocate(width * height);
            // glReadPixels starts at the bottom-left corner, so rows come in bottom-to-top order.
            GLES20.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, intBuffer);

            // flip rows vertically
            for (int i = 0; i < height; i++) {
                for (int k = 0; k < width; k++) {
                    // Absolute put and get by index leave both buffer positions at 0, which
                    // copyPixelsFromBuffer then reads from.
                    flippedBuffer.put((height - i - 1) * width + k, intBuffer.get(i * width + k));
                }
            }

            out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            out.copyPixelsFromBuffer(flippedBuffer);
        } else {
            IntBuffer intBuffer = IntBuffer.allocate(width * height);
            // Without a flip, the pixels go into the bitmap exactly as GL returned them.
            GLES20.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, intBuffer);
            out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            out.copyPixelsFromBuffer(intBuffer);
        }

        return out;
    }

    /**
     * Only queueEvent is used, with no render request, so the pause takes effect when the GL
     * thread next runs its events.
     */
    public void pausePreview() {
        filterLog.debug("=== pausePreview");
        queueEvent(new PauseInputTask(this));
    }

    public void resumePreview() {
        filterLog.debug("=== resumePreview");
        queueEvent(new ResumeInputTask(this));
    }

    /**
     * super.onResume restarts the render thread before the resume task is queued and a frame
     * requested.
     */
    @Override
    public void onResume() {
        filterLog.debug("=== onResume");
        super.onResume();
        queueRenderTask(new ResumeTask(this));
    }

    /**
     * The pause task is queued before super.onPause pauses the render thread.
     */
    @Override
    public void onPause() {
        filterLog.debug("=== onPause");
        queueRenderTask(new PauseTask(this));
        super.onPause();
    }

    // //////////////////// record /////////////////////////////////////////////////
    public void setVideoCtrl(VideoCtrl videoCtrl) {
        // Recording state now comes from the controller's model, replacing the default one made
        // with the field.
        this.videoCtrl = videoCtrl;
        this.videoModel = videoCtrl.getVideoModel();
    }

    /**
     * Advances the recording state machine once per drawn frame. START picks the video size;
     * PREPARE allocates buffers and starts the encoder once the controller is ready; READY moves
     * to RECODING and captures the thumbnail; RECODING encodes; PAUSE_REQUEST, SAVE and CANCEL
     * stop the clip. Any state without a case, such as IDLE, does nothing.
     */
    private void processRecordStatus(int textureId, long currentTimeMillis) {

        RecordStatus status = videoModel.getRecordStatus();

        if (status.isLogging()) {
            videoLog.debug("RecordStatus: " + status);
        }

        switch (status) {

            case START:
                // The video size is fixed when recording starts, from the aspect ratio, device
                // level and orientation.
                videoModel.setVideoSize(getVideoOutputSize());
                videoCtrl.setStatus(RecordStatus.PREPARE);
                break;

            case PREPARE:

                // PREPARE repeats on later frames until the controller reports ready; nothing is
                // allocated before then.
                if (!videoCtrl.isReady()) {
                    videoLog.debug("waiting for audio ready");
                    break;
                }

                // A cancel set while waiting keeps the state at PREPARE and allocates nothing.
                if (videoCtrl.getVideoModel().isCancel()) {
                    videoLog.debug("video cancel by background");
                    break;
                }

                captureRect = new Rect(0, 0, videoModel.getVideoSize().width, videoModel.getVideoSize().height);
                // Rounds up to a multiple of 16. Example: 480x270 gives 480 and (270 + 15) / 16 *
                // 16 = 272.
                encoderWidth = ((captureRect.width() + 16 - 1) / 16) * 16;
                encoderHeight = ((captureRect.height() + 16 - 1) / 16) * 16;

                encoderFrameBuffer.createFrameBuffer(encoderWidth, encoderHeight, 0, false);

                // Thumbnail height is 4/3 of the width: if dipsToPixels returns 90, the buffer is
                // 90x120.
                captureWidth = GraphicUtils.dipsToPixels(45.0f);
                captureHeight = (captureWidth * 4) / 3;

                captureFrameBuffer.createFrameBuffer(captureWidth, captureHeight, 0, false);

                // The crop and rotation buffers are built from the camera input size before
                // encoding starts, since encodeVideoFrame draws with them.
                updateVideoVertexBuffers(new Size(cameraInputWidth, cameraInputHeight));

                // The encoder renders through windowSurface; an IllegalStateException from
                // starting is passed to videoCtrl.error, and the buffers just made stay allocated.
                try {
                    videoCtrl.startVideoEncoding(windowSurface, encoderWidth, encoderHeight);
                    videoCtrl.start();

                } catch (IllegalStateException e) {
                    videoCtrl.error();
                }

                break;

            // READY handles exactly one frame: it switches to RECODING, encodes this frame and
            // captures the thumbnail from it.
            case READY:
                videoLog.debug("onReady for video record, now start!!!");

                if (videoCtrl.getVideoModel().isCancel()) {
                    videoLog.debug("video cancel by background");
                    break;
                }

                videoCtrl.setStatus(RecordStatus.RECODING);

                encodeVideoFrame(textureId, currentTimeMillis);

                // 동영상 촬영 썸네일 이미지를 위해 캡쳐 삽입
                captureVideoThumbnail(textureId);

                break;

            // Each preview frame during recording is encoded with the current time.
            case RECODING:
                encodeVideoFrame(textureId, currentTimeMillis);
                break;

            // Encoding continues until the clip reaches 500 ms. Example: at 320 ms the frame is
            // encoded and the state stays PAUSE_REQUEST; at 510 ms recording stops and becomes
            // PAUSED.
            case PAUSE_REQUEST:
                encodeVideoFrame(textureId, currentTimeMillis);

                if (videoModel.getCurrentClipDuration(currentTimeMillis) >= 500L) {
                    stopRecording(currentTimeMillis);

                    videoCtrl.setStatus(RecordStatus.PAUSED);
                }

                break;

            // Both save states stop recording, flag the model for saving and move to FINISH, which
            // on the next frame becomes IDLE.
            case AUTO_SAVE:
            case SAVE:
                stopRecording(currentTimeMillis);

                videoModel.setSaveRequest(true);
                videoCtrl.setStatus(RecordStatus.FINISH);
                break;

            // No break here: CANCEL stops recording and then shares FINISH's step, setting IDLE.
            case CANCEL:
                stopRecording(currentTimeMillis);

            case FINISH:
                videoCtrl.setStatus(RecordStatus.IDLE);
                break;
        }
    }

    /**
     * Stops the controller at the given time, ends encoding, then frees the encoder and thumbnail
     * buffers created in PREPARE.
     */
    private void stopRecording(long currentTimeMillis) {
        videoCtrl.stop(currentTimeMillis);
        videoCtrl.endVideoEncoding();

        encoderFrameBuffer.destroyFramebuffer();
        captureFrameBuffer.destroyFramebuffer();
    }

    /**
     * Draws the filtered frame into the encoder-sized buffer, using the crop and rotation texture
     * coordinates, and hands that buffer's texture to the controller with the plain quad buffers
     * to push into the encoder.
     */
    private void encodeVideoFrame(int textureId, long currentTimeMillis) {

        // 해상도 축소를 위해 화면 출력과 별개로 Scale 처리
        long videoTime = videoModel.getVideoTime(currentTimeMillis);

        // Drawing into a separate frame buffer keeps the encoder's resize and crop out of the
        // on-screen image.
        encoderFrameBuffer.bindFrameBuffer();

        {
            this.screenDisplayFilter.setScreenDisplayRect(new Rect(0, 0, this.encoderWidth, this.encoderHeight));
            this.screenDisplayFilter.onDraw(textureId, this.videoCubeBuffer, this.videoTextureBuffer, this.encoderWidth, this.encoderHeight);
        }

        encoderFrameBuffer.unbindFrameBuffer();

        // 비디오 출력 버퍼 교환용 호출 (출력 영상이 encodeWidth, encodeHeight 로 되어진 상태에서의 비디오 저장)
        videoCtrl.processVideoEncoding(encoderFrameBuffer.getTextureId(), this.screenDisplayFilter, this.cubeBuffer, this.textureBuffer,
                videoTime);
    }

    /**
     * Draws the frame into the small capture buffer and reads it back as the recording thumbnail.
     */
    private void captureVideoThumbnail(int textureId) {
        // 썸네일에 맞도록 45*60 드로우 처리
        // readPixel 처리시 정지 이미지로 변경되게 처리하려면 화면 출력과 별개 프레임 버퍼 사용해야 함.
        {
            captureFrameBuffer.bindFrameBuffer();

            this.screenDisplayFilter.setScreenDisplayRect(new Rect(0, 0, this.captureWidth, this.captureHeight));
            this.screenDisplayFilter.onDraw(textureId, this.videoCubeBuffer, this.videoTextureBuffer, this.captureWidth, this.captureHeight);

            // Any failure while reading is ignored and leaves the model's thumbnail as it was; the
            // buffer is unbound either way.
            try {
                Bitmap bitmap = readBitmap(this.captureWidth, this.captureHeight, false);
                videoModel.setCaptureBitmap(bitmap);

            } catch (Exception e) {
                // ignore
            }

            captureFrameBuffer.unbindFrameBuffer();
        }
    }

    /**
     * Builds texture coordinates that flip, rotate and crop the camera image so it fills the
     * encoder frame without letterboxing, plus a plain full-frame quad for the draw.
     */
    private void updateVideoVertexBuffers(Size cameraInputSize) {

        // Unit-square corners as (x, y) pairs, which transformMatrix.mapPoints changes in place.
        float textureCoordinates[] = {
                0.0f, 1.0f,
                1.0f, 1.0f,
                0.0f, 0.0f,
                1.0f, 0.0f,
        };

        float videoTextureAngle = getVideoAngle();

        // The collage rectangle's width and height are the share of the frame to fill; offsetY
        // shifts the image vertically. Example: top 0.1 and bottom 0.8 give (1 - 0.8 - 0.1) / 2 =
        // 0.05.
        RectF camRect = FilterOasisParam.getCollageRect();

        float fillRatioX = camRect.width();
        float fillRatioY = camRect.height();

        float offsetY = (1.0f - camRect.bottom - camRect.top) / 2f;

        // 화면 비율이 다르기 때문에 fit의 개념으로 밀어넣지 않고, fill 개념으로 잘라내서 Scale 처리

        int widthSample = videoCtrl.getVideoModel().getDeviceOrientation() == 90
                || videoCtrl.getVideoModel().getDeviceOrientation() == 270 ? encoderHeight : encoderWidth;
        // At 90 or 270 degrees the encoder's sides are swapped before comparison, because the
        // image will be rotated onto it.
        int heightSample = videoCtrl.getVideoModel().getDeviceOrientation() == 90
                || videoCtrl.getVideoModel().getDeviceOrientation() == 270 ? encoderWidth : encoderHeight;

        // Pixels of target per pixel of camera on each axis. Example: target 720x960, full
        // rectangle, camera 1280x720 gives scaleX = 0.5625 and scaleY = 1.333.
        float scaleX = (widthSample / fillRatioX) / cameraInputSize.width;
        float scaleY = (heightSample / fillRatioY) / cameraInputSize.height;

        // The axis with less scale is shrunk in texture space, which crops it. In the example,
        // diffScaleX = min(0.4219, 1) = 0.4219 and diffScaleY = 1, so only the middle 42% of the
        // width is sampled.
        float diffScaleX = Math.min((scaleX / scaleY), 1.0f);
        float diffScaleY = Math.min((scaleY / scaleX), 1.0f);

        Matrix transformMatrix = new Matrix();
        // The scale and translate together flip the square: (0, 1) becomes (0, -1) and then (0,
        // 0).
        transformMatrix.postScale(1.0f, -1.0f); // flip Y
        transformMatrix.postTranslate(0.0f, 1.0f); // translate Y
        transformMatrix.postRotate(videoTextureAngle, 0.5f, 0.5f); // rotate around center
        transformMatrix.postScale(fillRatioX * diffScaleX, fillRatioY * diffScaleY, 0.5f, 0.5f); // fill
        transformMatrix.postTranslate(0f, offsetY);
        // Post-operations apply in call order: flip, rotate about the center, scale about the
        // center, then the vertical offset.
        transformMatrix.mapPoints(textureCoordinates);

        // New direct buffers replace the previous ones, so each recording gets coordinates for its
        // own orientation and size.
        this.videoTextureBuffer = ByteBuffer.allocateDirect(textureCoordinates.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.videoTextureBuffer.put(textureCoordinates).position(0);

        float cube[] = {
                -1.0f, -1.0f,
                1.0f, -1.0f,
                -1.0f, 1.0f,
                1.0f, 1.0f,
        };

        this.videoCubeBuffer = ByteBuffer.allocateDirect(cube.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.videoCubeBuffer.put(cube).position(0);
    }

    /**
     * Brings the device orientation into 0–359 by subtracting 360 once: 450 becomes 90, but 720
     * would stay at 360.
     */
    private float getVideoAngle() {

        float deviceRotate = videoCtrl.getVideoModel().getDeviceOrientation();

        if (360.0f <= deviceRotate) {
            deviceRotate = deviceRotate - 360.0f;
        }

        return deviceRotate;
    }

    /**
     * Chooses the recording size: 480 wide below device level 3, otherwise 720, with the height
     * from the aspect ratio. Example: a width ratio of 3 and height ratio of 4 gives 480x640.
     */
    private Size getVideoOutputSize() {

        AspectRatioType aspectRatio = this.cameraController.getModel().getAspectRatio();
        int outputSize = 720;

        if (DeviceInfoPreference.instance().getDeviceLevel() < 3) {
            outputSize = 480;
        }

        int videoWidth = outputSize;
        // Integer math: the product is divided last, so 480 * 4 / 3 gives exactly 640.
        int videoHeight = (videoWidth * aspectRatio.cameraHeightRatio) / aspectRatio.cameraWidthRatio;

        Size videoSize = new Size(videoWidth, videoHeight);

        // Square aspect forces height to equal width, whatever the ratio fields hold.
        if (aspectRatio == AspectRatioType.ONE_TO_ONE) {
            videoSize = new Size(videoWidth, videoWidth);
        }

        int deviceOrientation = videoCtrl.getVideoModel().getDeviceOrientation();

        // Sideways orientations swap the sides, so 480x640 becomes 640x480.
        if (deviceOrientation == 90 || deviceOrientation == 270) {
            videoSize = new Size(videoSize.height, videoSize.width);
        }

        return videoSize;
    }

    /**
     * True on API level 18 (JELLY_BEAN_MR2) and above; it chooses between the WindowSurface path
     * and GLSurfaceView's own surface handling.
     */
    private boolean needToDisplaySurface() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * A fresh latch is made for each new surface. On API 18 and above, GLSurfaceView's own
     * surfaceCreated is skipped and a GlSurfaceCreateTask is queued with the holder instead.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        filterLog.debug("=== surfaceCreated " + Thread.currentThread().getName() + ", needToDisplaySurface:" + needToDisplaySurface());

        surfaceLatch = new CountDownLatch(1);

        if (!needToDisplaySurface()) {
            super.surfaceCreated(holder);

        } else {
            queueRenderTask(new GlSurfaceCreateTask(this, holder));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        filterLog.debug("=== surfaceChanged");

        super.surfaceChanged(holder, format, width, height);

        // On API 18 and above, the size is also recorded here straight from the holder callback,
        // alongside GLSurfaceView's own change handling.
        if (needToDisplaySurface()) {
            setSurfaceSize(width, height);
        }
    }

    /**
     * Hands the surface back to GLSurfaceView, queues the GL release, marks the surface not ready
     * for drawFrame, and on API 18 and above also queues release of the WindowSurface.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        filterLog.debug("=== surfaceDestroyed");

        super.surfaceDestroyed(holder);
        queueEvent(new GlReleaseTask(this));

        surfaceReady = false;

        // The model's cancel flag is cleared only on devices where video recording is supported.
        if (VideoCtrl.isVideoRecordSupported()) {
            videoModel.setIsCancel(false);
        }

        if (needToDisplaySurface()) {
            queueEvent(new ReleaseWindowSurfaceTask(this));
        }
    }

    /**
     * Frees the filter frame buffers, drops pending tasks and releases any thread waiting on
     * surfaceLatch, even if the surface never became ready.
     */
    private void releaseAll() {
        releaseFrameBuffers();
        this.eventQueue.clear();
        surfaceLatch.countDown();
        filterLog.debug("== release ==");
    }

    private void releaseWindowSurface() {

        if (this.windowSurface != null) {
            // The context is detached before the window surface and then the context are released.
            // A null surface skips this, so repeat calls do nothing.
            this.eglCore.makeNothingCurrent();
            this.windowSurface.release();
            this.windowSurface = null;
            this.eglCore.release();
        }
    }

    /**
     * Callback for getFilteredBitmap() and applyFilter()
     */
    public interface OnAppliedFilter {

        /**
         * Receives the filtered bitmap produced for getFilteredBitmap or applyFilter.
         */
        public void onAppliedFilter(Bitmap image);
    }
}
