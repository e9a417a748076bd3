/*
 * Pixelates the input image with block sizes that vary across the frame, driven by a gradient
 * noise function in the fragment shader. The noise scale and the base block width are fixed
 * constants uploaded on every draw. The output is drawn into the viewport given by the display
 * rect. setScreenDisplayRect may be called before or after onInit; onDraw reads the rect on each
 * draw, so the latest rect wins.
 */
package com.linecorp.foodcam.android.filter.oasis.filter;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.linecorp.foodcam.android.filter.gpuimage.GPUImageFilter;

import java.nio.FloatBuffer;

public class FilterOasisPerlinNoiseFilter extends GPUImageFilter {
    /**
     * main maps the noise value n to a divisor ((n + 1) / 2 + 0.5) * fractionalWidthOfPixel and
     * snaps the coordinate down to a multiple of it. With width 0.05 and n from -1 to 1, the
     * divisor spans 0.025 to 0.075. For n = 0 the divisor is 0.05, so a coordinate of 0.123
     * samples at 0.1.
     */
    public static final String PerlinNoise_FRAGMENT_SHADER = "" +
            "   precision highp float; \n" +
            " \n" +
            "\tuniform sampler2D inputImageTexture;\n" +
            "\tvarying vec2 textureCoordinate; \n" +
            "\tuniform float fractionalWidthOfPixel; \n" +
            "\tuniform float scale;  \n" +
            " \n" +
            "   vec4 mod289(vec4 x){\n" +
            "       return x - floor(x * (1.0 / 289.0)) * 289.0;\n" +
            "   }\n" +
            " \n" +
            "   vec4 permute(vec4 x){\n" +
            "       return mod289(((x*34.0)+1.0)*x);\n" +
            "   }\n" +
            " \n" +
            "   vec4 taylorInvSqrt(vec4 r){\n" +
            "       return 1.79284291400159 - 0.85373472095314 * r;\n" +
            "   }\n" +
            " \n" +
            "   vec2 fade(vec2 t) {\n" +
            "       return t*t*t*(t*(t*6.0-15.0)+10.0);\n" +
            "   }\n" +
            " \n" +
            "\tfloat cnoise(vec2 P) \n" +
            "\t{ \n" +
            "\t\tvec4 Pi = floor(P.xyxy) + vec4(0.0, 0.0, 1.0, 1.0); \n" +
            "\t\tvec4 Pf = fract(P.xyxy) - vec4(0.0, 0.0, 1.0, 1.0); \n" +
            "\t\tPi = mod289(Pi); // To avoid truncation effects in permutation \n" +
            "\t\tvec4 ix = Pi.xzxz; \n" +
            "\t\tvec4 iy = Pi.yyww; \n" +
            "\t\tvec4 fx = Pf.xzxz; \n" +
            "\t\tvec4 fy = Pf.yyww; \n" +
            "\t\tvec4 i = permute(permute(ix) + iy); \n" +
            "\t\tvec4 gx = fract(i * (1.0 / 41.0)) * 2.0 - 1.0 ; \n" +
            "\t\tvec4 gy = abs(gx) - 0.5 ; \n" +
            "\t\tvec4 tx = floor(gx + 0.5); \n" +
            "\t\tgx = gx - tx; \n" +
            "\t\tvec2 g00 = vec2(gx.x,gy.x); \n" +
            "\t\tvec2 g10 = vec2(gx.y,gy.y); \n" +
            "\t\tvec2 g01 = vec2(gx.z,gy.z); \n" +
            "\t\tvec2 g11 = vec2(gx.w,gy.w); \n" +
            "\t\tvec4 norm = taylorInvSqrt(vec4(dot(g00, g00), dot(g01, g01), dot(g10, g10), dot(g11, g11))); \n" +
            "\t\tg00 *= norm.x; \n" +
            "\t\tg01 *= norm.y; \n" +
            "\t\tg10 *= norm.z; \n" +
            "\t\tg11 *= norm.w; \n" +
            "\t\tfloat n00 = dot(g00, vec2(fx.x, fy.x)); \n" +
            "\t\tfloat n10 = dot(g10, vec2(fx.y, fy.y)); \n" +
            "\t\tfloat n01 = dot(g01, vec2(fx.z, fy.z)); \n" +
            "\t\tfloat n11 = dot(g11, vec2(fx.w, fy.w)); \n" +
            "\t\tvec2 fade_xy = fade(Pf.xy); \n" +
            "\t\tvec2 n_x = mix(vec2(n00, n01), vec2(n10, n11), fade_xy.x); \n" +
            "\t\tfloat n_xy = mix(n_x.x, n_x.y, fade_xy.y); \n" +
            "\t\treturn 2.3 * n_xy; \n" +
            "\t} \n" +
            " \n" +
            "\tvoid main() \n" +
            "\t{ \n" +
            "\t\tfloat n = cnoise(textureCoordinate * scale); \n" +
            "\t\tvec2 sampleDivisor = vec2((((n + 1.0) / 2.0) + 0.5) * fractionalWidthOfPixel); \n" +
            "\t\tvec2 samplePos = textureCoordinate - mod(textureCoordinate, sampleDivisor); \n" +
            "\t\tgl_FragColor = texture2D(inputImageTexture, samplePos ); \n" +
            "\t} \n";

    private int fractionalWidthLocation;
    private int scaleLocation;
    /**
     * Target viewport for drawing; onDraw dereferences it, so it is non-null after onInit.
     */
    private Rect displayRect;

    public FilterOasisPerlinNoiseFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                PerlinNoise_FRAGMENT_SHADER);
    }

    /**
     * Copies the rect rather than keeping the caller's object, and reuses the existing instance
     * after the first call.
     */
    public void setScreenDisplayRect(Rect rect) {
        if (displayRect == null) {
            displayRect = new Rect(rect);
        } else {
            displayRect.set(rect);
        }
    }

    @Override
    public void onInit() {
        super.onInit();

        // Keeps any rect set before init; otherwise starts with an empty one until
        // setScreenDisplayRect is called.
        if (displayRect == null) {
            displayRect = new Rect();
        }

        fractionalWidthLocation = GLES20.glGetUniformLocation(getProgram(), "fractionalWidthOfPixel");
        scaleLocation = GLES20.glGetUniformLocation(getProgram(), "scale");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public int onDraw(final int textureId, final FloatBuffer vertexBuffer, final FloatBuffer textureCoordinateBuffer) {
        // display
        GLES20.glViewport(displayRect.left, displayRect.top, displayRect.width(), displayRect.height());

        GLES20.glUseProgram(mGLProgId);
        // Queued tasks run after the program is bound and before the initialization check; an
        // uninitialized filter returns -1 without drawing.
        runPendingOnDrawTasks();
        if (!isInitialized()) {
            return -1;
        }


        // The input texture goes to unit 0, and the sampler uniform is pointed at that unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(mGLUniformTexture, 0);

        // shader 프로그램 설정
        GLES20.glUniform1f(fractionalWidthLocation, 0.05f);
        // Scale 4 multiplies texture coordinates before the noise lookup, so the 0..1 frame spans
        // four noise lattice cells in each direction.
        GLES20.glUniform1f(scaleLocation, 4);

        // Both attribute buffers are rewound to position 0 because the pointer call reads from the
        // buffer's current position; each vertex has two floats.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        textureCoordinateBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0,
                textureCoordinateBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);

        // Four vertices as a triangle strip cover the quad. The attributes and the texture binding
        // are released afterwards, and 0 signals a completed draw.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        return 0;
    }

}
