/*
 * Draws the input image full screen and then covers the area outside a rectangle. The rectangle,
 * in 0..1 units, is turned by updateGeometry into two clip-space bands, left and right or bottom
 * and top, and onDraw paints both with a one-pixel texture of overlayColor blended over the image.
 * That texture is created through two queued draw tasks started from onInit,
 * OverlayUploadScheduler then OverlayTextureUploader, and deleted in onDestroy.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.linecorp.foodcam.android.filter.gpuimage.GPUImageFilter;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class RectOverlayFilter extends GPUImageFilter {
    private FloatBuffer firstBandBuffer;
    private FloatBuffer secondBandBuffer;
    /**
     * Clip-space corners of each band, four (x, y) pairs in triangle-strip order.
     */
    private float[] firstBandVertices = new float[8];
    private float[] secondBandVertices = new float[8];
    /**
     * False when the rectangle spans the full width and height, so only the image is drawn.
     */
    private boolean hasBands = false;
    Bitmap overlayBitmap = null;
    /**
     * -1 means no texture; releaseOverlayTexture resets it to this.
     */
    int overlayTexture = -1;
    /**
     * Alpha 242 of 255 over low RGB values.
     */
    int overlayColor = Color.argb(
            Math.round(242.25F),
            17, 19, 18);
    Runnable readyCallback;
    private RectF rect;

    /**
     * Uses pass-through shaders; the rectangle is kept by reference and only turned into bands in
     * onInit.
     */
    public RectOverlayFilter(RectF rectF, int backgroundColor) {

        super("attribute vec4 position;\n" + "attribute vec4 inputTextureCoordinate;\n" + " \n"
                + "varying vec2 textureCoordinate;\n" + " \n" + "void main()\n" + "{\n"
                + "    gl_Position = position;\n" + "    textureCoordinate = inputTextureCoordinate.xy;\n" + "}", "varying highp vec2 textureCoordinate;\n" + " \n"
                + "uniform sampler2D inputImageTexture;\n" + " \n" + "void main()\n" + "{\n"
                + "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" + "}");
        this.rect = rectF;
    }

    public void setReadyCallback(Runnable readyCallback) {
        this.readyCallback = readyCallback;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Queued only when no texture exists yet, so a repeated init keeps an existing one.
        if (this.overlayTexture == -1) {
            runOnDraw(new OverlayUploadScheduler(this));
        }

        updateGeometry(this.rect);
    }

    final void uploadOverlayTexture() {
        this.runOnDraw(new OverlayTextureUploader(this));
    }

    /**
     * Deletes the GL texture if there is one; a second call does nothing because the id is reset
     * to -1.
     */
    final void releaseOverlayTexture() {
        if (this.overlayTexture != -1) {
            int[] textureIds = new int[] { this.overlayTexture };
            GLES20.glDeleteTextures(1, textureIds, 0);
            this.overlayTexture = -1;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.releaseOverlayTexture();
    }

    @Override
    public int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        int result = 0;
        GLES20.glUseProgram(this.mGLProgId);
        this.runPendingOnDrawTasks();
        if (!this.isInitialized()) {
            result = -1;
        } else {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(this.mGLUniformTexture, 0);
            ((Buffer) cubeBuffer).position(0);
            GLES20.glVertexAttribPointer(this.mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
            GLES20.glEnableVertexAttribArray(this.mGLAttribPosition);
            ((Buffer) textureBuffer).position(0);
            GLES20.glVertexAttribPointer(this.mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
            GLES20.glEnableVertexAttribArray(this.mGLAttribTextureCoordinate);
            GLES20.glEnable(GLES20.GL_BLEND);
            // GL_ONE with GL_ZERO writes the image as is, replacing what the target held.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ZERO);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisable(GLES20.GL_BLEND);
            // The bands reuse the full-screen texture coordinates; any coordinate into the
            // one-pixel texture returns overlayColor.
            if (this.hasBands) {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.overlayTexture);
                ((Buffer) this.firstBandBuffer).position(0);
                GLES20.glVertexAttribPointer(this.mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, this.firstBandBuffer);
                GLES20.glEnable(GLES20.GL_BLEND);
                // Result is source plus (1 - source alpha) times the image; with alpha 242 about
                // 13/255, some 5%, of the image remains.
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                GLES20.glDisable(GLES20.GL_BLEND);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.overlayTexture);
                ((Buffer) this.secondBandBuffer).position(0);
                GLES20.glVertexAttribPointer(this.mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, this.secondBandBuffer);
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                GLES20.glDisable(GLES20.GL_BLEND);
            }

            GLES20.glDisableVertexAttribArray(this.mGLAttribPosition);
            GLES20.glDisableVertexAttribArray(this.mGLAttribTextureCoordinate);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
        return result;
    }

    /**
     * Rebuilds only when the rectangle differs by value; since the stored RectF is the caller's
     * object, changing it in place and passing it again compares equal and is skipped.
     */
    public void setRect(RectF rectF) {
        if (!this.rect.equals(rectF)) {
            this.updateGeometry(rectF);
        }
    }

    /**
     * Scale 2 then shift -1 maps 0..1 to -1..1, e.g. left 0.2 and right 0.8 become -0.6 and 0.6. A
     * width under 2 gives side bands from -1 to left and from right to 1; only otherwise does a
     * height under 2 give bottom and top bands, so when both are under 2 only the side bands are
     * made.
     */
    public void updateGeometry(RectF rectF) {
        // Map the rect from 0..1 into clip space and build the two bands outside it
        RectF mapped = new RectF();
        Matrix matrix = new Matrix();
        matrix.setScale(2.0F, 2.0F);
        matrix.postTranslate(-1.0F, -1.0F);
        matrix.mapRect(mapped, rectF);
        this.hasBands = false;
        if (mapped.width() < 2.0F) {
            this.hasBands = true;
            this.firstBandVertices[0] = -1.0F;
            this.firstBandVertices[1] = -1.0F;
            this.firstBandVertices[2] = mapped.left;
            this.firstBandVertices[3] = -1.0F;
            this.firstBandVertices[4] = -1.0F;
            this.firstBandVertices[5] = 1.0F;
            this.firstBandVertices[6] = mapped.left;
            this.firstBandVertices[7] = 1.0F;
            this.secondBandVertices[0] = mapped.right;
            this.secondBandVertices[1] = -1.0F;
            this.secondBandVertices[2] = 1.0F;
            this.secondBandVertices[3] = -1.0F;
            this.secondBandVertices[4] = mapped.right;
            this.secondBandVertices[5] = 1.0F;
            this.secondBandVertices[6] = 1.0F;
            this.secondBandVertices[7] = 1.0F;
        } else if (mapped.height() < 2.0F) {
            this.hasBands = true;
            this.firstBandVertices[0] = -1.0F;
            this.firstBandVertices[1] = -1.0F;
            this.firstBandVertices[2] = 1.0F;
            this.firstBandVertices[3] = -1.0F;
            this.firstBandVertices[4] = -1.0F;
            this.firstBandVertices[5] = -mapped.bottom;
            this.firstBandVertices[6] = 1.0F;
            this.firstBandVertices[7] = -mapped.bottom;
            this.secondBandVertices[0] = -1.0F;
            this.secondBandVertices[1] = -mapped.top;
            this.secondBandVertices[2] = 1.0F;
            this.secondBandVertices[3] = -mapped.top;
            this.secondBandVertices[4] = -1.0F;
            this.secondBandVertices[5] = 1.0F;
            this.secondBandVertices[6] = 1.0F;
            this.secondBandVertices[7] = 1.0F;
        }

        // Direct native-order buffers, as glVertexAttribPointer reads them, at 4 bytes per float;
        // they are rebuilt on every call, and with no bands the arrays keep old values that are
        // not drawn.
        this.firstBandBuffer = ByteBuffer.allocateDirect(this.firstBandVertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) this.firstBandBuffer.put(this.firstBandVertices)).position(0);
        this.secondBandBuffer = ByteBuffer.allocateDirect(this.secondBandVertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) this.secondBandBuffer.put(this.secondBandVertices)).position(0);
        // Stored after the buffers so setRect compares against the geometry actually built.
        this.rect = rectF;
    }
}
