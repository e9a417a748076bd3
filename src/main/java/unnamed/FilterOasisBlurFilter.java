package unnamed;

import android.opengl.GLES20;

import com.linecorp.foodcam.android.filter.gpuimage.GPUImageFilter;
import com.linecorp.foodcam.android.filter.gpuimage.OpenGlUtils;

/**
 * The out-focus pass: mixes the sharp input (unit 0) with the blurred background (unit 3) by a
 * mask that each kind defines as blurMask(p), where p is the position with y measured from the
 * bottom (the frame buffers hold the image top row first). 0 keeps the pixel sharp, 1 blurs it.
 */
public class FilterOasisBlurFilter extends GPUImageFilter {
    private int backgroundTextureId = -1;
    private int backgroundLocation;

    protected FilterOasisBlurFilter(String maskFunction) {
        super(NO_FILTER_VERTEX_SHADER, ""
                + "varying highp vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform sampler2D inputImageTexture2;\n"
                + maskFunction
                + "void main()\n"
                + "{\n"
                + "    lowp vec4 sharp = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    lowp vec4 blurred = texture2D(inputImageTexture2, textureCoordinate);\n"
                + "    highp vec2 p = vec2(textureCoordinate.x, 1.0 - textureCoordinate.y);\n"
                + "    gl_FragColor = mix(sharp, blurred, clamp(blurMask(p), 0.0, 1.0));\n"
                + "}");
    }

    @Override
    public void onInit() {
        super.onInit();
        backgroundLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
    }

    public void setBackgroundTextureId(int textureId) {
        backgroundTextureId = textureId;
    }

    @Override
    protected void onDrawArraysPre() {
        OpenGlUtils.bindSecondTexture(backgroundTextureId, backgroundLocation);
    }

    @Override
    protected void onDrawArraysAfter() {
        OpenGlUtils.unbindSecondTexture();
    }
}
