/*
 * Shifts the red and blue channels of the input horizontally in opposite directions while keeping
 * green in place, giving a color-fringe effect whose offset comes from faceDistance. The shader
 * reads faceDistance from a uniform that onDraw uploads each frame from the field, after onInit
 * has looked up its location.
 */
package com.linecorp.foodcam.android.filter.oasis.filter;

import android.opengl.GLES20;

import com.linecorp.foodcam.android.filter.gpuimage.GPUImageFilter;

import java.nio.FloatBuffer;

public class FilterOasisRGBScatterFilter extends GPUImageFilter {

    /**
     * The offset is max(faceDistance, 0.25) / 10. Red is read that far to the right and blue that
     * far to the left, clamped at 0, and alpha is forced to 1. With the default 0.4 the shift is
     * 0.04. At x 0.98 the shifted red lookup would be 1.02, which is above 1, so red is taken from
     * the unshifted pixel instead. At x 0.02 blue reads from x 0.
     */
    public static final String RGB_SCATTER_FRAGMENT_SHADER = "" +
            "   precision highp float; \n" +
            " \n" +
            "\tuniform sampler2D inputImageTexture;\n" +
            "\tvarying vec2 textureCoordinate; \n" +
            "\tuniform float faceDistance; \n" +
            " \n" +
            "   float chroma( vec3 color ){\n" +
            "       return color.r * 0.3 + color.b * 0.3 + color.b * 0.0;\n" +
            "   }\n" +
            " \n" +
            "\tvoid main() \n" +
            "\t{ \n" +
            "\t\tvec2 uv = textureCoordinate; \n" +
            "\t\tfloat value = max(faceDistance, 0.25); \n" +
            "\t\tvec2 uv2 = uv; \n" +
            "\t\tvec4 color = texture2D(inputImageTexture, mod(uv,1.0)); \n" +
            "\t\tuv2.x = uv.x + value / 10.0; \n" +
            "\t\tcolor.x = texture2D( inputImageTexture, mod(uv2,1.0) ).x; \n" +
            "\t\tif(uv2.x > 1.0) { \n" +
            "\t\t    color.x = texture2D( inputImageTexture, uv ).x; \n" +
            "\t    } \n" +
            "\t\tuv2.x = max(uv.x - value / 10.0,0.0); \n" +
            "\t\tcolor.z = texture2D( inputImageTexture, mod(uv2,1.0) ).z; \n" +
            "\t\tif(uv2.x > 1.0) { \n" +
            "\t\t    color.z = texture2D( inputImageTexture, uv ).z; \n" +
            "\t    } \n" +
            "\t\tfloat chroma = chroma(color.rgb); \n" +
            "\t\tgl_FragColor = vec4(color.rgb, 1.0); \n" +
            "\t} \n";

    private int faceDistanceLocation;

    /**
     * Values below 0.25 act like 0.25 in the shader, so the smallest offset is 0.025.
     */
    private float faceDistance = 0.4f;

    public FilterOasisRGBScatterFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                RGB_SCATTER_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();

        faceDistanceLocation = GLES20.glGetUniformLocation(getProgram(), "faceDistance");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public float getFaceDistance() {
        return faceDistance;
    }

    @Override
    public int onDraw(final int textureId, final FloatBuffer vertexBuffer, final FloatBuffer textureCoordinateBuffer) {
        // Queued tasks run once the program is bound; before initialization the method returns -1
        // and draws nothing.
        GLES20.glUseProgram(mGLProgId);
        runPendingOnDrawTasks();
        if (!isInitialized()) {
            return -1;
        }

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(mGLUniformTexture, 0);

        // shader 프로그램 설정
        GLES20.glUniform1f(faceDistanceLocation, getFaceDistance());

        // Buffers are rewound because the attribute pointer reads from the current position; each
        // vertex has two floats, and four vertices form a strip.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        textureCoordinateBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0,
                textureCoordinateBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        return 0;
    }
}
