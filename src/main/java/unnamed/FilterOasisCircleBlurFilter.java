package unnamed;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.linecorp.foodcam.android.filter.oasis.FilterOasisParam;

/**
 * Sharp inside a circle, blurred outside. The radius is a fraction of the image width; the inner
 * part (aspect, a fraction of the radius) is fully sharp, and the rest fades to blur at the rim.
 * The device's tilt (FilterOasisParam.blurEllipseFactor) squeezes the circle vertically.
 */
public class FilterOasisCircleBlurFilter extends FilterOasisBlurFilter {
    private static final String MASK = ""
            + "uniform highp vec2 center;\n"
            + "uniform highp float radius;\n"
            + "uniform highp float innerRadius;\n"
            + "uniform highp float yScale;\n"
            + "highp float blurMask(highp vec2 p)\n"
            + "{\n"
            + "    highp vec2 d = p - center;\n"
            + "    d.y = d.y * yScale;\n"
            + "    return smoothstep(innerRadius, radius, length(d));\n"
            + "}\n";

    private final PointF position = new PointF(0.5f, 0.5f);
    private float faceWidth;
    private float aspect;
    private float scaleFactor = 1.0f;
    private int centerLocation;
    private int radiusLocation;
    private int innerRadiusLocation;
    private int yScaleLocation;

    public FilterOasisCircleBlurFilter() {
        super(MASK);
    }

    @Override
    public void onInit() {
        super.onInit();
        centerLocation = GLES20.glGetUniformLocation(getProgram(), "center");
        radiusLocation = GLES20.glGetUniformLocation(getProgram(), "radius");
        innerRadiusLocation = GLES20.glGetUniformLocation(getProgram(), "innerRadius");
        yScaleLocation = GLES20.glGetUniformLocation(getProgram(), "yScale");
    }

    public void setPosition(PointF position) {
        this.position.set(position);
    }

    public void setFaceWidth(float faceWidth) {
        this.faceWidth = faceWidth;
    }

    public void setAspect(float aspect) {
        this.aspect = aspect;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    /**
     * Turns a vertical distance in image-height units into image-width units (dividing by
     * width/height times the ellipse ratio), then stretches it by the tilt so the circle flattens.
     */
    float yScale() {
        return (1.0f + FilterOasisParam.blurEllipseFactor) / Math.max(scaleFactor, 0.0001f);
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        GLES20.glUniform2f(centerLocation, position.x, position.y);
        GLES20.glUniform1f(radiusLocation, faceWidth);
        GLES20.glUniform1f(innerRadiusLocation, faceWidth * aspect);
        GLES20.glUniform1f(yScaleLocation, yScale());
    }
}
