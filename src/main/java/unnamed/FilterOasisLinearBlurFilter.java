package unnamed;

import android.graphics.PointF;
import android.opengl.GLES20;

/**
 * Sharp along a band through the centre, blurred away from it. The band's upper edge is the top
 * point, so its half height is the centre-to-top distance; the inner half of the band is fully
 * sharp. faceWidth is the image's width/height, which makes distances equal on both axes.
 */
public class FilterOasisLinearBlurFilter extends FilterOasisBlurFilter {
    private static final String MASK = ""
            + "uniform highp vec2 center;\n"
            + "uniform highp vec2 normal;\n"
            + "uniform highp float halfHeight;\n"
            + "uniform highp float yScale;\n"
            + "highp float blurMask(highp vec2 p)\n"
            + "{\n"
            + "    highp vec2 d = p - center;\n"
            + "    d.y = d.y * yScale;\n"
            + "    return smoothstep(halfHeight * 0.5, halfHeight, abs(dot(d, normal)));\n"
            + "}\n";

    private final PointF center = new PointF(0.5f, 0.5f);
    private final PointF top = new PointF(0.5f, 0.75f);
    private float aspect = 1.0f;
    private int centerLocation;
    private int normalLocation;
    private int halfHeightLocation;
    private int yScaleLocation;

    public FilterOasisLinearBlurFilter() {
        super(MASK);
    }

    @Override
    public void onInit() {
        super.onInit();
        centerLocation = GLES20.glGetUniformLocation(getProgram(), "center");
        normalLocation = GLES20.glGetUniformLocation(getProgram(), "normal");
        halfHeightLocation = GLES20.glGetUniformLocation(getProgram(), "halfHeight");
        yScaleLocation = GLES20.glGetUniformLocation(getProgram(), "yScale");
    }

    public void setTopPosition(PointF center) {
        this.center.set(center);
    }

    public void setBottomPosition(PointF top) {
        this.top.set(top);
    }

    public void setFaceWidth(float aspect) {
        this.aspect = aspect;
    }

    /**
     * The band across the centre-to-top direction, in image-width units: {normal x, normal y,
     * half height}. When the two points meet, the band lies flat with no height.
     */
    float[] band() {
        float dx = top.x - center.x;
        float dy = (top.y - center.y) / Math.max(aspect, 0.0001f);
        float length = (float) Math.sqrt(dx * dx + dy * dy);
        if (length == 0) {
            return new float[] { 0.0f, 1.0f, 0.0f };
        }
        return new float[] { dx / length, dy / length, length };
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        float[] band = band();
        GLES20.glUniform2f(centerLocation, center.x, center.y);
        GLES20.glUniform2f(normalLocation, band[0], band[1]);
        GLES20.glUniform1f(halfHeightLocation, band[2]);
        GLES20.glUniform1f(yScaleLocation, 1.0f / Math.max(aspect, 0.0001f));
    }
}
