/*
 * Runs the centre area of a photo end screen, switching between a ViewPager that browses the
 * model's gallery items and an edit surface made of a GLSurfaceView, an original ImageView, a blur
 * overlay and an intensity seek bar. PhotoEndModel holds all state (edit mode, edit type, gallery
 * list and position, share mode), and this layer reads it each time it lays out a scene. Events
 * come back through listener and runnable classes in another package, which reach the private
 * methods and fields through the static accessors. The constructor builds the views, setController
 * must follow before edit touches are wired, and onResume and onPause must be called in pairs.
 */
package com.linecorp.foodcam.android.photoend.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.camera.model.FoodFilters.FilterType;
import com.linecorp.foodcam.android.camera.model.UIType;
import com.linecorp.foodcam.android.filter.oasis.FilterOasisParam;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;
import com.linecorp.foodcam.android.infra.model.Const;
import com.linecorp.foodcam.android.infra.widget.PopupSeekBar;
import com.linecorp.foodcam.android.infra.widget.SimpleProgressDialog;
import com.linecorp.foodcam.android.photoend.controller.PhotoEndController;
import com.linecorp.foodcam.android.photoend.controller.PhotoEndScreenEventListener;
import com.linecorp.foodcam.android.photoend.model.PhotoEndModel;
import com.linecorp.foodcam.android.photoend.widget.BlurOutFocusView;
import com.linecorp.foodcam.android.utils.anim.AlphaAnimationUtils;
import com.linecorp.foodcam.android.utils.concurrent.MainHandler;
import com.linecorp.foodcam.android.utils.device.ScreenSizeHelper;
import com.linecorp.foodcam.android.utils.graphics.GraphicUtils;

import unnamed.PhotoEndCenterScreenListener;
import unnamed.CenterGlRequestRenderRunnable;
import unnamed.CenterLoadingAnimationRunnable;
import unnamed.CenterDismissRunnable;
import unnamed.CenterPageChangeListener;
import unnamed.CenterSwipeDownListener;
import unnamed.CenterBackClickListener;
import unnamed.CenterCameraClickListener;
import unnamed.CenterSurfaceCallback;
import unnamed.CenterFilterPowerSeekListener;
import unnamed.CenterBitmapLoadListener;
import unnamed.CenterEmptyRunnable;

public class PhotoEndCenterLayer {
    protected static final LogObject LOG = LogTag.LOG_PhotoEnd;
    /**
     * Root of the whole layer; setVisibility toggles it, and in filter or lux edit modes it
     * receives the edit touch listener.
     */
    final View rootView;
    /**
     * Holds the pager, the empty body and the side buttons; initOriginalBitmap fades it in when
     * not in edit mode.
     */
    public final View alphaView;
    /**
     * Holds the edit views (original image, GL surface, filter info and seek bar) that
     * initFilterImageView looks up.
     */
    final View secondaryView;
    public PhotoEndGLSurfaceRenderer glSurfaceRenderer;
    PhotoEndViewPagerAdapter viewPagerAdapter;
    /**
     * Created with the layer so it exists before setController registers it with the controller.
     */
    PhotoEndScreenEventListener eventListener = new PhotoEndCenterScreenListener(this);
    /**
     * Built lazily on the first filter or lux scene and then reused, so it keeps the controller
     * that was set when it was created.
     */
    private PhotoEndCenterEditFilterTouchListener editFilterTouchListener;
    /**
     * Added in onResume and removed in onPause, so the pager holds it only while the screen is
     * resumed.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new CenterPageChangeListener(this);
    public View loadingView;
    /**
     * True from startLoadingAnimation until stopLoadingAnimation.
     */
    public boolean loading = false;
    /**
     * Only startSaveAnimation writes this flag in this class.
     */
    public boolean saving = false;
    public ImageView loadingImage;
    public SimpleProgressDialog saveProgressDialog;
    private final Activity activity;
    private final PhotoEndModel model;
    private PhotoEndController controller;
    private PhotoEndViewPager viewPager;
    private View emptyView;
    private View leftSideButton;
    private View rightSideButton;
    private ImageView originalImageView;
    private GLSurfaceView glSurfaceView;
    private View filterInfoView;
    private TextView filterIconTextView;
    private TextView filterNameTextView;
    private BlurOutFocusView blurView;
    private PopupSeekBar intensitySeekBar;

    /**
     * Posted 500 ms after startLoadingAnimation; stopLoadingAnimation removes it, so if the stop
     * comes first it never runs.
     */
    private Runnable loadingRunnable = new CenterLoadingAnimationRunnable(this);
    /**
     * Posted on the main handler 1500 ms after stopSaveAnimation, while the done icon is shown.
     */
    private Runnable saveRunnable = new CenterDismissRunnable(this);

    // Accessors used by the listener and runnable classes outside this package
    public static void accessAdjustViewPager(PhotoEndCenterLayer layer) {
        layer.adjustViewPager();
    }

    public static void accessAdjustSceneByEditType(PhotoEndCenterLayer layer, PhotoEndModel.EditType editType) {
        layer.adjustSceneByEditType(editType);
    }

    public static void accessInitOriginalBitmap(PhotoEndCenterLayer layer) {
        layer.initOriginalBitmap();
    }

    public static void accessSetEditFilterPower(PhotoEndCenterLayer layer, PhotoEndModel.EditType editType) {
        layer.setEditFilterPower(editType);
    }

    public static PhotoEndModel accessModel(PhotoEndCenterLayer layer) {
        // Returns the layer's own model instance, so callers change the same state this layer
        // reads.
        return layer.model;
    }

    public static void accessApplyShareModeToSideButtons(PhotoEndCenterLayer layer) {
        layer.applyShareModeToSideButtons();
    }

    public static PhotoEndViewPager accessViewPager(PhotoEndCenterLayer layer) {
        return layer.viewPager;
    }

    public static void accessAdjustEmptyView(PhotoEndCenterLayer layer) {
        layer.adjustEmptyView();
    }

    public static void accessReloadPager(PhotoEndCenterLayer layer) {
        layer.reloadPager();
    }

    public static BlurOutFocusView accessBlurView(PhotoEndCenterLayer layer) {
        return layer.blurView;
    }

    public static void accessOnBitmapLoadedOnGL(PhotoEndCenterLayer layer) {
        layer.onBitmapLoadedOnGL();
    }

    public static PopupSeekBar accessIntensitySeekBar(PhotoEndCenterLayer layer) {
        return layer.intensitySeekBar;
    }

    public static PhotoEndController accessController(PhotoEndCenterLayer layer) {
        return layer.controller;
    }

    public static Activity accessActivity(PhotoEndCenterLayer layer) {
        return layer.activity;
    }

    public static GLSurfaceView accessGlSurfaceView(PhotoEndCenterLayer layer) {
        return layer.glSurfaceView;
    }

    // The same accessors under the names the unnamed listeners call
    public static void refreshPhotoPages(PhotoEndCenterLayer l) { accessAdjustViewPager(l); }
    public static void resetPhotoPager(PhotoEndCenterLayer l) { accessReloadPager(l); }
    public static void updateShareMode(PhotoEndCenterLayer l) { accessApplyShareModeToSideButtons(l); }
    public static void finishEditLoading(PhotoEndCenterLayer l) { accessOnBitmapLoadedOnGL(l); }
    public static void applyEditMode(PhotoEndCenterLayer l, PhotoEndModel.EditType t) { accessAdjustSceneByEditType(l, t); }
    /**
     * Each of these aliases forwards to the matching access method, so both names reach the same
     * private code and fields.
     */
    public static PhotoEndModel getModel(PhotoEndCenterLayer l) { return accessModel(l); }
    public static PhotoEndController getController(PhotoEndCenterLayer l) { return accessController(l); }
    public static Activity getActivity(PhotoEndCenterLayer l) { return accessActivity(l); }
    public static GLSurfaceView getGlSurfaceView(PhotoEndCenterLayer l) { return accessGlSurfaceView(l); }
    public static PhotoEndViewPager getViewPager(PhotoEndCenterLayer l) { return accessViewPager(l); }
    public static BlurOutFocusView getBlurView(PhotoEndCenterLayer l) { return accessBlurView(l); }
    public static PopupSeekBar getIntensitySeekBar(PhotoEndCenterLayer l) { return accessIntensitySeekBar(l); }

    public PhotoEndCenterLayer(
            Activity activity,
            View rootView,
            PhotoEndModel model) {
        this.activity = activity;
        this.model = model;
        this.rootView = rootView;

        // The two containers are looked up first because the init methods below search inside
        // them.
        this.alphaView = rootView.findViewById(R.id.pe_alpha_layer);
        this.secondaryView = rootView.findViewById(R.id.pe_center_layer_secondary);

        // Order matters: the size block below reads glSurfaceView, originalImageView, blurView and
        // intensitySeekBar, which exist only after initFilterImageView.
        initViewPager(alphaView);
        initFilterImageView(secondaryView);
        initAlphaViews();

        //타입 B, C Layout Size
        UIType uiType = UIType.detectUIType();
        if (uiType == UIType.TYPE_B || uiType == UIType.TYPE_C) {
            // Edit views fill the screen above the bottom bar; e.g. a 1920 px screen with a bar
            // that converts to 150 px gives 1770 px.
            int height = ScreenSizeHelper.getScreenHeight() - GraphicUtils.dipsToPixels(Const.PHOTOEND_BOTTOM_HEIGHT_DIP);
            glSurfaceView.getLayoutParams().height = height;
            originalImageView.getLayoutParams().height = height;
            blurView.getLayoutParams().height = height;

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) intensitySeekBar.getLayoutParams();
            // Space left under a 4:3 image; a 1080 × 1920 screen gives 1920 − 1440 = 480 px, and
            // with a 150 px bar the seek bar margin grows by |150 − 480| = 330 px.
            int bottomAreaHeight = ScreenSizeHelper.getScreenHeight() - ScreenSizeHelper.getScreenWidth() * 4 / 3;
            params.bottomMargin = Math.abs(GraphicUtils.dipsToPixels(Const.PHOTOEND_BOTTOM_HEIGHT_DIP) - bottomAreaHeight) + params.bottomMargin;
        }
    }

    /**
     * Rebuilds visibility from the model: edit mode shows the GL surface and hides the pager,
     * while view mode does the reverse.
     */
    public void restoreViewState() {
        if (model.isEditMode()) {
            PhotoEndModel.EditType editType = model.getEditType();
            // Starts the bitmap upload before the touch handling for the edit type is attached
            // below.
            initOriginalBitmap();
            viewPager.setVisibility(View.GONE);
            // The original image stays invisible; only the edit touch listener is given it to
            // show.
            originalImageView.setVisibility(View.INVISIBLE);
            glSurfaceView.setVisibility(View.VISIBLE);

            adjustSceneByEditType(editType);
        } else {
            viewPager.setVisibility(View.VISIBLE);
            originalImageView.setVisibility(View.GONE);
            glSurfaceView.setVisibility(View.GONE);
        }
    }

    /**
     * The parameter hides the rootView field, so every lookup here searches inside alphaView.
     */
    private void initViewPager(View rootView) {
        viewPagerAdapter = new PhotoEndViewPagerAdapter(activity);
        viewPagerAdapter.setPhotoItemList(model.getGalleryItemList());

        viewPager = (PhotoEndViewPager) rootView.findViewById(R.id.pe_viewpager);
        // The adapter is set before setCurrentItem so the position refers to the list just loaded.
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setPageMargin(GraphicUtils.dipsToPixels(0));
        viewPager.setCurrentItem(model.getCurrentGalleryItemPosition());
        viewPager.setVerticalSwipeListener(new CenterSwipeDownListener(this));
        viewPager.setModel(this.model);

        emptyView = rootView.findViewById(R.id.pe_empty_body);

        leftSideButton = rootView.findViewById(R.id.pe_left_side_button);
        leftSideButton.setOnClickListener(new CenterBackClickListener(this));
        // Hidden when the screen was opened from a send action.
        if (model.runFromSendAction) {
            leftSideButton.setVisibility(View.GONE);
        }

        rightSideButton = rootView.findViewById(R.id.pe_right_side_button);
        rightSideButton.setOnClickListener(new CenterCameraClickListener(this));
    }

    /**
     * Reloads the list and clamps the stored position to the last index, e.g. size 3 with position
     * 3 becomes 2; with an empty list the result is −1.
     */
    private void adjustViewPager() {
        viewPagerAdapter.setPhotoItemList(model.getGalleryItemList());
        viewPager.setAdapter(viewPagerAdapter);

        int newPos = model.getCurrentGalleryItemPosition();
        if (newPos >= model.getGalleryItemList().size()) {
            newPos = model.getGalleryItemList().size() - 1;
        }

        viewPager.setCurrentItem(newPos);
    }

    /**
     * Prepares the GL edit surface, the filter info label, the blur overlay and the intensity seek
     * bar.
     */
    private void initFilterImageView(View rootView) {
        originalImageView = (ImageView) rootView.findViewById(R.id.pe_edit_original);
        originalImageView.setVisibility(View.INVISIBLE);

        glSurfaceView = (GLSurfaceView) rootView.findViewById(R.id.pe_edit_glsurfaceview);
        glSurfaceView.setDebugFlags(GLSurfaceView.DEBUG_CHECK_GL_ERROR |
                GLSurfaceView.DEBUG_LOG_GL_CALLS);
        glSurfaceView.setVisibility(View.VISIBLE);

        // OpenGL ES 2 context with 8 bits per colour channel and alpha, a 16-bit depth buffer and
        // no stencil, matching the RGBA_8888 holder format.
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        glSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);

        glSurfaceRenderer = new PhotoEndGLSurfaceRenderer(glSurfaceView);
        glSurfaceView.setRenderer(glSurfaceRenderer);
        // In when-dirty mode frames are drawn only after requestRender, so the renderer must be
        // asked to draw after each change.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        glSurfaceView.requestRender();
        glSurfaceView.setVisibility(View.INVISIBLE);
        glSurfaceView.getHolder().addCallback(new CenterSurfaceCallback(this));

        filterInfoView = rootView.findViewById(R.id.pe_fancy_area);
        filterIconTextView = (TextView) rootView.findViewById(R.id.pe_filter_icon);
        filterNameTextView = (TextView) rootView.findViewById(R.id.pe_filter_name);

        if (UIType.detectUIType() != UIType.TYPE_C) {
            FrameLayout.LayoutParams animLayoutparam =
                    (FrameLayout.LayoutParams) filterInfoView.getLayoutParams();
            animLayoutparam.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            // Outside TYPE_C the label sits at the bottom with a margin of a quarter of the screen
            // width, e.g. 1080 px wide gives 270 px.
            animLayoutparam.bottomMargin = (int) (ScreenSizeHelper.getScreenWidth() * 0.25f);
        } else {
            FrameLayout.LayoutParams animLayoutparam =
                    (FrameLayout.LayoutParams) filterInfoView.getLayoutParams();
            animLayoutparam.gravity = Gravity.CENTER | Gravity.CENTER_HORIZONTAL;
        }

        // Looked up from the layer root field, not from the parameter container.
        this.blurView = (BlurOutFocusView) this.rootView.findViewById(R.id.pe_blur_view);

        // Starts disabled with no parameters; adjustSceneByEditType enables it only in blur mode.
        blurView.enable(false, false);
        blurView.setBlurParam(null);

        intensitySeekBar = (PopupSeekBar) rootView.findViewById(R.id.seekbar);
        // Range 0–100, starting at full strength.
        intensitySeekBar.setMax(100);
        intensitySeekBar.setProgress(100);
        intensitySeekBar.setOnSeekBarChangeListener(new CenterFilterPowerSeekListener(this));
    }

    /**
     * Must run before the first filter or lux scene, since the touch listener captures the
     * controller when it is created and is never rebuilt.
     */
    public void setController(PhotoEndController controller) {
        this.controller = controller;
        this.controller.registerEventListener(eventListener);
        this.blurView.setupMC(model, controller);
    }

    /**
     * In edit mode with a bitmap, shows the loading state and uploads the bitmap to the GL
     * renderer off the call; a null bitmap leaves everything unchanged.
     */
    private void initOriginalBitmap() {
        if (model.isEditMode()) {
            Bitmap originalBitmap = model.getOriginalBitmap();
            if (originalBitmap != null) {
                startLoadingAnimation();
                originalImageView.setImageBitmap(originalBitmap);
                glSurfaceView.setVisibility(View.VISIBLE);
                glSurfaceRenderer.asyncLoadBitmap(originalBitmap, new CenterBitmapLoadListener(this));
            }
        } else {
            // View mode: posts a runnable to the GL view after 100 ms and fades the pager
            // container in.
            glSurfaceView.postDelayed(new CenterEmptyRunnable(this), 100L);
            AlphaAnimationUtils.start(alphaView, View.VISIBLE, false);
        }
    }

    /**
     * Clears the previous mode's touch handling and blur first, so switching types never leaves an
     * old handler active.
     */
    private void adjustSceneByEditType(PhotoEndModel.EditType newEditType) {
        rootView.setOnTouchListener(null);
        blurView.enable(false, false);

        // Leaving the edit mode keeps the edit type, but the viewer takes no edit touches.
        if (!model.isEditMode()) {
            return;
        }
        if (newEditType == PhotoEndModel.EditType.BLUR_MODE) {
            // A blur type that is off leaves the overlay disabled.
            if (!model.getBlurParam().type.isOff()) {
                blurView.setVisibility(View.VISIBLE);
                // Uses the GL surface's current size; before layout that size is 0 × 0.
                blurView.setTouchRect(new Rect(0, 0, glSurfaceView.getWidth(), glSurfaceView.getHeight()));
                blurView.enable(true, true);
                blurView.setBlurParam(model.getBlurParam());
                blurView.hideAnimation();
            }
        } else if (newEditType == PhotoEndModel.EditType.FILTER_MODE || newEditType == PhotoEndModel.EditType.LUX_MODE) {
            if (this.editFilterTouchListener == null) {
                this.editFilterTouchListener = new PhotoEndCenterEditFilterTouchListener(activity, controller, model);
                editFilterTouchListener.setOriginalImageView(this.originalImageView);
            }

            rootView.setOnTouchListener(editFilterTouchListener);
        }
    }

    /**
     * The GL view and the renderer are resumed together, and the page listener is added once per
     * resume.
     */
    public void onResume() {
        viewPager.addOnPageChangeListener(pageChangeListener);
        glSurfaceView.onResume();
        glSurfaceRenderer.onResume();
    }

    public void onPause() {
        viewPager.removeOnPageChangeListener(pageChangeListener);
        // Besides pausing GL, any playing movie is stopped and the video views hidden, so none
        // keep running while paused.
        glSurfaceView.onPause();
        glSurfaceRenderer.onPause();
        viewPager.stopMovies();
        viewPager.hideAllVideoView();
    }

    /**
     * An empty gallery shows the empty body; otherwise the pager is rebuilt without the clamp that
     * adjustViewPager applies.
     */
    private void adjustEmptyView() {
        if (model.getGalleryItemList().size() == 0) {
            viewPager.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            viewPager.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            // Movies are stopped before the adapter is replaced.
            viewPager.stopMovies();

            viewPagerAdapter.setPhotoItemList(model.getGalleryItemList());
            viewPager.setAdapter(viewPagerAdapter);
            viewPager.setCurrentItem(model.getCurrentGalleryItemPosition());
        }
    }

    /**
     * Same reload as adjustViewPager but without clamping the position or changing visibility.
     */
    private void reloadPager() {
        viewPagerAdapter.setPhotoItemList(model.getGalleryItemList());
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(model.getCurrentGalleryItemPosition());
    }

    private void applyShareModeToSideButtons() {
        // Share mode hides both side buttons and locks swiping; leaving it shows both buttons,
        // whatever runFromSendAction set earlier.
        if (model.isShareMode()) {
            leftSideButton.setVisibility(View.GONE);
            rightSideButton.setVisibility(View.GONE);
            viewPager.lockSwipeAction(true);
        } else {
            leftSideButton.setVisibility(View.VISIBLE);
            rightSideButton.setVisibility(View.VISIBLE);
            viewPager.lockSwipeAction(false);
        }
    }

    /**
     * Filter mode refreshes the filter label, sets the shared intensity from the filter's edit
     * power, then hands the filter to the renderer; other types only queue a runnable on the GL
     * thread.
     */
    private void setEditFilterPower(PhotoEndModel.EditType newEditType) {
        if (newEditType == PhotoEndModel.EditType.FILTER_MODE) {
            adjustFancyArea();
            FilterType filterType = model.getEditFilterType();
            // Assigned before setFilter, so the renderer sees this filter's power rather than the
            // previous one's.
            FilterOasisParam.filterIntensity = filterType.filterPowerEdit;
            glSurfaceRenderer.setFilter(activity, filterType);
        } else {
            glSurfaceView.queueEvent(new CenterGlRequestRenderRunnable(this));
        }
    }

    private void adjustFancyArea() {
        FilterType filterType = model.getEditFilterType();

        // With no filter the icon slot shows the display name and the name slot is left empty.
        if (filterType == FilterType._FILTER_no_filter) {
            filterIconTextView.setText(activity.getString(filterType.displayNameId));
            filterNameTextView.setText("");
        } else {
            filterIconTextView.setText(activity.getString(filterType.iconNameId));
            filterNameTextView.setText(activity.getString(filterType.displayNameId));
        }

        // Slide direction follows the last swipe stored in the model.
        int animId = model.swipeToLeft ? R.anim.slide_left_to_center : R.anim.slide_right_to_center;
        Animation animation = AnimationUtils.loadAnimation(activity, animId);

        filterInfoView.startAnimation(animation);
    }

    /**
     * Called after the renderer has taken the bitmap; it ends the loading state.
     */
    private void onBitmapLoadedOnGL() {
        stopLoadingAnimation();

        if (!model.isEditMode()) {
        }
    }

    /**
     * Only swaps the drawable and schedules the runnable; the loading view's visibility is not
     * changed here, while stopLoadingAnimation hides it.
     */
    public void startLoadingAnimation() {
        loading = true;
        loadingImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.photoend_loading));
        loadingView.postDelayed(loadingRunnable, 500);
    }

    public void stopLoadingAnimation() {
        loading = false;
        loadingImage.clearAnimation();
        // Removes every pending post of the runnable, even if start was called more than once.
        loadingView.removeCallbacks(loadingRunnable);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Runs in the constructor, before any startLoadingAnimation call, which needs loadingView and
     * loadingImage.
     */
    private void initAlphaViews() {
        loadingView = rootView.findViewById(R.id.pe_alpha_loading_layout);
        loadingImage = (ImageView) rootView.findViewById(R.id.pe_alpha_loading_icon);
        saveProgressDialog = new SimpleProgressDialog(activity);
    }

    /**
     * Shows the progress dialog and spins its image with the rotate animation.
     */
    public void startSaveAnimation() {
        saving = true;

        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.rotate);

        saveProgressDialog.show();

        ImageView imageView = saveProgressDialog.getImageView();

        imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.photoend_loading));
        imageView.startAnimation(anim);
    }

    public void stopSaveAnimation() {
        // Uses the dialog built in initAlphaViews; the done icon stays for 1500 ms before
        // saveRunnable runs.
        final ImageView imageView = saveProgressDialog.getImageView();

        imageView.clearAnimation();
        imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.photoend_loading_done));

        MainHandler.postDelayed(saveRunnable, 1500);
    }

    /**
     * Applies to the whole layer, including both the pager and the edit views.
     */
    public void setVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }

    public void onDestroyView() {

    }

}
