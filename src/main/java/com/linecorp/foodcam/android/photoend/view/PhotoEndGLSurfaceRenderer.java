/*
 * Renders an editable photo on a GLSurfaceView through a chain of GPU filters, and renders the
 * same chain at full image size to produce a Bitmap. Callers on any thread queue tasks through
 * queueOnGlThread. Those tasks reach the renderer's private state through the static accessors and
 * run at the start of the next frame. Each frame passes the preview texture through input,
 * optional exposure, contrast, sharpen and blur passes, then the chosen filter group, then the
 * screen-display pass. Filter objects and frame buffers belong to whichever GL thread last ran
 * createFilters, which the static boundThreadId records. applyFilterOnImage temporarily resizes
 * every filter to the full texture, reads the pixels back, and then restores the preview sizes.
 */
package com.linecorp.foodcam.android.photoend.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.linecorp.foodcam.android.FoodApplication;
import com.linecorp.foodcam.android.camera.model.DebugModel;
import com.linecorp.foodcam.android.camera.model.FoodFilters;
import com.linecorp.foodcam.android.camera.model.FoodFilters.FilterType;
import com.linecorp.foodcam.android.camera.view.GLImageTextureHolder;
import com.linecorp.foodcam.android.filter.gpuimage.Rotation;
import com.linecorp.foodcam.android.filter.gpuimage.util.TextureRotationUtil;
import com.linecorp.foodcam.android.filter.oasis.BlurType;
import com.linecorp.foodcam.android.filter.oasis.FilterOasisParam;
import com.linecorp.foodcam.android.filter.oasis.GroupFrameBuffer;
import com.linecorp.foodcam.android.filter.oasis.filter.FilterOasisBlurFilter;
import com.linecorp.foodcam.android.filter.oasis.filter.FilterOasisContrastFilter;
import com.linecorp.foodcam.android.filter.oasis.filter.FilterOasisExposureFilter;
import com.linecorp.foodcam.android.filter.oasis.filter.FilterOasisGroup;
import com.linecorp.foodcam.android.filter.oasis.filter.FilterOasisImageInputFilter;
import com.linecorp.foodcam.android.filter.oasis.filter.FilterOasisLensBlurFilter;
import com.linecorp.foodcam.android.filter.oasis.filter.FilterOasisOutFocusMaskFilter;
import com.linecorp.foodcam.android.filter.oasis.filter.FilterOasisScreenDisplayFilter;
import com.linecorp.foodcam.android.filter.oasis.filter.FilterOasisSharpenFilter;
import com.linecorp.foodcam.android.filter.oasis.filter.FilterOasisUnsharpFilter;
import com.linecorp.foodcam.android.filter.oasis.filter.food.FilterOasisLUTRaw;
import com.linecorp.foodcam.android.filter.oasis.utils.Size;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;
import com.linecorp.foodcam.android.infra.preference.DeviceInfoPreference;
import com.linecorp.foodcam.android.utils.device.DeviceInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import unnamed.GlRendererBitmapLoadRunnable;
import unnamed.GlRendererFilterRunnable;
import unnamed.PhotoEndApplyFilterTask;
import unnamed.FilterSwitchTask;
import unnamed.RendererFlagOnTask;
import unnamed.RendererFlagOffTask;
import unnamed.RendererSafeTask;
import unnamed.RendererResetTask;

/**
 * All GLES20 calls here assume the GL thread. Public entry points such as setFilter, applyFilter
 * and onPause therefore only queue tasks and never touch GL objects directly.
 */
public class PhotoEndGLSurfaceRenderer implements GLSurfaceView.Renderer {

    private static LogObject log = LogTag.LOG_FILTER;

    private GLSurfaceView glSurfaceView;

    /**
     * Thread id of the GL thread whose filters and frame buffers are currently built, or -1 when
     * none are. It is static, so every instance shares it.
     */
    static volatile long boundThreadId = -1L;

    private FilterOasisImageInputFilter imageInputFilter;

    /**
     * fullTextureHolder feeds the saved-image render and previewTextureHolder feeds each frame;
     * their width and height set the pass sizes for each path.
     */
    private GLImageTextureHolder fullTextureHolder;
    private GLImageTextureHolder previewTextureHolder;

    private FilterOasisScreenDisplayFilter screenDisplayFilter;

    private FilterOasisExposureFilter exposureFilter;
    private FilterOasisContrastFilter contrastFilter;

    private FilterOasisBlurFilter blurFilter;

    private FilterOasisLensBlurFilter lensBlurFilter;
    private FilterOasisOutFocusMaskFilter outFocusMaskFilter;

    private FilterOasisSharpenFilter sharpenFilter;
    private FilterOasisUnsharpFilter unsharpFilter;

    private FilterOasisGroup filterGroup;

    /**
     * Group two backs blurFilter and group one backs lensBlurFilter; index 0 of each is read back
     * as the blurred background.
     */
    private GroupFrameBuffer frameBufferGroupTwo;
    private GroupFrameBuffer frameBufferGroupOne;


    /**
     * Size the filters were last sized to by reallocFiltersFrameBufferSize. createFilters resets
     * it to 0 so that the next reallocation always goes through.
     */
    private int frameWidth = 0;
    private int frameHeight = 0;

    /**
     * Stays -1 until the first onSurfaceChanged.
     */
    private int surfaceWidth = -1;
    private int surfaceHeight = -1;

    /**
     * Set once onSurfaceChanged has sized the filters; drawing is skipped until then.
     */
    private boolean surfaceSized = false;

    /**
     * surfaceRect always covers the whole surface. screenDisplayRect is where the final pass
     * draws, and tasks change it through the live reference returned by getScreenDisplayRect.
     */
    private Rect surfaceRect = new Rect(0, 0, 0, 0);
    private Rect screenDisplayRect = new Rect(0, 0, 0, 0);

    /**
     * filtersInitialized gates initFilterChain; createFilters clears it so that new filter
     * instances get init() on the next call.
     */
    private boolean filtersBound = false;
    private boolean filtersInitialized = false;

    /**
     * restoreQueue drains at the end of onSurfaceChanged, drawQueue at the start of each frame,
     * and afterDrawQueue only after a frame has actually been drawn.
     */
    private final BlockingQueue<Runnable> restoreQueue = new LinkedBlockingQueue<Runnable>();
    private final BlockingQueue<Runnable> drawQueue = new LinkedBlockingQueue<Runnable>();
    private final BlockingQueue<Runnable> afterDrawQueue = new LinkedBlockingQueue<Runnable>();

    /**
     * Bound to the main looper, so queued GL tasks can post results back to the main thread via
     * getMainHandler.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Read by createFilters to build filterGroup and by the sharpen step for its unsharpenValue.
     */
    private FoodFilters.FilterType filterType = FoodFilters.FilterType._FILTER_no_filter;

    /**
     * cubeBuffer holds the vertex positions for every pass. rotationBuffer supplies texture
     * coordinates for preview and intermediate passes, and textureBuffer only for the final pass
     * of the saved image.
     */
    private final FloatBuffer cubeBuffer;
    private final FloatBuffer textureBuffer;
    private final FloatBuffer rotationBuffer;

    /**
     * Volatile because onSurfaceDestroyed may set it from outside the GL thread while onDrawFrame
     * reads it.
     */
    private volatile boolean surfaceReady = false;

    int index = -1;

    // Accessors used by the tasks queued onto the GL thread.
    public static FoodFilters.FilterType setFilterType(PhotoEndGLSurfaceRenderer renderer, FoodFilters.FilterType type) {
        renderer.filterType = type;
        return type;
    }

    public static GLImageTextureHolder getPreviewTextureHolder(PhotoEndGLSurfaceRenderer renderer) {
        return renderer.previewTextureHolder;
    }

    public static FilterOasisGroup setFilterGroup(PhotoEndGLSurfaceRenderer renderer, FilterOasisGroup filterGroup) {
        renderer.filterGroup = filterGroup;
        return filterGroup;
    }

    public static LogObject getLog() {
        return log;
    }

    public static boolean setFiltersBound(PhotoEndGLSurfaceRenderer renderer, boolean bound) {
        renderer.filtersBound = bound;
        return bound;
    }

    /**
     * Returns the renderer's own Rect rather than a copy, so a caller's set() changes what the
     * renderer uses.
     */
    public static Rect getSurfaceRect(PhotoEndGLSurfaceRenderer renderer) {
        return renderer.surfaceRect;
    }

    public static Rect getScreenDisplayRect(PhotoEndGLSurfaceRenderer renderer) {
        return renderer.screenDisplayRect;
    }

    public static Handler getMainHandler(PhotoEndGLSurfaceRenderer renderer) {
        return renderer.mainHandler;
    }

    /**
     * Must run on the GL thread because applyFilterOnImage issues GL calls and reads the bound
     * frame buffer.
     */
    public static Bitmap renderFilteredBitmap(PhotoEndGLSurfaceRenderer renderer) {
        return renderer.applyFilterOnImage();
    }

    public static GLImageTextureHolder getFullTextureHolder(PhotoEndGLSurfaceRenderer renderer) {
        return renderer.fullTextureHolder;
    }

    public static FilterOasisGroup getFilterGroup(PhotoEndGLSurfaceRenderer renderer) {
        return renderer.filterGroup;
    }

    /**
     * Has no effect when the calling thread is already the bound one; see createFilters.
     */
    public static void bindFilters(PhotoEndGLSurfaceRenderer renderer) {
        renderer.createFilters();
    }

    public static void unbindFilters(PhotoEndGLSurfaceRenderer renderer) {
        renderer.releaseFrameBuffers();
    }

    public static BlockingQueue<Runnable> getDrawQueue(PhotoEndGLSurfaceRenderer renderer) {
        return renderer.drawQueue;
    }

    // The same accessors under the names the queued tasks call
    public static Bitmap captureFilteredBitmap(PhotoEndGLSurfaceRenderer r) { return renderFilteredBitmap(r); }
    public static void setCurrentFilterType(PhotoEndGLSurfaceRenderer r, FoodFilters.FilterType type) { setFilterType(r, type); }
    public static void setFilterReady(PhotoEndGLSurfaceRenderer r, boolean ready) { setFiltersBound(r, ready); }
    public static void releaseFrameBuffersFor(PhotoEndGLSurfaceRenderer r) { unbindFilters(r); }
    public static void initFilters(PhotoEndGLSurfaceRenderer r) { bindFilters(r); }

    /**
     * Builds the two texture holders and fills three direct float buffers; no GL call is made
     * here, so this can run off the GL thread.
     */
    public PhotoEndGLSurfaceRenderer(GLSurfaceView glSurfaceView) {
        this.glSurfaceView = glSurfaceView;
        previewTextureHolder = new GLImageTextureHolder();
        fullTextureHolder = new GLImageTextureHolder();

        // GLES20 vertex pointers need direct buffers in native byte order. Each float takes 4
        // bytes, and position(0) rewinds the buffer after put so GL reads from the start.
        cubeBuffer = ByteBuffer.allocateDirect(CUBE.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        cubeBuffer.put(CUBE).position(0);

        textureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureBuffer.put(TextureRotationUtil.TEXTURE_NO_ROTATION).position(0);

        // Texture coordinates for Rotation.NORMAL with the second flag set; drawFilterChain uses
        // these for every pass.
        float[] rotationBufferArray = TextureRotationUtil.getRotation(Rotation.NORMAL, false, true);

        rotationBuffer = ByteBuffer.allocateDirect(rotationBufferArray.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        rotationBuffer.put(rotationBufferArray).position(0);
    }

    /**
     * Runnables queued here wait until the next onSurfaceChanged and run only after the filters
     * have been rebuilt and sized.
     */
    public void addRestoreRunnable(final Runnable r) {
        restoreQueue.add(r);
    }

    /**
     * Sets the fixed GL state, records the device's maximum texture size, then initialises and
     * builds the filters and marks the surface ready.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        setupGlState();
        queryMaxTextureSize();
        initFilterChain();
        createFilters();
        surfaceReady = true;
    }

    /**
     * Records the surface size, then makes sure the filters exist and are sized before setting
     * surfaceSized. drawFilterChain draws nothing until both surfaceSized and surfaceReady are
     * true.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        surfaceRect.set(0, 0, surfaceWidth, surfaceHeight);

        initFilterChain();
        createFilters();
        surfaceSized = true;

        // Sizes everything to the surface. For a 1080x1920 surface the blur groups and blur
        // filters get 540x960 and the rest get 1080x1920.
        reallocFiltersFrameBufferSize(new Size(width, height));

        surfaceReady = true;

        // Runs last, so restored work sees sized filters; each runnable is removed before it runs.
        while (!restoreQueue.isEmpty()) {
            final Runnable r = restoreQueue.poll();
            r.run();
        }

    }

    /**
     * Not a GLSurfaceView.Renderer callback, so it runs only when something calls it. It frees the
     * frame buffers and both textures and stops drawing until the surface is ready again.
     */
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        releaseFrameBuffers();
        surfaceReady = false;
        previewTextureHolder.release();
        fullTextureHolder.release();
    }

    /**
     * Rebuilds all filter objects only when the calling thread differs from boundThreadId; repeat
     * calls on the same GL thread are no-ops. The new objects are not yet initialised, because
     * filtersInitialized is cleared.
     */
    private void createFilters() {
        if (boundThreadId != Thread.currentThread().getId()) {
            filtersBound = false;
            filtersInitialized = false;

            // Zeroing the recorded size makes the next reallocFiltersFrameBufferSize see a change
            // and resize every new filter.
            frameWidth = 0;
            frameHeight = 0;

            // Old frame buffers are destroyed before the group fields are replaced, while the old
            // references still exist.
            releaseFrameBuffers();

            imageInputFilter = new FilterOasisImageInputFilter();
            screenDisplayFilter = new FilterOasisScreenDisplayFilter();
            exposureFilter = new FilterOasisExposureFilter();
            contrastFilter = new FilterOasisContrastFilter();
            sharpenFilter = new FilterOasisSharpenFilter();
            unsharpFilter = new FilterOasisUnsharpFilter(1.2f, 0.7f);
            // The filter group is built for the current filterType, so a type set earlier by a
            // task survives a rebuild.
            filterGroup = FoodFilters.createFilterForType(FoodApplication.getContext(), filterType, false);
            frameBufferGroupTwo = new GroupFrameBuffer(2);
            frameBufferGroupOne = new GroupFrameBuffer(1);
            blurFilter = new FilterOasisBlurFilter();
            blurFilter.setGroupFrameBuffer(frameBufferGroupTwo);
            lensBlurFilter = new FilterOasisLensBlurFilter();
            lensBlurFilter.setGroupFrameBuffer(frameBufferGroupOne);
            outFocusMaskFilter = new FilterOasisOutFocusMaskFilter(BlurType.CIRCLE);

            // Recorded only after every object exists, so releaseFrameBuffers and the draw guard
            // treat the filters as built from here on.
            boundThreadId = Thread.currentThread().getId();
            log.info("(+) bindGroupFrameBufferIfNotBound " + boundThreadId);
        }
    }

    /**
     * Acts only while some thread is recorded as bound. It destroys the default group and both
     * blur groups, nulls the group fields and resets boundThreadId so that the next createFilters
     * rebuilds.
     */
    private void releaseFrameBuffers() {
        if (boundThreadId != -1L) {
            log.debug("(-) releaseFrameBuffer");
            GroupFrameBuffer.getDefaultGroupFrameBuffer().destroyFrameBuffers();
            if (frameBufferGroupTwo != null) {
                frameBufferGroupTwo.destroyFrameBuffers();
                frameBufferGroupTwo = null;
            }
            if (frameBufferGroupOne != null) {
                frameBufferGroupOne.destroyFrameBuffers();
                frameBufferGroupOne = null;
            }
            boundThreadId = -1L;
        }
    }

    /**
     * The passes are flat 2D quads, so scissor, stencil, depth and culling are turned off and
     * depth writes disabled.
     */
    private void setupGlState() {
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        GLES20.glDisable(GLES20.GL_STENCIL_TEST);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDepthMask(false);
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glEnable(GLES20.GL_DITHER);

        // Clear to opaque white.
        GLES20.glClearColor(1.f, 1.f, 1.f, 1.f);
    }

    /**
     * Runs once per surface creation and stores GL_MAX_TEXTURE_SIZE in DeviceInfoPreference for
     * other code to read.
     */
    private void queryMaxTextureSize() {
        int[] maxTextureSize = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);

        DeviceInfoPreference.instance().setMaxTextureSize(maxTextureSize[0]);

    }

    /**
     * Both scale factors are forced to 1.0, so the resize size equals the input. Nothing is
     * resized when it matches the last recorded frameWidth and frameHeight.
     */
    public void reallocFiltersFrameBufferSize(Size size) {
        Size frameSize = size;

        int width = frameSize.width;
        int height = frameSize.height;

        try {
            FilterOasisParam.setBlurPreviewScaleFactor(1.0f);
            FilterOasisParam.setPreviewSaleFactor(1.0f);
            // Dividing by 1.0f and rounding leaves the values unchanged, e.g. 1080 stays 1080.
            int resizeWidth = Math.round(width / 1.0f);
            int resizeHeight = Math.round(height / 1.0f);

            if (this.frameWidth != resizeWidth || this.frameHeight != resizeHeight) {
                this.frameWidth = resizeWidth;
                this.frameHeight = resizeHeight;

                GroupFrameBuffer.getDefaultGroupFrameBuffer().onOutputSizeChanged(this.frameWidth, this.frameHeight);
                // The blur groups and blur filters run at half size, rounded: a width of 1081
                // gives round(540.5), which is 541.
                frameBufferGroupTwo.onOutputSizeChanged(Math.round(this.frameWidth / 2.0f),
                        Math.round(this.frameHeight / 2.0f));
                frameBufferGroupOne.onOutputSizeChanged(Math.round(this.frameWidth / 2.0f),
                        Math.round(this.frameHeight / 2.0f));
                blurFilter.onOutputSizeChanged(Math.round(this.frameWidth / 2.0f),
                        Math.round(this.frameHeight / 2.0f));
                lensBlurFilter.onOutputSizeChanged(Math.round(this.frameWidth / 2.0f),
                        Math.round(this.frameHeight / 2.0f));

                // The input, filter group, mask, exposure, contrast, sharpen and unsharp filters
                // use the full frame size.
                imageInputFilter.onOutputSizeChanged(this.frameWidth, this.frameHeight);
                filterGroup.onOutputSizeChanged(this.frameWidth, this.frameHeight);
                outFocusMaskFilter.onOutputSizeChanged(this.frameWidth, this.frameHeight);
                exposureFilter.onOutputSizeChanged(this.frameWidth, this.frameHeight);
                contrastFilter.onOutputSizeChanged(this.frameWidth, this.frameHeight);

                sharpenFilter.onOutputSizeChanged(this.frameWidth, this.frameHeight);
                unsharpFilter.onOutputSizeChanged(this.frameWidth, this.frameHeight);

            }
        } catch (RuntimeException e) {
            // A RuntimeException from any resize is logged, not rethrown. Filters after the
            // failing one then keep their old sizes while frameWidth and frameHeight already hold
            // the new ones.
            log.error(e);
        }
    }

    /**
     * queueEvent runs the task on the GL thread; requestRender asks for a frame so the task is not
     * left waiting when the view renders only on request.
     */
    private void queueOnGlThread(final Runnable r) {
        this.glSurfaceView.queueEvent(r);
        this.glSurfaceView.requestRender();
    }

    /**
     * The runnable runs on the GL thread after the next frame that passes drawFilterChain's guard,
     * so it can read the pixels just drawn.
     */
    public void runAfterOnDraw(final Runnable r) {
        afterDrawQueue.add(r);
        this.glSurfaceView.requestRender();
    }

    /**
     * Calls init() on every filter once per build; createFilters clears the flag, so the next call
     * after a rebuild initialises the new instances.
     */
    private void initFilterChain() {
        if (!filtersInitialized) {

            imageInputFilter.init();
            screenDisplayFilter.init();
            exposureFilter.init();
            sharpenFilter.init();
            unsharpFilter.init();
            contrastFilter.init();

            blurFilter.init();
            lensBlurFilter.init();
            outFocusMaskFilter.init();

            filterGroup.init();

            filtersInitialized = true;
        }
    }

    /**
     * Each frame first makes sure the filters are initialised, then drains queued tasks and draws.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        initFilterChain();
        drawFilterChain(gl);
    }

    private void drawFilterChain(GL10 gl) {
        // Queued tasks run before the readiness check, so bitmap loads and filter switches happen
        // even on a frame that draws nothing.
        while (!drawQueue.isEmpty()) {
            Runnable runnable = drawQueue.poll();
            runnable.run();
        }

        // Draws only with a ready, sized surface, filters built on some thread, and a filter group
        // present.
        if (surfaceReady && boundThreadId != -1L && surfaceSized && this.filterGroup != null) {

            // Clears to the white set in setupGlState, so any area outside screenDisplayRect shows
            // white.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            // Blur sizes below come from the preview texture, not the surface.
            int width = previewTextureHolder.getWidth();
            int height = previewTextureHolder.getHeight();

            // Each pass returns the texture id of its output, which the next pass takes as input.
            int textureId = imageInputFilter.onDraw(previewTextureHolder.getTextureId(), cubeBuffer, rotationBuffer);

            // editor-change : exposure
            if (FilterOasisParam.exposure != 0.0f) {
                // An exposure of 0.0 and a contrast of 1.0 skip their passes, so the texture goes
                // on unchanged.
                exposureFilter.setExposure(FilterOasisParam.exposure);
                textureId = exposureFilter.onDraw(textureId, cubeBuffer, rotationBuffer);
            }

            // editor-change : contrast
            if (FilterOasisParam.contrast != 1.0f) {
                contrastFilter.setContrast(FilterOasisParam.contrast);
                textureId = contrastFilter.onDraw(textureId, cubeBuffer, rotationBuffer);
            }

            // editor-change : unsharp(option.sharpen)
            if (!FilterOasisParam.skipEditSharpen && filterType.unsharpenValue != 0.0f) {
                // Refreshes the blur and mask settings from FilterOasisParam at preview size
                // before the sharpen pass.
                updateBlurForSize(width, height);
                // Strength grows with the rendered width relative to DEVICE_CRITERIA_WIDTH and
                // scales with the filter's unsharpenValue and the intensity. The preview uses
                // frameWidth; the saved image uses the full image width.
                float unSharpenValue = (frameWidth / FilterOasisParam.DEVICE_CRITERIA_WIDTH) * filterType.unsharpenValue * 0.45f * FilterOasisParam.filterIntensity;
                textureId = sharpenFilter.draw(textureId, cubeBuffer, rotationBuffer, unSharpenValue);
            }

            // editor-change : blur
            if (FilterOasisParam.blurParam.type != BlurType.OFF) {

                // Level 4 runs the lens blur at full preview size, levels 2 and 3 run it at half
                // size, and any other level uses blurFilter at full size. Each branch resizes its
                // blur buffers on every frame.
                if (DeviceInfoPreference.instance().getDeviceLevel() == 4) {
                    updateBlurForSize(width, height);
                    frameBufferGroupOne.onOutputSizeChanged(width, height);
                    lensBlurFilter.onOutputSizeChanged(width, height);
                    outFocusMaskFilter.onOutputSizeChanged(width, height);
                    // The blur draws into its group's frame buffer. Index 0 of that group becomes
                    // the mask's background, while the unblurred texture is the mask's input and
                    // the mask's output replaces it.
                    lensBlurFilter.onDraw(textureId, cubeBuffer, rotationBuffer);
                    outFocusMaskFilter.setBackgroundTextureId(frameBufferGroupOne.getFilterFrameBufferByFilterIndex(0));
                    textureId = outFocusMaskFilter.onDraw(textureId, cubeBuffer, rotationBuffer);

                } else if (DeviceInfoPreference.instance().getDeviceLevel() == 2
                        || DeviceInfoPreference.instance().getDeviceLevel() == 3) {
                    // For a 1080x1920 preview the lens blur and group one run at 540x960, while
                    // the mask stays at 1080x1920.
                    updateBlurForSize(width / 2, height / 2);
                    frameBufferGroupOne.onOutputSizeChanged(width / 2, height / 2);
                    lensBlurFilter.onOutputSizeChanged(width / 2, height / 2);
                    outFocusMaskFilter.onOutputSizeChanged(width, height);
                    lensBlurFilter.onDraw(textureId, cubeBuffer, rotationBuffer);
                    outFocusMaskFilter.setBackgroundTextureId(frameBufferGroupOne.getFilterFrameBufferByFilterIndex(0));
                    textureId = outFocusMaskFilter.onDraw(textureId, cubeBuffer, rotationBuffer);

                } else {
                    // Dividing by 1 keeps the full size; this branch covers every level other than
                    // 2, 3 and 4, including level 1.
                    updateBlurForSize(width / 1, height / 1);
                    frameBufferGroupTwo.onOutputSizeChanged(width / 1, height / 1);
                    blurFilter.onOutputSizeChanged(width / 1, height / 1);
                    outFocusMaskFilter.onOutputSizeChanged(width, height);
                    blurFilter.onDraw(textureId, cubeBuffer, rotationBuffer);
                    outFocusMaskFilter.setBackgroundTextureId(frameBufferGroupTwo.getFilterFrameBufferByFilterIndex(0));
                    textureId = outFocusMaskFilter.onDraw(textureId, cubeBuffer, rotationBuffer);
                }

            }

            // Only a LUT filter group takes the intensity; other groups ignore
            // FilterOasisParam.filterIntensity.
            if (filterGroup instanceof FilterOasisLUTRaw) {
                ((FilterOasisLUTRaw) filterGroup).setIntensity(FilterOasisParam.filterIntensity);
            }

            // The filter group is the last processing pass; the display filter draws its result
            // into screenDisplayRect on the surface.
            int filteredTexture = filterGroup.onDraw(textureId, cubeBuffer, rotationBuffer);
            screenDisplayFilter.setScreenDisplayRect(screenDisplayRect);
            screenDisplayFilter.onDraw(filteredTexture, cubeBuffer, rotationBuffer);

            // Drained only inside the guard, so after-draw tasks wait while the surface is not
            // ready.
            while (!afterDrawQueue.isEmpty()) {
                Runnable runnable = afterDrawQueue.poll();
                runnable.run();
            }
        }
    }

    /**
     * Sets the blur strength from the size passed in and updates the out-of-focus mask's type and
     * region from FilterOasisParam.blurParam.
     */
    private void updateBlurForSize(final int width, final int height) {
        float blurValue = FilterOasisParam.blurParam.power;

        if (FilterOasisParam.blurParam.type == BlurType.AUTO) {
            blurValue -= 0.2f;
        }

        // Level 1 sets blurFilter's radius from the shorter side: with a minimum of 1080, 1080/216
        // gives 5, times 0.8 gives 4.0. Sides under 216 give 1.0 × 0.8, which is 0.8.
        if (DeviceInfoPreference.instance().getDeviceLevel() == 1) {
            float blurSize = Math.max((float) Math.min(width, height) / 216.0f, 1.0f) * 0.8f;
            if (DeviceInfo.isGalaxyNexus()) {
                // On the device DeviceInfo checks for, the radius is cut by a further 0.8 and
                // capped at the DeviceInfo constant.
                blurSize = Math.min(blurSize * 0.8f, DeviceInfo.MAX_BLUR_IN_GALAXY_NEXUS);
            }
            blurFilter.setBlurRadiusInPixels(blurSize);
        } else {
            // Other levels set the lens blur power from the width passed in, with a floor of 0.9.
            // A width equal to DEVICE_CRITERIA_WIDTH gives 4.0.
            float blurSize = Math.max((float) width / FilterOasisParam.DEVICE_CRITERIA_WIDTH * 4.0f, 0.9f);
            lensBlurFilter.setBlurPower(blurSize);
            DebugModel.blurPower = blurSize;
        }

        outFocusMaskFilter.updateOutFocusType(FilterOasisParam.blurParam.type);
        // Height over width, e.g. 1920/1080 ≈ 1.78. It stretches the circle into an ellipse and is
        // passed to the linear region.
        float aspectRatio = (float) height / (float) width;
        if (FilterOasisParam.blurParam.type == BlurType.CIRCLE) {
            float ellipseRatio = aspectRatio * FilterOasisParam.blurParam.circleEllipseRatio;
            outFocusMaskFilter.updateFocusRegionForCircle(FilterOasisParam.blurParam.circleCenter,
                    FilterOasisParam.blurParam.circleRadius, FilterOasisParam.blurParam.circleExcludeBlurSize, ellipseRatio);

        } else if (FilterOasisParam.blurParam.type == BlurType.LINEAR) {
            outFocusMaskFilter.updateFocusRegionForLinear(FilterOasisParam.blurParam.linearCenter,
                    FilterOasisParam.blurParam.linearTop, aspectRatio);
        }
    }

    /**
     * A null bitmap is ignored, and the listener is then never called.
     */
    public void asyncLoadBitmap(Bitmap bitmap, PhotoEndGLSurfaceRenderer.OnLoadBitmap listner) {
        if (bitmap != null) {
            this.queueOnGlThread(new GlRendererBitmapLoadRunnable(this, bitmap, listner));
        }
    }

    /**
     * Always queued, even when no surface is ready; the task decides what to render.
     */
    public void getFilteredBitmap(final PhotoEndGLSurfaceRenderer.OnAppliedFilter listener) {
        this.queueOnGlThread(new GlRendererFilterRunnable(this, listener));
    }

    /**
     * Like asyncLoadBitmap, a null bitmap queues nothing and the listener is not called.
     */
    public void applyFilter(final Bitmap bitmap, final PhotoEndGLSurfaceRenderer.OnAppliedFilter listener) {
        if (bitmap != null) {
            this.queueOnGlThread(new PhotoEndApplyFilterTask(this, bitmap, listener));
        }
    }

    /**
     * Runs the same chain as drawFilterChain at the full texture size into the default frame
     * buffer group and reads it back as a Bitmap. Afterwards it resizes everything to the default
     * group's earlier size.
     */
    private Bitmap applyFilterOnImage() {
        int width = fullTextureHolder.getWidth();
        int height = fullTextureHolder.getHeight();
        log.debug(String.format("applyFilterOnImage : (%s, %dx%d)", filterType, width, height));

        // The default group's current size, normally the preview size, is saved so the filters can
        // return to it after the read-back.
        GroupFrameBuffer gfb = GroupFrameBuffer.getDefaultGroupFrameBuffer();
        final int scaledBackupWidth = gfb.getFrameBufferWidth();
        final int scaledBackupHeight = gfb.getFrameBufferHeight();

        // Every pass is resized to the full image size, e.g. 4000x3000, before drawing.
        gfb.onOutputSizeChanged(width, height);
        frameBufferGroupTwo.onOutputSizeChanged(width, height);
        imageInputFilter.onOutputSizeChanged(width, height);
        filterGroup.onOutputSizeChanged(width, height);
        exposureFilter.onOutputSizeChanged(width, height);
        sharpenFilter.onOutputSizeChanged(width, height);
        unsharpFilter.onOutputSizeChanged(width, height);
        contrastFilter.onOutputSizeChanged(width, height);
        screenDisplayFilter.onOutputSizeChanged(width, height);

        // The input pass reads the full-size texture instead of the preview texture.
        int textureId = imageInputFilter.onDraw(fullTextureHolder.getTextureId(), cubeBuffer, rotationBuffer); // originalBitmap set into texture

        if (FilterOasisParam.exposure != 0.0f) {
            exposureFilter.setExposure(FilterOasisParam.exposure);
            textureId = exposureFilter.onDraw(textureId, cubeBuffer, rotationBuffer);
        }

        if (FilterOasisParam.contrast != 1.0f) {
            contrastFilter.setContrast(FilterOasisParam.contrast);
            textureId = contrastFilter.onDraw(textureId, cubeBuffer, rotationBuffer);
        }

        // editor-change : sharpen
        if (!FilterOasisParam.skipEditSharpen && filterType.unsharpenValue != 0.0f) {
            // Uses the full image width, so a saved image wider than the preview gets a
            // proportionally stronger sharpen than the preview showed.
            float unSharpenValue = (width / FilterOasisParam.DEVICE_CRITERIA_WIDTH) * filterType.unsharpenValue * 0.45f * FilterOasisParam.filterIntensity;
            log.info("unSharpenForSave:" + unSharpenValue);
            DebugModel.unSharpenForSave = unSharpenValue;
            blurFilter.onOutputSizeChanged(width, height);
            unsharpFilter.onOutputSizeChanged(width, height);
            sharpenFilter.onOutputSizeChanged(width, height);
            textureId = sharpenFilter.draw(textureId, cubeBuffer, rotationBuffer, unSharpenValue);
        }

        // editor-change : blur
        if (FilterOasisParam.blurParam.type != BlurType.OFF) {

            // Same device-level branches as the preview, but sized from the full image: levels 2
            // and 3 blur at half the image size.
            if (DeviceInfoPreference.instance().getDeviceLevel() == 4) {
                updateBlurForSize(width, height);
                frameBufferGroupOne.onOutputSizeChanged(width, height);
                lensBlurFilter.onOutputSizeChanged(width, height);
                outFocusMaskFilter.onOutputSizeChanged(width, height);
                lensBlurFilter.onDraw(textureId, cubeBuffer, rotationBuffer);
                outFocusMaskFilter.setBackgroundTextureId(frameBufferGroupOne.getFilterFrameBufferByFilterIndex(0));
                textureId = outFocusMaskFilter.onDraw(textureId, cubeBuffer, rotationBuffer);

            } else if (DeviceInfoPreference.instance().getDeviceLevel() == 2
                    || DeviceInfoPreference.instance().getDeviceLevel() == 3) {
                updateBlurForSize(width / 2, height / 2);
                frameBufferGroupOne.onOutputSizeChanged(width / 2, height / 2);
                lensBlurFilter.onOutputSizeChanged(width / 2, height / 2);
                outFocusMaskFilter.onOutputSizeChanged(width, height);
                lensBlurFilter.onDraw(textureId, cubeBuffer, rotationBuffer);
                outFocusMaskFilter.setBackgroundTextureId(frameBufferGroupOne.getFilterFrameBufferByFilterIndex(0));
                textureId = outFocusMaskFilter.onDraw(textureId, cubeBuffer, rotationBuffer);

            } else {
                updateBlurForSize(width / 1, height / 1);
                frameBufferGroupTwo.onOutputSizeChanged(width / 1, height / 1);
                blurFilter.onOutputSizeChanged(width / 1, height / 1);
                outFocusMaskFilter.onOutputSizeChanged(width, height);
                blurFilter.onDraw(textureId, cubeBuffer, rotationBuffer);
                outFocusMaskFilter.setBackgroundTextureId(frameBufferGroupTwo.getFilterFrameBufferByFilterIndex(0));
                textureId = outFocusMaskFilter.onDraw(textureId, cubeBuffer, rotationBuffer);
            }

        }

        if (filterGroup instanceof FilterOasisLUTRaw) {
            ((FilterOasisLUTRaw) filterGroup).setIntensity(FilterOasisParam.filterIntensity);
        }

        // The filter group's output is the final processed texture.
        textureId = filterGroup.onDraw(textureId, cubeBuffer, rotationBuffer);

        // Binding the default group makes the display pass draw into its frame buffer, which
        // glReadPixels then reads.
        gfb.bind();

        screenDisplayFilter.setScreenDisplayRect(new Rect(0, 0, width, height));
        // Draws over the whole image with textureBuffer rather than rotationBuffer, changing the
        // coordinates used for this final pass only.
        screenDisplayFilter.onDraw(textureId, cubeBuffer, textureBuffer);

        // Called with false, so rows are copied in the order glReadPixels returns them, without a
        // flip.
        Bitmap bitmap = readBitmap(width, height, false);

        gfb.unbind();

        // Resizes every filter and group back to the saved size; preview frames after this render
        // at that size again.
        gfb.onOutputSizeChanged(scaledBackupWidth, scaledBackupHeight);
        imageInputFilter.onOutputSizeChanged(scaledBackupWidth, scaledBackupHeight);
        filterGroup.onOutputSizeChanged(scaledBackupWidth, scaledBackupHeight);
        exposureFilter.onOutputSizeChanged(scaledBackupWidth, scaledBackupHeight);
        contrastFilter.onOutputSizeChanged(scaledBackupWidth, scaledBackupHeight);
        sharpenFilter.onOutputSizeChanged(scaledBackupWidth, scaledBackupHeight);
        unsharpFilter.onOutputSizeChanged(scaledBackupWidth, scaledBackupHeight);
        screenDisplayFilter.onOutputSizeChanged(scaledBackupWidth, scaledBackupHeight);
        frameBufferGroupTwo.onOutputSizeChanged(scaledBackupWidth, scaledBackupHeight);
        frameBufferGroupOne.onOutputSizeChanged(scaledBackupWidth, scaledBackupHeight);

        blurFilter.onOutputSizeChanged(scaledBackupWidth, scaledBackupHeight);
        lensBlurFilter.onOutputSizeChanged(scaledBackupWidth, scaledBackupHeight);
        outFocusMaskFilter.onOutputSizeChanged(scaledBackupWidth, scaledBackupHeight);

        return bitmap;
    }

    /**
     * A type equal to the current one queues nothing. Otherwise the switch runs on the GL thread
     * through FilterSwitchTask.
     */
    public void setFilter(final Context context, final FoodFilters.FilterType filterType) {
        if (this.filterType != filterType) {
            this.queueOnGlThread(new FilterSwitchTask(this, filterType, context));
        }
    }

    /**
     * Reads width × height RGBA pixels from the bound frame buffer into an int buffer and copies
     * them into an ARGB_8888 bitmap. The first branch also reverses the row order.
     */
    private Bitmap readBitmap(int width, int height, boolean isfront) {
        Bitmap bitmap;
        if (isfront) {
            IntBuffer ib = IntBuffer.allocate(width * height);
            IntBuffer ibt = IntBuffer.allocate(width * height);
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ib);

            // Flip the rows vertically.
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    // Row i moves to row height − i − 1. With width 3 and height 2, index 1 (row
                    // 0, column 1) moves to index (2 − 0 − 1) × 3 + 1, which is 4.
                    ibt.put((height - i - 1) * width + j, ib.get(i * width + j));
                }
            }

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(ibt);

        } else {
            IntBuffer ib = IntBuffer.allocate(width * height);
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ib);

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(ib);
        }

        return bitmap;
    }

    /**
     * These four only queue a task with queueOnGlThread, so their effect lands on the GL thread at
     * the next frame.
     */
    public void pausePreview() {
        this.queueOnGlThread(new RendererFlagOnTask(this));
    }

    public void resumePreview() {
        this.queueOnGlThread(new RendererFlagOffTask(this));
    }

    public void onResume() {
        this.queueOnGlThread(new RendererSafeTask(this));
    }

    public void onPause() {
        this.queueOnGlThread(new RendererResetTask(this));
    }

    /**
     * Four corners spanning clip space from −1 to 1 (bottom-left, bottom-right, top-left,
     * top-right), the order a triangle strip needs to cover the viewport.
     */
    public static final float CUBE[] = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    /**
     * Receives the filtered Bitmap produced on the GL thread.
     */
    public interface OnAppliedFilter {
        public void onAppliedFilter(Bitmap bitmap);
    }

    /**
     * Called once a bitmap load task has run.
     */
    public interface OnLoadBitmap {
        public void onLoadBitmap();
    }
}
