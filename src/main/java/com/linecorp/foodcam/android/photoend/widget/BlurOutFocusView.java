/*
 * Draws a translucent white overlay over the view and cuts a soft-edged clear area out of it,
 * either a circle or a horizontal band, to show where an out-of-focus blur falls; dragging moves
 * that area and pinching resizes it. Positions are kept as fractions of the view with y growing
 * downward, while BlurParam stores y flipped (1 - y): setBlurParam converts in and saveBlurParam
 * converts back out. Each finished touch writes the edited values to the model and notifies the
 * edit controller, so setupMC must be called before any touch ends.
 */
package com.linecorp.foodcam.android.photoend.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.linecorp.foodcam.android.filter.oasis.BlurParam;
import com.linecorp.foodcam.android.filter.oasis.BlurType;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;
import com.linecorp.foodcam.android.photoend.controller.PhotoEndController;
import com.linecorp.foodcam.android.photoend.model.PhotoEndModel;
import com.linecorp.foodcam.android.utils.graphics.GraphicUtils;

import unnamed.BlurAnimationStarter;
import unnamed.BlurTapGestureListener;

public class BlurOutFocusView extends View {

    protected static final LogObject LOG = LogTag.LOG_PhotoEnd;

    /**
     * Fraction of the radius up to which the circle is fully cleared; from there the clearing
     * fades out to the edge.
     */
    private final float circleGradientStop = 0.65f;
    /**
     * The same for the band, as a fraction of its half-height.
     */
    private final float linearGradientStop = .45f;
    /**
     * Alpha of the white overlay while the focus area is shown or edited, on the 0-255 scale.
     */
    private final int maxAlpha = 196;
    private final int animationDuration = 1000;
    private Rect touchRect;
    //controller
    private PhotoEndModel model;
    private PhotoEndController controller;
    BlurParam blurParam = new BlurParam();

    /**
     * Circle center as fractions of view width and height, with y measured from the top.
     */
    private PointF circleCenter = new PointF();
    /**
     * Radius as a fraction of view width only, used for both axes so the circle stays round.
     */
    private float circleRadius = 0.f;

    private PointF linearCenter = new PointF();
    private PointF linearTop = new PointF();
    /**
     * Half-height of the band as a fraction of view height.
     */
    private float linearHalfHeight = 0.f;
    private boolean enabled = false, blurVisible = false;
    //gradient
    private RadialGradient radialGradient;
    private LinearGradient linearGradient;
    static final int margin = GraphicUtils.dipsToPixels(10);
    private RectF circleRect = new RectF();
    private RectF linearRect = new RectF();

    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint linearPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    /**
     * Reused on every draw; shaderMatrix holds the gradient's local transform.
     */
    private Matrix shaderMatrix, auxMatrix;
    /**
     * Cancelled by resetBlur whenever the overlay is restored to full alpha.
     */
    public ValueAnimator animator = ValueAnimator.ofInt(maxAlpha);

    /**
     * Static accessor for the overlay paint, whose alpha sets how strongly the overlay is drawn.
     */
    public static Paint getBlurPaint(BlurOutFocusView view) {
        return view.overlayPaint;
    }

    Handler handler = new Handler();

    public BlurOutFocusView(Context context) {
        super(context);
        initPaints();
    }

    public BlurOutFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public BlurOutFocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Builds both gradients once in a unit space, radial with radius 1 at the origin and linear
     * from y 0 to y 1; updateShader later maps them onto the real area through a local matrix, so
     * nothing is reallocated per frame.
     */
    private void initPaints() {
        overlayPaint.setColor(Color.WHITE);
        overlayPaint.setAlpha(maxAlpha);
        shaderMatrix = new Matrix();
        auxMatrix = new Matrix();
        // DST_OUT erases destination pixels in proportion to the source alpha, so opaque black in
        // a gradient clears the overlay and transparent leaves it untouched.
        circlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        linearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        //gradient
        int[] circleColors = {Color.BLACK, Color.BLACK, Color.TRANSPARENT};
        // Black, black, transparent: full clearing up to the middle stop, then fading to no
        // clearing at the edge.
        int[] linearColors = {Color.BLACK, Color.BLACK, Color.TRANSPARENT};
        float[] circleStops = {0, circleGradientStop, 1.0f};
        float[] linearStops = {0, linearGradientStop, 1.0f};
        radialGradient = new RadialGradient(0, 0, 1f, circleColors, circleStops, Shader.TileMode.CLAMP);
        // MIRROR reflects the 0..1 gradient across y 0, so once scaled the band is symmetric about
        // its center line.
        linearGradient = new LinearGradient(0, 0, 0, 1, linearColors, linearStops, Shader.TileMode.MIRROR);

    }

    public void setupMC(PhotoEndModel model, PhotoEndController controller) {
        this.model = model;
        this.controller = controller;
    }

    /**
     * enable controls whether touches are handled at all; blurVisible controls whether the overlay
     * is drawn, and hiding it also resets the overlay alpha.
     */
    public void enable(boolean enable, boolean blurVisible) {
        this.enabled = enable;
        this.blurVisible = blurVisible;
        if(!blurVisible)
            resetBlur();
    }

    /**
     * Keeps its own BlurParam built from the argument, then flips the y values into top-down view
     * coordinates.
     */
    public void setBlurParam(BlurParam blurParam) {
        this.blurParam = new BlurParam(blurParam);
        //circle params
        circleCenter.x = this.blurParam.circleCenter.x;
        circleCenter.y = this.blurParam.circleCenter.y;
        circleCenter.y = 1.0f - circleCenter.y;

        circleRadius = this.blurParam.circleRadius;
        //linear params
        linearCenter.x = this.blurParam.linearCenter.x;
        linearCenter.y = this.blurParam.linearCenter.y;
        linearCenter.y = 1.0f - linearCenter.y;
        // An absolute difference, so the y flip does not affect it. Example: center y 0.6 and top
        // y 0.8 give 0.2.
        linearHalfHeight = Math.abs(this.blurParam.linearCenter.y - this.blurParam.linearTop.y);
    }



    public void setTouchRect(Rect touchRect) {
        this.touchRect = touchRect;
    }

    /**
     * Restores full overlay alpha at once, then posts BlurAnimationStarter on the view's handler
     * to run 100 ms later.
     */
    public void hideAnimation() {
        resetBlur();
        handler.postDelayed(new BlurAnimationStarter(this), 100);
    }

    /**
     * Cancelling first keeps a running animation from overwriting the alpha set on the next line.
     */
    private void resetBlur(){
        animator.cancel();
        overlayPaint.setAlpha(maxAlpha);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(blurVisible) {
            // Draws into an offscreen layer so DST_OUT erases only the overlay and not what is
            // already on the canvas below; restoreToCount then composites the result.
            int restoreCount = canvas.saveLayer(null, null, Canvas.MATRIX_SAVE_FLAG
                    | Canvas.CLIP_SAVE_FLAG
                    | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                    | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                    | Canvas.CLIP_TO_LAYER_SAVE_FLAG
            );
            // Fills the whole layer with the white overlay before a focus shape is cut out of it.
            canvas.drawPaint(overlayPaint);
            if(blurParam.type.isCircle()){
                drawCircleBlur(canvas);
            }else if(blurParam.type.isLinear()){
                drawLinearBlur(canvas);
            }
            canvas.restoreToCount(restoreCount);
        }
    }

    private void drawCircleBlur(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        float circleCenterX = circleCenter.x * w, circleCenterY = circleCenter.y * h;
        // Example: w 1000, h 2000, center (0.5, 0.25) and radius 0.3 give a center at (500, 500)
        // and a 300 px radius; the overlay is fully cleared within 195 px (0.65 of 300) and fades
        // back to full over the last 105 px.
        float circleRadiusActual = circleRadius * w;
        float left = circleCenterX - circleRadiusActual,
                top = circleCenterY - circleRadiusActual;
        // The rect sits at the origin so the shader is set in local space; the canvas translate
        // below moves the rect and the shader together to the circle's position.
        circleRect.set(0, 0, 2 * circleRadiusActual, 2 * circleRadiusActual);
        updateShader(shaderMatrix, radialGradient, circleRect, circlePaint);
        //draw
        canvas.translate(left, top );
        canvas.drawOval(circleRect, circlePaint);
        // Undoes the translate so later drawing on this canvas keeps the original origin.
        canvas.translate(-left, -top);
    }

    private void drawLinearBlur(Canvas canvas){
        int w = getWidth(), h = getHeight();
        float linearCenterX = linearCenter.x * w, linearCenterY = linearCenter.y * h;
        // The band spans -2w..2w around its center, wide enough to cover the whole view width
        // wherever its center lies inside the view.
        int linearHalfHeightActual = (int) (linearHalfHeight * h), linearHalfWidthActual = w;
        int dx = linearHalfWidthActual, dy = linearHalfHeightActual;
        // Example: h 2000 and half-height 0.2 give dy 400; after updateShader the overlay is fully
        // cleared within 180 px of the center line (0.45 of 400) and fades to full at 400 px, the
        // band's edge.
        linearRect.set(-dx * 2, -dy, dx * 2, dy);
        updateShader(shaderMatrix, linearGradient, linearRect, linearPaint);
        auxMatrix.reset();
        //draw
        canvas.translate(linearCenterX, linearCenterY);
        canvas.drawRect(linearRect, linearPaint);
        canvas.translate(-linearCenterX, -linearCenterY);
    }

    /**
     * Translates the gradient origin to the rect center, then scales about that center by half the
     * width and half the height, so unit distance 1 becomes the rect's half-size; for the circle
     * this makes the gradient radius equal the circle radius.
     */
    private void updateShader(Matrix shaderMatrix, Shader shader, RectF rect, Paint shaderPaint){
        shaderMatrix.reset();
        shaderMatrix.postTranslate(rect.centerX(), rect.centerY());
        shaderMatrix.postScale(rect.width()/2, rect.height()/2, rect.centerX(), rect.centerY());
        shader.setLocalMatrix(shaderMatrix);
        shaderPaint.setShader(shader);
    }


    //gesture
    private float touchDownX, touchUpX, touchDownY;
    private boolean multiTouch;
    private Activity activity;
    GestureDetector.SimpleOnGestureListener gestureListener = new BlurTapGestureListener(this);
    final GestureDetector gestureDetector = new GestureDetector(activity, gestureListener);
    /**
     * Set when a second finger lifts, so the end of a pinch does not move the focus area; the
     * final ACTION_UP then calls hideAnimation instead.
     */
    private boolean hideRequested = false;
    private int activePointerId = -1, secondPointerId = -1;
    private float previousPinchDistance;
    private float[] pinchXs = new float[2], pinchYs = new float[2];

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false while disabled lets the touch go to other views.
        if(!enabled) return false;
        int action = event.getActionMasked();
        // Every event reaches the gesture detector first, whatever the switch below does with it.
        gestureDetector.onTouchEvent(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                multiTouch = false;
                hideRequested = false;
                touchDownX = event.getX();
                touchDownY = event.getY();
                activePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                secondPointerId = event.getPointerId(1);
                // A pinch only starts with exactly two fingers; a third finger clears multiTouch,
                // so moves stop resizing.
                if(event.getPointerCount() == 2) {
                    previousPinchDistance = getPinchDistance(event);
                }else{
                    multiTouch = false;
                }
                break;
            // Any finger lifting ends the pinch; multiTouch is set again only by a new second
            // finger.
            case MotionEvent.ACTION_POINTER_UP:
                multiTouch = false;
                hideRequested = true;
                secondPointerId = -1;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchUpX = event.getX();
                if (!hideRequested) {
                    updateFocusPosition(event);
                }else{
                    hideAnimation();
                }
                // Saves on every up or cancel, including after a pinch.
                saveBlurParam();
                multiTouch = false;
                activePointerId = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if(multiTouch) {
                    handlePinchZoom(event);
                }else {
                    if (!hideRequested) {
                        float x = event.getX(), y = event.getY();
                        // A single-finger drag moves the area only after passing 20 px from the
                        // down point on either axis, so it does not jump on small jitter;
                        // ACTION_UP still moves it to the release point.
                        int delta = 20;
                        if (Math.abs(x - touchDownX) > delta || Math.abs(y - touchDownY) > delta) {
                            updateFocusPosition(event);
                        }
                    }
                }
                break;
        }
        return true;
    }

    private void updateFocusPosition(MotionEvent event){
        resetBlur();
        int w = getWidth(), h = getHeight();
        // y is capped at the view height, so a finger dragged below the view leaves the center at
        // the bottom edge at most.
        float x = event.getX(), yActual = event.getY(), y = Math.min(yActual, h);

        if (blurParam.type == BlurType.CIRCLE) {
            circleCenter.x = x / w;
            circleCenter.y = y / h;
        } else if (blurParam.type == BlurType.LINEAR) {
            // Only the vertical position counts for the band, which stays horizontally centered.
            // Example: y 500 in a 2000 px view gives center y 0.25.
            float centerX = x / w, centerY = y / h;
            linearTop.x = .5f;
            linearTop.y = centerY - linearHalfHeight;
            linearCenter.x = .5f;
            linearCenter.y = centerY;
        }
        invalidate();
    }

    /**
     * Converts back to BlurParam's flipped y, rebuilding linearTop from center and half-height.
     * Example: center y 0.25 and half-height 0.2 give top 0.05 in view space, stored as 0.95, with
     * the center stored as 0.75.
     */
    private void saveBlurParam(){
        BlurParam newBlur = new BlurParam(blurParam);
        newBlur.circleCenter.x = circleCenter.x;
        newBlur.circleCenter.y = circleCenter.y;
        newBlur.circleCenter.y = 1.0f - newBlur.circleCenter.y;

        newBlur.circleRadius = circleRadius;

        newBlur.linearCenter.x = linearCenter.x;
        newBlur.linearCenter.y = linearCenter.y;
        newBlur.linearCenter.y = 1.0f - newBlur.linearCenter.y;

        newBlur.linearTop.x = linearCenter.x;
        newBlur.linearTop.y = linearCenter.y - linearHalfHeight;
        newBlur.linearTop.y = 1.0f - newBlur.linearTop.y;
        //save
        model.setBlurParam(newBlur);
        controller.getEditController().changeBlurParam(null);
    }

    /**
     * Measures only with exactly two pointers, matching the baseline taken on ACTION_POINTER_DOWN.
     */
    private void handlePinchZoom(MotionEvent event){
        if (event.getPointerCount() == 2) {
            resetBlur();
            if (blurParam.type == BlurType.CIRCLE) {
                float newDistance = getPinchDistance(event);
                float multiplier = 1.f;
                // Each move adds the change in finger spacing divided by view width, then moves
                // the baseline so no change is counted twice. Example: w 1000 and spacing growing
                // by 100 px raise the radius by 0.1, then it is clamped to 0.22..0.7.
                float delta = (multiplier) * (newDistance - previousPinchDistance) / getWidth();
                circleRadius += delta;
                circleRadius = Math.min(0.7f, circleRadius);
                circleRadius = Math.max(0.22f, circleRadius);
                previousPinchDistance = newDistance;
            } else if (blurParam.type == BlurType.LINEAR) {
                float newDistance = getPinchDistance(event);
                float multiplier = 1.0f;
                float delta = (multiplier) * (newDistance - previousPinchDistance) / getWidth();
                linearHalfHeight += delta;
                // The band's half-height is clamped to 0.15..0.45 of view height, though its delta
                // is divided by view width.
                linearHalfHeight = Math.min(0.45f, linearHalfHeight);
                linearHalfHeight = Math.max(0.15f, linearHalfHeight);
                previousPinchDistance = newDistance;
            }
            invalidate();
        }
    }

    /**
     * Straight-line distance between the pointers at indices 0 and 1; pinchXs and pinchYs are
     * reused so no arrays are allocated.
     */
    private float getPinchDistance(MotionEvent event){
        int count = Math.min(event.getPointerCount(), 2);
        for(int i = 0; i < count; i++){
            pinchXs[i] = event.getX(i);
            pinchYs[i] = event.getY(i);
        }
        float dx = pinchXs[0] - pinchXs[1], dy = pinchYs[0] - pinchYs[1];
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
