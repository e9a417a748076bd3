/*
 * Converts an RGB texture on the GPU into planar YUV bytes packed into an RGBA texture, with four
 * output bytes in each texel. init compiles the shaders and builds the quad buffers.
 * createFrameBuffer records the source size and allocates a target of getBitmapWidth by
 * getBitmapHeight texels. onDraw renders a source texture into that target and returns the
 * target's id. The top two thirds of the target rows hold Y, the next sixth U and the last sixth
 * V; every call needs a current GL context.
 */
package com.linecorp.foodcam.android.filter.gpuimage.util;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.linecorp.foodcam.android.filter.gpuimage.OpenGlUtils;
import com.linecorp.foodcam.android.filter.gpuimage.Rotation;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class RGB2YUV {
    /**
     * Each fragment writes four consecutive output bytes, so it reads four source pixels and
     * stores one weighted sum per channel. Y fragments read pixels one apart. U and V fragments
     * start at multiples of 8 plus one, read pixels two apart and move down two rows per wrap, so
     * they take one value per 2x2 source block. When x passes imageSize.x, floor(x / width) moves
     * y down posMul rows and fract wraps x. Example for width 8 and Y output texel x 2: x = 8.5, y
     * grows by 1, and fract gives x = 0.5.
     */
    public static final String CONVERTER_FRAGMENT_SHADER = "" +
            "varying highp vec2 v_texCoord; \n" +
            "uniform sampler2D srcTexture; \n" +
            "uniform highp vec2 imageSize; \n" +

            "highp vec3 y = vec3( 0.25678823529411765, 0.5041294117647058, 0.09790588235294118); \n" +
            "highp vec3 u = vec3(-0.14822650980392155, -0.29098917647058825, 0.4392156862745098); \n" +
            "highp vec3 v = vec3( 0.4392156862745098, -0.3677904313725491, -0.07142525490196078); \n" +

            "\n" +
            "void main (void){ \n" +
            "    highp vec3 colorVec; \n" +
            "    highp vec2 srcVec; \n" +
            "    highp float resultAdd = 0.0; \n" +
            "    highp float posMul; \n" +

            "    if (2.0 > 3.0 * v_texCoord.y) { \n" +
            "        colorVec = y; \n" +
            "        srcVec = floor(v_texCoord.xy * (imageSize / vec2(2.0, 2.0 / 1.5))) * vec2(4.0, 2.0) + vec2(0.5, 0.5); \n" +
            "        resultAdd = 0.064453125; \n" + // 16.5 / 256
            "        posMul = 1.0; \n" +
            "    } else { \n" +
            "        if (5.0 > 6.0 * v_texCoord.y) {" +
            "            colorVec = u; \n" +
            "            srcVec = v_texCoord.xy - vec2(0.0, 2.0 / 3.0); \n" +
            "        } else {" +
            "            colorVec = v; \n" +
            "            srcVec = v_texCoord.xy - vec2(0.0, 5.0 / 6.0); \n" +
            "        } \n" +

            "        srcVec = floor(srcVec * (imageSize / vec2(2.0, 8.0 / 6.0))) * vec2(8.0, 8.0) + vec2(1.0, 1.0); \n" +
            "        resultAdd = 0.501953125; \n" + // 128.5 / 256
            "        posMul = 2.0; \n" +
            "    } \n" +
            "    srcVec.y += floor(srcVec.x / imageSize.x) * posMul; \n" +

            "    highp vec2 pos = srcVec; \n" +

            "    highp vec3 p0 = texture2D(srcTexture, fract(pos / imageSize)).rgb; \n" +
            "    highp vec3 p1 = texture2D(srcTexture, fract((pos + (vec2(1.0, 0.0) * posMul)) / imageSize)).rgb; \n" +
            "    highp vec3 p2 = texture2D(srcTexture, fract((pos + (vec2(2.0, 0.0) * posMul)) / imageSize)).rgb; \n" +
            "    highp vec3 p3 = texture2D(srcTexture, fract((pos + (vec2(3.0, 0.0) * posMul)) / imageSize)).rgb; \n" +

            "    gl_FragColor = vec4(" +
            "        dot(colorVec, p0) + resultAdd, \n" +
            "        dot(colorVec, p1) + resultAdd, \n" +
            "        dot(colorVec, p2) + resultAdd, \n" +
            "        dot(colorVec, p3) + resultAdd \n" +
            "    ); \n" +
            "} \n";

    public static final String CONVERTER_VERTEX_SHADER = "" +
        "attribute vec4 position;\n" +
        "attribute vec4 inputTextureCoordinate;\n" +
        " \n" +
        "varying vec2 v_texCoord;\n" +
        " \n" +
        "void main()\n" +
        "{\n" +
        "    gl_Position = position;\n" +
        "    v_texCoord = inputTextureCoordinate.xy;\n" +
        "}";

    /**
     * Before createFrameBuffer the size fields hold this value, so getBitmapWidth and
     * getBitmapHeight give 0 (integer division of -1), while getYUVHeight gives -1.
     */
    public static final int NO_IMAGE = -1;

    private int imageWidth = NO_IMAGE;
    private int imageHeight = NO_IMAGE;

    /**
     * Both arrays are null until createFrameBuffer and after destroyFramebuffers, and onDraw
     * checks them.
     */
    private int[] framebuffers;
    private int[] textures;
    private int program;
    private FloatBuffer vertexBuffer;
    private FloatBuffer textureCoordBuffer;
    private FloatBuffer rotatedTextureBuffer;
    private int imageSizeLocation;
    private Rect screenDisplayRect;

    /**
     * Clip-space quad ordered bottom-left, bottom-right, top-left, top-right for a four-vertex
     * GL_TRIANGLE_STRIP.
     */
    static final float vertexCoords[] = {
            -1.0f,  -1.0f,
            1.0f ,  -1.0f,
            -1.0f,  1.0f,
            1.0f,    1.0f
    };

    private int positionAttribLocation;
    private int textureCoordAttribLocation;
    private int srcTextureLocation;

    /**
     * Must run with the GL context current and before onDraw. Vertex data goes into direct
     * native-order buffers (4 bytes per float), because glVertexAttribPointer reads them outside
     * the Java heap.
     */
    public void init() {
        program = OpenGlUtils.loadProgram(CONVERTER_VERTEX_SHADER, CONVERTER_FRAGMENT_SHADER);

        positionAttribLocation = GLES20.glGetAttribLocation(program, "position");
        textureCoordAttribLocation = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        srcTextureLocation = GLES20.glGetUniformLocation(program, "srcTexture");
        imageSizeLocation = GLES20.glGetUniformLocation(program, "imageSize");

        vertexBuffer = ByteBuffer.allocateDirect(vertexCoords.length * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();
        vertexBuffer.put(vertexCoords).position(0);

        // Puts t = 1 on the bottom vertices and t = 0 on the top.
        float[] textureCoords = TextureRotationUtil.TEXTURE_NO_ROTATION;

        textureCoordBuffer = ByteBuffer.allocateDirect(textureCoords.length * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();
        textureCoordBuffer.put(textureCoords).position(0);

        float[] rotatedTextureCoords = TextureRotationUtil.getRotation(Rotation.NORMAL, false, true);

        rotatedTextureBuffer = ByteBuffer.allocateDirect(rotatedTextureCoords.length * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();
        rotatedTextureBuffer.put(rotatedTextureCoords).position(0);
    }

    /**
     * Allocates half the source width by three quarters of its height in RGBA texels, which is 1.5
     * bytes per source pixel. For 640 x 480 this gives 320 x 360 texels (460800 bytes): 307200
     * bytes of Y in the first 240 rows and 76800 bytes each of U and V. Any previous target is
     * deleted first, so repeated calls replace it.
     */
    public void createFrameBuffer(int width, int height) {
        imageWidth = width;
        imageHeight = height;

        int texWidth = getBitmapWidth();
        int texHeight = getBitmapHeight();

        if (framebuffers != null) {
            destroyFramebuffers();
        }

        framebuffers = new int[1];
        textures = new int[1];

        GLES20.glGenFramebuffers(1, framebuffers, 0);
        GLES20.glGenTextures(1, textures, 0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexImage2D(
            GLES20.GL_TEXTURE_2D,
            0,
            GLES20.GL_RGBA,
            texWidth,
            texHeight,
            0,
            GLES20.GL_RGBA,
            GLES20.GL_UNSIGNED_BYTE,
            null    // no initial pixel data
        );

        // Nearest filtering keeps each texel's four bytes unblended when the target is sampled
        // later.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textures[0], 0);

        // Clears the new texture through the bound framebuffer, then unbinds both so later drawing
        // doesn't land in it.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // imageSize is sent by onDraw, with the program in use.
    }

    /**
     * Nulling the arrays makes a second call do nothing, and onDraw returns NO_IMAGE until
     * createFrameBuffer runs again.
     */
    public void destroyFramebuffers() {
        if (textures != null) {
            GLES20.glDeleteTextures(textures.length, textures, 0);
            textures = null;
        }
        if (framebuffers != null) {
            GLES20.glDeleteFramebuffers(framebuffers.length, framebuffers, 0);
            framebuffers = null;
        }
    }

    /**
     * Copies the values into one retained Rect, so later changes to the caller's object don't
     * reach it.
     */
    public void setScreenDisplayRect(final Rect screenRect) {
        if (screenDisplayRect == null) {
            screenDisplayRect = new Rect(screenRect);
        } else {
            screenDisplayRect.set(screenRect);
        }
    }

    /**
     * Returns NO_IMAGE when no target exists. The viewport matches the target, so each output
     * texel gets exactly one fragment; the shader's floor of v_texCoord times the target size
     * relies on this.
     */
    public int onDraw(final int textureId) {
        if (framebuffers == null || textures == null) {
            return NO_IMAGE;
        }

        GLES20.glViewport(
            0,
            0,
            getBitmapWidth(),
            getBitmapHeight()
        );

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // activate shader
        GLES20.glUseProgram(program);

        // update vertex coord
        GLES20.glVertexAttribPointer(positionAttribLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionAttribLocation);

        // update texture coord
        GLES20.glVertexAttribPointer(textureCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, textureCoordBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordAttribLocation);

        // activate texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

        // update shader uniform variable value
        GLES20.glUniform1i(srcTextureLocation, 0);
        // This is the source size, not the target size. The shader divides it to find output texel
        // positions, and also uses it to wrap x and to normalise sample positions.
        GLES20.glUniform2fv(imageSizeLocation, 1, FloatBuffer.wrap(new float[]{imageWidth, imageHeight}));

        // draw
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // disable vertex attribute array, to prevent side effects
        GLES20.glDisableVertexAttribArray(positionAttribLocation);
        GLES20.glDisableVertexAttribArray(textureCoordAttribLocation);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glUseProgram(0);

        return textures[0];
    }

    /**
     * After this, init and createFrameBuffer must run again before onDraw can produce output.
     */
    public void destroy() {
        GLES20.glDeleteProgram(program);
        destroyFramebuffers();
    }

    public int getTextureId() {
        if (textures != null && 1 <= textures.length) {
            return textures[0];
        }

        return NO_IMAGE;
    }

    /**
     * A target row carries two source rows of Y, which is 2W bytes or W / 2 RGBA texels.
     */
    public int getBitmapWidth() {
        return imageWidth / 2;
    }

    /**
     * H / 2 rows of Y plus H / 4 rows for U and V together, using integer division. For H = 480
     * that is 240 + 120 = 360; a height that isn't a multiple of 4 loses its remainder.
     */
    public int getBitmapHeight() {
        return (imageHeight / 2) + (imageHeight / 4);
    }

    /**
     * A quarter of the source width, for example 160 for 640.
     */
    public int getYUVWidth() {
        return imageWidth / 4;
    }

    public int getYUVHeight() {
        return imageHeight;
    }
}
