/*
 * A blur that sums nine taps centred on each pixel, spaced texelOffset apart, with weights that
 * fall with tap distance and with colour difference from the centre. onInit looks up both uniforms
 * once the program exists, and onDrawArraysPre uploads their current values before each draw.
 * Because of that, setParameters takes effect on the next draw.
 */
package unnamed;

import android.opengl.GLES20;

import com.linecorp.foodcam.android.filter.gpuimage.GPUImageFilter;

/**
 * One axis of a bilateral blur (orientation 0 horizontal, 1 vertical): neighbours are weighted by
 * distance and by how close their colour is, so edges stay sharp. A larger
 * distanceNormalizationFactor keeps more differing colours apart.
 */
public class BilateralFilter extends GPUImageFilter {
    /**
     * Tap i sits at (i - 4) steps from the pixel, so the taps run from -4 to +4 steps and tap 4 is
     * the pixel itself.
     */
    private static final String VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "uniform highp vec2 texelOffset;\n"
            + "varying vec2 textureCoordinate;\n"
            + "varying vec2 blurCoordinates[9];\n"
            + "void main()\n"
            + "{\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "    for (int i = 0; i < 9; i++) {\n"
            + "        blurCoordinates[i] = inputTextureCoordinate.xy + texelOffset * float(i - 4);\n"
            + "    }\n"
            + "}";
    /**
     * Spatial weight is 0.05 + 0.13 × (1 − |i − 4| / 4): 0.18 at the centre and 0.05 at the ends.
     * With a factor of 4, an RGBA distance of 0.1 scales a tap by 0.6, and a distance of 0.25 or
     * more gives it weight 0. The centre tap always keeps 0.18, so weightSum is never zero.
     */
    private static final String FRAGMENT_SHADER = ""
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform mediump float distanceNormalizationFactor;\n"
            + "varying highp vec2 blurCoordinates[9];\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 central = texture2D(inputImageTexture, blurCoordinates[4]);\n"
            + "    lowp vec4 sum = vec4(0.0);\n"
            + "    mediump float weightSum = 0.0;\n"
            + "    for (int i = 0; i < 9; i++) {\n"
            + "        lowp vec4 tap = texture2D(inputImageTexture, blurCoordinates[i]);\n"
            + "        mediump float spatial = 0.05 + 0.13 * (1.0 - abs(float(i - 4)) / 4.0);\n"
            + "        mediump float weight = spatial * (1.0 - min(distance(central, tap) * distanceNormalizationFactor, 1.0));\n"
            + "        weightSum += weight;\n"
            + "        sum += tap * weight;\n"
            + "    }\n"
            + "    gl_FragColor = sum / weightSum;\n"
            + "}";

    private final int orientation;
    private float distanceNormalizationFactor;
    private float blurSize;
    private int texelOffsetLocation;
    private int distanceLocation;

    /**
     * An orientation of 0 gives horizontal steps. Any other value is treated as vertical by
     * texelOffset.
     */
    public BilateralFilter(float distanceNormalizationFactor, float blurSize, int orientation) {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
        this.distanceNormalizationFactor = distanceNormalizationFactor;
        this.blurSize = blurSize;
        this.orientation = orientation;
    }

    @Override
    public void onInit() {
        super.onInit();
        // The locations can only be read after super.onInit has built the program, which is why
        // they are looked up here and not in the constructor.
        texelOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "texelOffset");
        distanceLocation = GLES20.glGetUniformLocation(getProgram(), "distanceNormalizationFactor");
    }

    public void setParameters(float distanceNormalizationFactor, float blurSize) {
        this.distanceNormalizationFactor = distanceNormalizationFactor;
        this.blurSize = blurSize;
    }

    /** The step between taps in texture units, along this pass's axis only. */
    float[] texelOffset() {
        // Example: blurSize 2 at an output width of 1080 gives an x step of about 0.00185, so the
        // taps reach ±8 pixels. The Math.max keeps a zero size from producing an infinite step.
        if (orientation == 0) {
            return new float[] { blurSize / Math.max(getOutputWidth(), 1), 0.0f };
        }
        return new float[] { 0.0f, blurSize / Math.max(getOutputHeight(), 1) };
    }

    @Override
    protected void onDrawArraysPre() {
        // Both uniforms are sent on every draw, so parameter changes between draws need no
        // reinitialisation.
        GLES20.glUniform2fv(texelOffsetLocation, 1, texelOffset(), 0);
        GLES20.glUniform1f(distanceLocation, distanceNormalizationFactor);
    }
}
