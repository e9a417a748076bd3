/*
 * Supplies the blur-amount function to the FilterOasisBlurFilter base and feeds it a mask texture
 * on unit 4. updateFocusRegion stores only the mask id. onDrawArraysPre binds that texture, or
 * texture 0 when there is none, and sets the hasMask switch before each draw. onDrawArraysAfter
 * unbinds unit 4 again.
 */
package unnamed;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * Blur by a focus mask texture (red channel: 0 sharp, 1 blurred) on unit 4. With no mask the whole
 * image is blurred. The cut lines and face square of a detected region are not used by this mask.
 */
public class FilterOasisNormalBlurFilter extends FilterOasisBlurFilter {
    /**
     * mix(1.0, m, hasMask) gives 1.0 (full blur) when hasMask is 0 and the mask's red value when
     * it is 1. The y flip means p.y 0.25 samples the mask at 0.75.
     */
    private static final String MASK = ""
            + "uniform sampler2D focusMaskTexture;\n"
            + "uniform lowp float hasMask;\n"
            + "highp float blurMask(highp vec2 p)\n"
            + "{\n"
            + "    lowp float m = texture2D(focusMaskTexture, vec2(p.x, 1.0 - p.y)).r;\n"
            + "    return mix(1.0, m, hasMask);\n"
            + "}\n";

    /**
     * Starts at -1, and any id not above 0 (so 0 too) counts as no mask at draw time.
     */
    private int focusMaskTextureId = -1;
    private int maskLocation;
    private int hasMaskLocation;

    public FilterOasisNormalBlurFilter() {
        super(MASK);
    }

    @Override
    public void onInit() {
        super.onInit();
        maskLocation = GLES20.glGetUniformLocation(getProgram(), "focusMaskTexture");
        hasMaskLocation = GLES20.glGetUniformLocation(getProgram(), "hasMask");
    }

    public void updateFocusRegion(int focusMaskTextureId, FloatBuffer[] cutLines, FloatBuffer[] cosValues,
            FloatBuffer faceSquare) {
        this.focusMaskTextureId = focusMaskTextureId;
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        boolean hasMask = focusMaskTextureId > 0;
        // Unit 0 is made active again at the end, so later texture binds by the base class or
        // other filters don't land on unit 4.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, hasMask ? focusMaskTextureId : 0);
        GLES20.glUniform1i(maskLocation, 4);
        GLES20.glUniform1f(hasMaskLocation, hasMask ? 1.0f : 0.0f);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    protected void onDrawArraysAfter() {
        super.onDrawArraysAfter();
        // Leaves unit 4 empty after the draw, so the mask isn't left bound for other programs.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }
}
