/*
 * Sets each pixel's colour from a mix of its luminance grey and its own colour, with the mix
 * factor taken from a float that onDrawArraysPre uploads on every draw.
 */
package unnamed;

import android.opengl.GLES20;

import com.linecorp.foodcam.android.filter.gpuimage.GPUImageFilter;

/**
 * Saturation: 0 gives grey, 1 the image as it is, above 1 stronger colour.
 */
public class GPUImageSaturationFilter extends GPUImageFilter {
    /**
     * Example at saturation 0.5 on pure red (1,0,0): luminance is 0.2125, so red becomes 0.60625
     * and green and blue 0.10625 each. Alpha passes through unchanged.
     */
    private static final String FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform lowp float saturation;\n"
            + "const mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp float luminance = dot(textureColor.rgb, luminanceWeighting);\n"
            + "    gl_FragColor = vec4(mix(vec3(luminance), textureColor.rgb, saturation), textureColor.w);\n"
            + "}";

    private int saturationLocation;
    /**
     * 1.0 makes mix return the source colour, so an untouched filter changes nothing.
     */
    private float saturation = 1.0f;

    public GPUImageSaturationFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        saturationLocation = GLES20.glGetUniformLocation(getProgram(), "saturation");
    }

    /**
     * Only stores the value; it reaches the shader at the next draw.
     */
    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glUniform1f(saturationLocation, saturation);
    }
}
