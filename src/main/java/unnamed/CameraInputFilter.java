/*
 * Samples the camera's external OES texture. The vertex shader turns each texture coordinate a
 * quarter turn and then applies the 4×4 textureTransform, and the fragment shader copies the
 * sampled colour. The transform starts as identity and is uploaded before each draw, so a matrix
 * set with setTextureTransformMatrix applies from the next draw.
 */
package unnamed;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.linecorp.foodcam.android.filter.gpuimage.GPUImageFilter;

/**
 * Draws the camera's external texture upright: the landscape frame is turned a quarter to portrait,
 * then the SurfaceTexture's transform maps it into the buffer.
 */
public class CameraInputFilter extends GPUImageFilter {
    /**
     * (x, y) becomes (1 − y, x). For example, (0, 0) maps to (1, 0), (1, 0) maps to (1, 1), and
     * (0, 1) maps to (0, 0).
     */
    private static final String VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "uniform mat4 textureTransform;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_Position = position;\n"
            + "    vec4 landscape = vec4(1.0 - inputTextureCoordinate.y, inputTextureCoordinate.x, 0.0, 1.0);\n"
            + "    textureCoordinate = (textureTransform * landscape).xy;\n"
            + "}";
    /**
     * An external texture can only be read through samplerExternalOES, and that requires this
     * extension line at the top of the shader.
     */
    private static final String FRAGMENT_SHADER = ""
            + "#extension GL_OES_EGL_image_external : require\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform samplerExternalOES inputImageTexture;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";

    private int textureTransformLocation;
    private float[] textureTransform = new float[16];

    public CameraInputFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
        // Sets the base filter's texture target to the external OES target in place of a plain 2D
        // texture.
        mTextureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        android.opengl.Matrix.setIdentityM(textureTransform, 0);
    }

    @Override
    public void onInit() {
        super.onInit();
        textureTransformLocation = GLES20.glGetUniformLocation(getProgram(), "textureTransform");
    }

    /**
     * The caller's array itself is kept, not a copy, so later writes to it change what the next
     * draw uploads. glUniformMatrix4fv reads its first 16 floats.
     */
    public void setTextureTransformMatrix(float[] matrix) {
        textureTransform = matrix;
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glUniformMatrix4fv(textureTransformLocation, 1, false, textureTransform, 0);
    }
}
