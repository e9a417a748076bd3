/*
 * Shows the focus indicator over the camera preview and converts a tap point into a focus area in
 * camera driver coordinates. autoFocus resets all state, centers the indicator or moves it to the
 * tap point kept inside the container, computes focusRect when the model supports focus areas, and
 * starts the fade-in animation. onAutoFocus then cancels the blink runnable and schedules the
 * reset runnable one second later. Both runnables are posted on focusImage, so clear() and
 * onAutoFocus can cancel them with removeCallbacks. The static accessors expose alpha, offset, the
 * images and the blink runnable to the helper listener and runnable classes that are given this
 * layer.
 */
package com.linecorp.foodcam.android.camera.view;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;

import java.util.HashSet;

import unnamed.FocusAnimationListener;
import unnamed.FocusFadeRunnable;
import unnamed.FocusBlinkRunnable;

public class CameraFocusLayer {

    protected static final LogObject LOG = LogTag.LOG_CAMERA;

    private final Activity activity;
    private final CameraModel model;
    private View container;


    /**
     * Stays null after autoFocus when focus areas are unsupported; otherwise it holds the last tap
     * area in driver coordinates.
     */
    private Rect focusRect;

    private ImageView focusImage;
    private HashSet<String> tags = new HashSet<String>();
    private Runnable resetRunnable = new FocusFadeRunnable(this);
    private Runnable blinkRunnable = new FocusBlinkRunnable(this);
    /**
     * Starts at 255; addAlpha changes it by a delta and returns the result, for example 255 with
     * delta -32 gives 223.
     */
    private int alpha = 0xff;
    private int offset = -0x20;
    private ImageView currentImage;


    public static int setOffset(CameraFocusLayer layer, int offset) {
        layer.offset = offset;
        return offset;
    }

    public static Runnable getBlinkRunnable(CameraFocusLayer layer) {
        return layer.blinkRunnable;
    }

    public static void addTagFor(CameraFocusLayer layer, String tag) {
        layer.addTag(tag);
    }

    public static int addAlpha(CameraFocusLayer layer, int delta) {
        return layer.alpha += delta;
    }

    public static ImageView getCurrentImage(CameraFocusLayer layer) {
        return layer.currentImage;
    }

    public static ImageView getFocusImage(CameraFocusLayer layer) {
        return layer.focusImage;
    }

    public static int getAlpha(CameraFocusLayer layer) {
        return layer.alpha;
    }

    public static int getOffset(CameraFocusLayer layer) {
        return layer.offset;
    }

    public Rect getFocusRect() {
        return focusRect;
    }

    private void addTag(String tag) {
        tags.add(tag);

    }

    /**
     * Returns true when the tag was not in the set before the call; the tag is removed either way.
     */
    public boolean removeTag(String tag) {
        boolean wasAbsent = !tags.contains(tag);
        tags.remove(tag);
        return wasAbsent;
    }

    public void autoFocus(Point location) {
        clear();
        // Reset first so that no earlier rect survives a call on a device without focus-area
        // support.
        focusRect = null;

        // Centering first means that, when focus areas are unsupported, the indicator stays in the
        // middle; positionView overrides this with margins when a location is used.
        centerFocusImage();

        if (model.isFocusAreaSupported()) {
            if (location == null) {
                // With no tap point, the container's center is used, so the focus area falls in
                // the middle of the preview.
                int x = container.getWidth() / 2;
                int y = container.getHeight() / 2;
                location = new Point(x, y);
            }
            positionView(location, focusImage);
            computeFocusRect(location);
        }


        showFocusedIcon();
        focusImage.setVisibility(View.VISIBLE);

        Animation fadeInAnim = AnimationUtils.loadAnimation(activity, R.anim.camera_focus_found_anim);
        focusImage.startAnimation(fadeInAnim);

        fadeInAnim.setAnimationListener(new FocusAnimationListener(this));
    }

    private void centerFocusImage() {
        centerView(focusImage);
    }

    private void centerView(View imgView) {
        RelativeLayout.LayoutParams imageParms = (RelativeLayout.LayoutParams)imgView.getLayoutParams();
        imageParms.setMargins(0, 0, 0, 0);
        imageParms.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    }

    public CameraFocusLayer(Activity activity, View thisLayout, CameraModel model) {
        this.activity = activity;
        this.model = model;

        container = thisLayout.findViewById(R.id.camera_focus_ui_container);
        focusImage = (ImageView)thisLayout.findViewById(R.id.camera_focus_ui_focus);
        focusImage.setVisibility(View.INVISIBLE);
        // Every assignment to currentImage in this class sets it to focusImage.
        currentImage = focusImage;
    }


    private void positionView(Point location, View opView) {

        int viewWidth = opView.getLayoutParams().width;
        int viewHeight = opView.getLayoutParams().height;

        int maxWidth = container.getWidth();
        int maxHeight = container.getHeight();
        // Keeps the view fully inside the container: with a 1080 px container and a 200 px view, a
        // tap at x = 1050 gives 950, clamped to 880, and a tap at x = 50 gives -50, clamped to 0.
        int x = clamp(location.x - viewWidth / 2, 0, maxWidth - viewWidth);
        int y = clamp(location.y - viewHeight / 2, 0, maxHeight - viewHeight);

        RelativeLayout.LayoutParams imageParms = (RelativeLayout.LayoutParams)opView.getLayoutParams();
        imageParms.setMargins(x, y, 0, 0);
        // A rule value of 0 removes CENTER_IN_PARENT, which is what lets the margins set just
        // above position the view.
        imageParms.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        opView.setLayoutParams(imageParms);
    }

    private void computeFocusRect(Point location) {
        focusRect = calculateTapArea(
              focusImage.getLayoutParams().width
            , focusImage.getLayoutParams().height
            , 1.f
            , location
            , container.getWidth()
            , container.getHeight());
    }

    public void onAutoFocus(final boolean success) {

        // Stops blinking and restores full opacity; removing resetRunnable before posting it keeps
        // a single pending reset, 1000 ms after the latest callback.
        focusImage.removeCallbacks(blinkRunnable);
        focusImage.setAlpha(255);

        focusImage.removeCallbacks(resetRunnable);
        focusImage.postDelayed(resetRunnable, 1000);

        if (success) {
            currentImage = focusImage;
            showFocusedIcon();
        } else {
            currentImage = focusImage;
            showFocusedIcon();
        }
    }

    private void showFocusedIcon() {
        focusImage.setImageResource(R.drawable.camera_focus_found);
    }

    public void clear() {
        // Cancels the animation and both pending runnables and hides the indicator, so autoFocus
        // always starts from the same state.
        tags.clear();
        currentImage = focusImage;
        focusImage.clearAnimation();
        focusImage.setAlpha(255);
        focusImage.removeCallbacks(resetRunnable);
        focusImage.removeCallbacks(blinkRunnable);
        focusImage.setVisibility(View.INVISIBLE);
    }

    public static Rect calculateTapArea(int focusWidth, int focusHeight, float areaMultiple, Point location, int previewWidth, int previewHeight) {
        // Clamps the area into the preview and maps it from view pixels into the camera's
        // -1000..1000 focus-area space by inverting a driver-to-view matrix. For a 1080x1440
        // preview and a 200x200 area at (540, 720), the rect 440..640 by 620..820 is shifted to
        // about -185..185 by -139..139 after unscaling, then rotated to -139..139 by -185..185.
        int areaWidth = (int) (focusWidth * areaMultiple);
        int areaHeight = (int) (focusHeight * areaMultiple);
        int left = clamp(location.x - areaWidth / 2, 0, previewWidth - areaWidth);
        int top = clamp(location.y - areaHeight / 2, 0, previewHeight - areaHeight);

        Matrix matrix = new Matrix();

        // Convert the coordinates to driver format.
        matrix.postScale(previewWidth / 2000f, previewHeight / 2000f);
        matrix.postTranslate(previewWidth / 2f, previewHeight / 2f);
        // preRotate applies the 90-degree turn before the scale and translate, so the inverse
        // undoes the translate first and the rotation last.
        matrix.preRotate(90);

        RectF rectF = new RectF(left, top, left + areaWidth, top + areaHeight);
        Matrix localMatrix = new Matrix();

        matrix.invert(localMatrix);
        localMatrix.mapRect(rectF);

        Rect rect = new Rect();
        rectF.round(rect);

        return rect;
    }

    public static int clamp(int x, int min, int max) {
        // When max is below min, for example an area wider than the preview, the result is min.
        return Math.max(Math.min(x, max), min);
    }

}
