/*
 * Blurs an image along one axis with a fixed seven-tap kernel. The vertex shader places a centre
 * tap and three symmetric pairs along texelOffset, and the fragment shader weights and sums them.
 * Before each draw the offset uniform is recomputed from the shared FilterOasisParam values and
 * the current output size, so changes to those values show on the next frame. Direction 0 steps
 * along x, any other value along y.
 */
package unnamed;

import android.opengl.GLES20;

import com.linecorp.foodcam.android.filter.gpuimage.GPUImageFilter;
import com.linecorp.foodcam.android.filter.oasis.FilterOasisParam;

public class OutFocusBlurFilter extends GPUImageFilter {

    private int texelOffsetLocation;
    private int direction = 0;

    public OutFocusBlurFilter(final int direction) {
        // The fragment weights 0.199676 plus twice 0.297323, 0.091848 and 0.010991 add up to 1, so
        // brightness is kept; alpha is forced to 1 whatever the input.
        super(
        " \n"
        +"\tattribute vec4 position; \n"
        +"\tattribute vec4 inputTextureCoordinate; \n"
        + " \n"
        +"\tuniform highp vec2 texelOffset; \n"
        +"\tvarying vec2 blurCoordinates[7]; \n"
        + " \n"
        +"\tvoid main() \n"
        +"\t{ \n"
        +"\t\tgl_Position = position;\t\n"
        +"\t\tblurCoordinates[0] = inputTextureCoordinate.xy; \n"
        + " "
        +"\t\tblurCoordinates[1] = inputTextureCoordinate.xy + texelOffset * 1.407333; \n"
        + " "
        +"\t\tblurCoordinates[2] = inputTextureCoordinate.xy - texelOffset * 1.407333; \n"
        + " "
        +"\t\tblurCoordinates[3] = inputTextureCoordinate.xy + texelOffset * 3.294215; \n"
        + " "
        +"\t\tblurCoordinates[4] = inputTextureCoordinate.xy - texelOffset * 3.294215; \n"
        + " "
        +"\t\tblurCoordinates[5] = inputTextureCoordinate.xy + texelOffset * 5.201813; \n"
        + " "
        +"\t\tblurCoordinates[6] = inputTextureCoordinate.xy - texelOffset * 5.201813; \n"
        + " "
        +"\t} \n",
        "\tprecision lowp float; \n"
        + " \n"
        +"\tuniform sampler2D inputImageTexture;\n"
        +"\tvarying vec2 blurCoordinates[7]; \n"
        + " \n"
        +"\tvoid main() \n"
        +"\t{ \n"
        +"\t\tlowp vec4 sum = vec4(0.0); \n"
        +"\t\tsum += texture2D(inputImageTexture, blurCoordinates[0]) * 0.199676; \n"
        +"\t\tsum += texture2D(inputImageTexture, blurCoordinates[1]) * 0.297323; \n"
        +"\t\tsum += texture2D(inputImageTexture, blurCoordinates[2]) * 0.297323; \n"
        +"\t\tsum += texture2D(inputImageTexture, blurCoordinates[3]) * 0.091848; \n"
        +"\t\tsum += texture2D(inputImageTexture, blurCoordinates[4]) * 0.091848; \n"
        +"\t\tsum += texture2D(inputImageTexture, blurCoordinates[5]) * 0.010991; \n"
        +"\t\tsum += texture2D(inputImageTexture, blurCoordinates[6]) * 0.010991; \n"
        +"\t\tgl_FragColor = vec4(sum.xyz, 1.0); \n"
        +"\t} \n");

        this.direction = direction;
    }

    @Override
    public void onInit() {
        super.onInit();
        this.texelOffsetLocation = GLES20.glGetUniformLocation(getProgram(),"texelOffset");
    }

    @Override
    public void onDrawArraysPre() {
        // Runs at every draw, so no separate call is needed after the output size or the
        // parameters change.
        updateTexelOffset();
    }

    public void updateTexelOffset() {
        // Before initialization the uniform location is not yet known, so nothing is set.
        if (isInitialized()) {
            float offset;
            if (this.direction == 0) {
                // Offset in texture units: with the three factors multiplying to 1 and a
                // 1000-pixel wide output it is 0.001, so the outer pair sits about 0.0052 either
                // side of the centre.
                offset = FilterOasisParam.outFocusBlurBaseIntensity / getOutputWidth()
                        * FilterOasisParam.outFocusPreviewScaleFactor *
                        FilterOasisParam.outFocusFaceWidthFactor;
                setFloatVec2(this.texelOffsetLocation, new float[] { offset, 0.0f });
            } else {
                offset = FilterOasisParam.outFocusBlurBaseIntensity / getOutputHeight()
                        * FilterOasisParam.outFocusPreviewScaleFactor *
                        FilterOasisParam.outFocusFaceWidthFactor;
                setFloatVec2(this.texelOffsetLocation, new float[] { 0.0f, offset });
            }
        }
    }
}
