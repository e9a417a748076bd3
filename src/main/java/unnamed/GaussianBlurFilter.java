/*
 * Runs one pass of a separable Gaussian blur whose shaders are generated from a kernel radius and
 * sigma. buildVertexShader and buildFragmentShader compute the same normalized weights and merge
 * each pair of neighbouring texels into one tap at a weighted position between them. The vertex
 * shader writes the tap coordinates into varyings and the fragment shader sums the weighted
 * samples. onInit and reloadProgram look up the two offset uniforms, onOutputSizeChanged turns the
 * output size into a one-texel step along the pass's axis, and onDraw re-sends that step each
 * frame; setBlurSigma rebuilds and reloads both shaders when the rounded sigma changes.
 */
package unnamed;

import android.opengl.GLES20;

import com.linecorp.foodcam.android.filter.gpuimage.GPUImageFilter;
import com.linecorp.foodcam.android.filter.gpuimage.OpenGlUtils;
import com.linecorp.foodcam.android.filter.oasis.FilterOasisParam;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public class GaussianBlurFilter extends GPUImageFilter {
    /**
     * Set by onOutputSizeChanged and reloadProgram; until then the offset setters only store the
     * value.
     */
    private boolean offsetsReady = false;
    /**
     * Step in texture units; onOutputSizeChanged leaves the one for the axis not being blurred at
     * 0.
     */
    private float widthOffset;
    private float heightOffset;
    private int widthOffsetLocation;
    private int heightOffsetLocation;
    /**
     * 0 blurs along x, every other value along y.
     */
    private int orientation = 0;
    /**
     * Sigma the current shaders are taken to match; setBlurSigma rebuilds only when the rounded
     * request differs.
     */
    private float blurSigma;
    
    /**
     * Builds the vertex shader that precomputes tap coordinates. For radius r it keeps count =
     * ceil(r/2) pairs, capped at 7, each placed at plus and minus its offset times the one-texel
     * step. It must get the same radius and sigma as buildFragmentShader, since both derive count
     * the same way and the varying arrays must match.
     */
    public static String buildVertexShader(int pixelRadius, float weightSigma) {
        String shaderString = null;
        
        if (pixelRadius <   1) { // pixelRadius of zero or less should return a basic vertex shader
            shaderString =  "attribute vec4 position;\n" +
                            "attribute vec4 inputTextureCoordinate;\n" +
                            " \n" +
                            "varying vec2 textureCoordinate;\n" +
                            " \n" +
                            "void main()\n" +
                            "{\n" +
                            "    gl_Position = position;\n" +
                            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                            "}";
        
        } else {
            float weight[] = new float[pixelRadius+  1]; // pixel weights; pixel 0 is the center of the gaussian
            float sum = 0.0f; // used to normalize the kernel
            float gaussian = 0;
            int count = 0;
            
            for (int i = 0; i < pixelRadius+  1; i++) {
                // Gaussian density at distance i, e.g. sigma 2 gives about 0.199 at i=0 and 0.176
                // at i=1 before normalization.
                gaussian = (float) ((1.0 / (Math.sqrt(2.0 * Math.PI * Math.pow(weightSigma, 2.0)))) * Math.exp(-Math.pow(i, 2.0) / (2.0 * (Math.pow(weightSigma, 2.0)))));
                weight[i] = gaussian;
                
                if (i == 0) { // center pixel is counted once
                    sum += gaussian;
                } else { // other pixels appear on both sides of the center
                    sum += gaussian * 2.0;
                }
            }
            // normalize the  weights
            for (int i = 0; i < pixelRadius+  1; i++) {
                // Afterwards the centre weight plus twice every other weight equals 1.
                weight[i] /= sum;
            }
            
            // Rounds up, so radius 6 and radius 5 both give 3 pairs.
            count = pixelRadius/2+ (pixelRadius& 1); // cut the number of samples in half
            count = Math.min(count, 7); // check that we also dont go over the max texture component limit
            float[] offsets = new float[count];
            for (int i = 0; i < count; i++) {
                // Reads weights up to index 2*count, which stays inside the array when pixelRadius
                // is even, as kernelSizeForSigma always makes it.
                final float firstWeight = weight[i*2+  1];
                final float secondWeight = weight[i*2+  2];
                // The tap sits at the weight-averaged position of the two texels, e.g. weights 0.2
                // and 0.1 at distances 1 and 2 give (0.2 + 0.2) / 0.3, about 1.33 texels.
                final float totalWeight = firstWeight + secondWeight;
                // weighted offset between the two texels, for linear sampling
                offsets[i] = ((i* 2 + 1) * firstWeight + (i * 2 + 2) * secondWeight) / totalWeight;
            }
            // With more than 4 pairs the coordinates are split: blurCoordinates holds 9 entries
            // (centre plus pairs 0 to 3) and blurCoordinates2 the rest, its index 0 left empty.
            final boolean use9 = count > 4;
            StringBuffer shader = new StringBuffer();
            shader.append("\n")
                .append("attribute vec4 position;\n")
                .append("attribute vec4 inputTextureCoordinate;\n")
                .append("\n")
                .append("uniform highp float texelWidthOffset;\n")
                .append("uniform highp float texelHeightOffset;\n")
                .append("\n")
                .append("varying highp vec2 blurCoordinates[");
            if(use9) {
                shader.append("9];\n")
                    .append("varying highp vec2 blurCoordinates2[")
                        .append((count - 4) * 2 + 1);
            }else{
                // One centre entry plus two per pair, e.g. 3 pairs give blurCoordinates[7].
                shader.append(count * 2 + 1);
            }
            shader.append("];\n")
                // void main()
                .append("\n")
                .append("void main()\n")
                .append("{\n")
                .append("gl_Position = position;\n")
                .append("\n")
                .append("vec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);\n")
                .append("blurCoordinates[0] = inputTextureCoordinate.xy;\n");
            // Pair i writes its plus and minus coordinates at 2i+1 and 2i+2; pairs from index 4 on
            // go to blurCoordinates2 with those indices shifted down by 8.
            for (int i = 0; i < count; i++) {
                if (i > 3) {
                    shader
                    .append("blurCoordinates2[")
                    .append((i - 4) * 2 + 1)
                    .append("] = inputTextureCoordinate.xy + singleStepOffset *")
                    .append(offsets[i])
                    .append(";\n")
                    .append("blurCoordinates2[")
                    .append((i - 4) * 2 + 2)
                    .append("] = inputTextureCoordinate.xy - singleStepOffset *")
                    .append(offsets[i])
                    .append(";\n");
                }else{
                    shader
                    .append("blurCoordinates[")
                    .append(i * 2 + 1)
                    .append("] = inputTextureCoordinate.xy + singleStepOffset *")
                    .append(offsets[i])
                    .append(";\n")
                    .append("blurCoordinates[")
                    .append(i * 2 + 2)
                    .append("] = inputTextureCoordinate.xy - singleStepOffset *")
                    .append(offsets[i])
                    .append(";\n");
                }
            }
            shader.append("}\n");
            shaderString = shader.toString();
                        }
        
        return shaderString;
    }
    
    /**
     * Builds the matching fragment shader: the centre sample gets weight[0], each precomputed pair
     * coordinate gets the combined weight of its two texels, and pairs beyond the 7 held in
     * varyings are sampled at offsets computed here from blurCoordinates[0].
     */
    public static String buildFragmentShader(int pixelRadius,final float weightSigma) {
        String shaderString = null;
        
        if(pixelRadius <   1) { // pixelRadius of 0 or less should return a simple pass through shader
            shaderString =  "varying highp vec2 textureCoordinate;\n" +
                            " \n" +
                            "uniform sampler2D inputImageTexture;\n" +
                            " \n" +
                            "void main()\n" +
                            "{\n" +
                            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                            "}";
            
        } else {
            float weight[] = new float[pixelRadius + 1]; // pixel weights; the center weight is first
            float sum = 0.0f; // used to normalize the kernel
            float gaussian = 0; // A single gaussian volume
            int count = 0;
            
            for (int i = 0; i < pixelRadius + 1; i++) { // generate half the sampling kernel values
                gaussian = (float) ((1.0 / (Math.sqrt(2.0 * Math.PI * Math.pow(weightSigma, 2.0)))) * Math.exp(-Math.pow(i, 2.0) / (2.0 * (Math.pow(weightSigma, 2.0)))));
                weight[i] = gaussian;
                
                if (i == 0) {// center pixel has no symmetrical pair
                    sum += gaussian;
                } else {// all other pixels have a symmetrical pair
                    sum += gaussian * 2.0;
                }
            }
            // Next, normalize the weights
            for (int i = 0; i < pixelRadius + 1; i++) {
                weight[i] /= sum;
            }
            
            float base = weight[0]; // the weight applied to the center pixel
            
            // halfRadius + radiusRemainder is the uncapped pair count, compared with the capped
            // count below.
            final int halfRadius = pixelRadius / 2;
            final int radiusRemainder = pixelRadius % 2;
            count = Math.min(pixelRadius / 2 + (pixelRadius &   1), 7); // check that we also dont go over the max texture component limit
            final boolean use9 = count > 4;
            StringBuffer shader = new StringBuffer();
            shader.append("\n")
                .append("uniform sampler2D inputImageTexture;\n")
                .append("uniform highp float texelWidthOffset;\n")
                .append("uniform highp float texelHeightOffset;\n")
                .append("\n")
                .append("varying highp vec2 blurCoordinates[");
                if(use9) {
                    shader.append("9];\n")
                        .append("varying highp vec2 blurCoordinates2[")
                            .append((count - 4) * 2 + 1);
                }else{
                    shader.append(count * 2 + 1);
                }
                shader.append("];\n")
                    .append("\n")
                        // void main()
                    .append("void main()\n")
                    .append("{\n")
                    .append("highp vec4 sum = vec4(0.0);\n")
                    .append("sum += texture2D(inputImageTexture, blurCoordinates[0]) * ").append(base).append(";\n");
            
            for (int i = 0; i < count; i++) {
                // One sample stands for both texels of the pair, so each side carries their summed
                // weight.
                final float pairWeight = weight[i * 2 + 1] + weight[i * 2 + 2];
                if (i > 3) {
                    shader.append("sum += texture2D(inputImageTexture, blurCoordinates2[").append(((i - 4) * 2 + 1)).append("])*").append(pairWeight ).append(";\n")
                          .append("sum += texture2D(inputImageTexture, blurCoordinates2[").append(((i - 4) * 2 + 2)).append("])*").append(pairWeight ).append(";\n");
                }else{
                    shader.append("sum += texture2D(inputImageTexture, blurCoordinates[").append((i * 2 + 1)).append("])*").append(pairWeight).append(";\n")
                          .append("sum += texture2D(inputImageTexture, blurCoordinates[").append((i * 2 + 2)).append("])*").append(pairWeight).append(";\n");
                }
            }
            
            // If the number of required samples exceeds the amount we can pass in via varyings, we have to do dependent texture reads in the fragment shader
            if(halfRadius + radiusRemainder > count ) {
                shader.append("highp vec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);\n");
                // Example: radius 18 needs 9 pairs but count is 7, so pairs 7 and 8 add four
                // samples whose coordinates are computed per fragment.
                for(int i = count; i < halfRadius + radiusRemainder; i++) {
                    final float firstWeight = weight[i * 2 + 1];
                    final float secondWeight = weight[i * 2 + 2];
                    final float totalWeight = firstWeight + secondWeight;
                    final float pairOffset = (( i * 2 + 1) * firstWeight + (i * 2 + 2) * secondWeight) / totalWeight;
                    shader.append("sum += texture2D(inputImageTexture, blurCoordinates[0] + singleStepOffset * ").append(pairOffset).append(") * ").append(totalWeight).append(";\n");
                    shader.append("sum += texture2D(inputImageTexture, blurCoordinates[0] - singleStepOffset * ").append(pairOffset).append(") * ").append(totalWeight).append(";\n");
                }
            }
            
            // The normalized weights sum to 1, so a flat colour comes out unchanged.
            shader.append("gl_FragColor = sum;\n")
                .append("}\n");
            shaderString = shader.toString();
        }
        return shaderString;
    }
    
    /**
     * The shaders are used as given; nothing here checks that they were built from blurSigma.
     */
    public GaussianBlurFilter(final int orientation, final float blurSigma, 
            final String vertexShader, final String fragmentShader) {
        super(vertexShader, fragmentShader);
        // Kept as the sigma that setBlurSigma compares against.
        this.blurSigma = blurSigma;
        this.orientation = orientation;
    }

    @Override
    public void onInit() {
        super.onInit();
        // No offsets are uploaded here; offsetsReady stays false until onOutputSizeChanged or
        // reloadProgram.
        this.widthOffsetLocation = GLES20.glGetUniformLocation(getProgram(),
                "texelWidthOffset");
        this.heightOffsetLocation = GLES20.glGetUniformLocation(getProgram(),
                "texelHeightOffset");
    }
    
    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        if (this.orientation == 0) {
            // One texel along x divided by screenDPI, e.g. width 1080 and screenDPI 2 give about
            // 0.000463; the other axis is zeroed so only one direction blurs.
            this.widthOffset = 1.0f / width / FilterOasisParam.screenDPI;
            this.heightOffset = 0.0f;
        } else {
            this.widthOffset = 0.0f;
            this.heightOffset = 1.0f / height / FilterOasisParam.screenDPI;
        }
        // Set before the setters so they upload instead of only storing.
        this.offsetsReady = true;
        setWidthOffset(this.widthOffset);
        setHeightOffset(this.heightOffset);

    }
    
    /**
     * Swaps in a program built from the new sources and re-reads every attribute and uniform
     * location from it, since locations of the previous program do not carry over. It makes GL
     * calls, so it must run on the thread holding the GL context; glFinish blocks until queued GL
     * work completes. Offsets are not re-sent here; onDraw passes the current one again on the
     * next frame.
     */
    public void reloadProgram(final String vertexShader, final String fragmentShader) {
        this.mGLProgId = OpenGlUtils.loadProgram(vertexShader, fragmentShader);
        this.mGLAttribPosition = GLES20.glGetAttribLocation(this.mGLProgId, "position");
        this.mGLUniformTexture = GLES20.glGetUniformLocation(this.mGLProgId, "inputImageTexture");
        this.mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(this.mGLProgId, "inputTextureCoordinate");
        this.widthOffsetLocation = GLES20.glGetUniformLocation(this.getProgram(), "texelWidthOffset");
        this.heightOffsetLocation = GLES20.glGetUniformLocation(this.getProgram(), "texelHeightOffset");
        this.offsetsReady = true;
        GLES20.glFinish();
    }
    
    /**
     * Returns the largest integer distance at which the Gaussian density, as the builders compute
     * it, is still at least 0.00390625, rounded up to even. Sigma below 1 gives 0, which selects
     * the pass-through shaders. Example: sigma 2 gives log(0.00390625 times 5.013), about -3.933,
     * times -8 is 31.5, square root 5.61, radius 5, size 6.
     */
    public static int kernelSizeForSigma(final float sigma) {
        int size = 0;
        if (sigma >= 1.0f) {
            final double exponentBase = -2.0 * Math.pow(sigma, 2.0);
            final double logBase = 0.00390625f * Math.sqrt(2.0 * Math.PI * Math.pow(sigma, 2.0));
            final int radius = (int)Math.floor(Math.sqrt(Math.log(logBase) * exponentBase));
            size = radius + radius % 2;
        }
        return size;
    }

    /**
     * Sigma is rounded before comparing and storing: with 2.0 stored, 2.4 rounds to 2 and does
     * nothing, while 2.6 rounds to 3 and rebuilds both shaders with kernelSizeForSigma(3), which
     * is 8. As reloadProgram makes GL calls, this must run on the GL thread.
     */
    public void setBlurSigma(final float sigma) {
        if (Math.round(sigma) != this.blurSigma) {
            this.blurSigma = Math.round(sigma);
            final int blurSize = kernelSizeForSigma(this.blurSigma);
            reloadProgram(buildVertexShader(blurSize, this.blurSigma), buildFragmentShader(blurSize, this.blurSigma));
        }
    }
    /**
     * The value is always stored; it reaches the shader only once offsetsReady is set.
     */
    public void setWidthOffset(final float newWidthOffset) {
        widthOffset = newWidthOffset;
        if (offsetsReady) {
            setFloat(widthOffsetLocation, widthOffset);
        }
    }
    
    public void setHeightOffset(final float newHeightOffset) {
        heightOffset = newHeightOffset;
        if (offsetsReady) {
            setFloat(heightOffsetLocation, heightOffset);
        }
    }
    
    @Override
    public int onDraw(final int textureId, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer) {
        int result = 0;
    
        // The program is bound before pending tasks run, so any queued glUniform calls act on it.
        GLES20.glUseProgram(this.mGLProgId);
        runPendingOnDrawTasks();
        // Returns -1 without drawing until initialized, 0 after a draw.
        if(!isInitialized()) {
            result = -1;
        }else{
            ((Buffer) cubeBuffer).position(0);
            GLES20.glVertexAttribPointer(this.mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
            GLES20.glEnableVertexAttribArray(this.mGLAttribPosition);
            ((Buffer) textureBuffer).position(0);
            GLES20.glVertexAttribPointer(this.mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
            GLES20.glEnableVertexAttribArray(this.mGLAttribTextureCoordinate);
            
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(this.mGLUniformTexture, 0);
            
            // Only the blurred axis's offset is re-sent; a freshly linked program starts its
            // uniforms at 0, which matches the zeroed other axis.
            if (this.orientation == 0) {
                this.setWidthOffset(this.widthOffset);
            } else {
                this.setHeightOffset(this.heightOffset);
            }
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            
            GLES20.glDisableVertexAttribArray(this.mGLAttribPosition);
            GLES20.glDisableVertexAttribArray(this.mGLAttribTextureCoordinate);
            // Attributes are disabled and the texture unbound so the next filter does not inherit
            // them.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
        
        return result;
    }
}
