/*
 * Multiplies each pixel's RGB by 2 to the power exposure and keeps alpha. setExposure only stores
 * the value, and onDrawArraysPre uploads it before each draw.
 */
package unnamed;

import android.opengl.GLES20;

import com.linecorp.foodcam.android.filter.gpuimage.GPUImageFilter;

/**
 * Exposure in stops: each unit doubles or halves the light.
 */
public class ExposureFilter extends GPUImageFilter {
    private static final String FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform highp float exposure;\n"
            + "void main()\n"
            + "{\n"
            + "    highp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    gl_FragColor = vec4(textureColor.rgb * pow(2.0, exposure), textureColor.w);\n"
            + "}";

    private int exposureLocation;
    /**
     * The default 0 gives a factor of 1, so the image is unchanged until setExposure is called.
     */
    private float exposure;

    public ExposureFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        exposureLocation = GLES20.glGetUniformLocation(getProgram(), "exposure");
    }

    public void setExposure(float exposure) {
        this.exposure = exposure;
    }

    @Override
    protected void onDrawArraysPre() {
        // Example values: exposure 1 doubles RGB, −1 halves it, and 0.5 multiplies it by about
        // 1.41.
        GLES20.glUniform1f(exposureLocation, exposure);
    }
}
