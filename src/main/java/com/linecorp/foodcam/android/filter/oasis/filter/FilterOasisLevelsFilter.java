/*
 * Applies a per-channel levels adjustment on the GPU. The fragment shader clamps each color
 * component into an input range, bends it with a gamma exponent and remaps it into an output
 * range, leaving alpha unchanged. Per-channel settings live in five three-element arrays indexed
 * red 0, green 1 and blue 2. Every setter writes one or all slots and then pushes all five arrays
 * to the shader uniforms. The uniform locations exist only after onInit, so values given to the
 * six-argument constructor are held in fields and applied there.
 */
package com.linecorp.foodcam.android.filter.oasis.filter;

import android.opengl.GLES20;

import com.linecorp.foodcam.android.filter.gpuimage.GPUImageFilter;

public class FilterOasisLevelsFilter extends GPUImageFilter {
    public enum Channel {
        RED, GREEN, BLUE, ALL
    }

    /**
     * For each component the shader computes t = min(max(c - levelMinimum, 0) / (levelMaximum -
     * levelMinimum), 1) and then out = mix(minOutput, maxOutput, pow(t, 1 / levelMiddle)). For
     * example, c 0.6 with minimum 0.2, maximum 1.0, middle 2.0 and output 0..1 gives t 0.5 and out
     * about 0.707. The maximum must differ from the minimum and the middle must be nonzero, since
     * both are divisors.
     */
    public static final String LEVELS_FRAGMENT_SHADER = "" +
            "  precision mediump float;\n" +
            "  varying vec2 textureCoordinate;\n" +
            "  \n" +
            "  uniform sampler2D inputImageTexture;\n" +
            "  uniform vec3 levelMinimum;\n" +
            "  uniform vec3 levelMiddle;\n" +
            "  uniform vec3 levelMaximum;\n" +
            "  uniform vec3 minOutput;\n" +
            "  uniform vec3 maxOutput;\n" +
            "  \n" +
            "  void main()\n" +
            "  {\n" +
            "      vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "      gl_FragColor = vec4(mix(minOutput, maxOutput, pow(min(max(textureColor.rgb - levelMinimum, vec3(0.0)) / (levelMaximum - levelMinimum), vec3(1.0)), 1.0 / levelMiddle)), textureColor.a);\n" +
            "  }\n";

    private int levelMinimumLocation;
    private int levelMiddleLocation;
    private int levelMaximumLocation;
    private int minOutputLocation;
    private int maxOutputLocation;
    /**
     * These defaults form an identity mapping: with minimum 0, middle 1, maximum 1 and output
     * 0..1, the shader returns each component unchanged.
     */
    private float[] levelMinimum = {0.0f, 0.0f, 0.0f};
    private float[] levelMiddle = {1.0f, 1.0f, 1.0f};
    private float[] levelMaximum = {1.0f, 1.0f, 1.0f};
    private float[] minOutput = {0.0f, 0.0f, 0.0f};
    private float[] maxOutput = {1.0f, 1.0f, 1.0f};
    /**
     * The channel and the five input fields are set only by the six-argument constructor and read
     * only in onInit.
     */
    private Channel channel;
    private float inputMinimum;
    private float inputMiddle;
    private float inputMaximum;
    private float outputMinimum;
    private float outputMaximum;

    public FilterOasisLevelsFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                LEVELS_FRAGMENT_SHADER);
    }

    /**
     * Only records the settings; they reach the shader in onInit, once the uniform locations are
     * known.
     */
    public FilterOasisLevelsFilter(final Channel c, final float iMin, final float iMid, final float iMax, final float oMin, final float oMax) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                LEVELS_FRAGMENT_SHADER);
        channel = c;
        inputMinimum = iMin;
        inputMiddle = iMid;
        inputMaximum = iMax;
        outputMinimum = oMin;
        outputMaximum = oMax;
    }

    @Override
    public void onInit() {
        super.onInit();
        levelMinimumLocation = GLES20.glGetUniformLocation(getProgram(), "levelMinimum");
        levelMiddleLocation = GLES20.glGetUniformLocation(getProgram(), "levelMiddle");
        levelMaximumLocation = GLES20.glGetUniformLocation(getProgram(), "levelMaximum");
        minOutputLocation = GLES20.glGetUniformLocation(getProgram(), "minOutput");
        maxOutputLocation = GLES20.glGetUniformLocation(getProgram(), "maxOutput");
        // ALL sets every channel from the stored inputs. A null channel from the no-argument
        // constructor sends the identity defaults held in the arrays.
        if (channel == Channel.RED) {
            setRedChannel(inputMinimum, inputMiddle, inputMaximum, outputMinimum, outputMaximum);
        } else if (channel == Channel.GREEN) {
            setGreenChannel(inputMinimum, inputMiddle, inputMaximum, outputMinimum, outputMaximum);
        } else if (channel == Channel.BLUE) {
            setBlueChannel(inputMinimum, inputMiddle, inputMaximum, outputMinimum, outputMaximum);
        } else if (channel != null) {
            setAllChannel(inputMinimum, inputMiddle, inputMaximum, outputMinimum, outputMaximum);
        } else {
            updateUniforms();
        }
    }

    /**
     * Uploads all three channels of every array at once, so a single-channel setter also resends
     * the current values of the other channels.
     */
    public void updateUniforms() {
        setFloatVec3(levelMinimumLocation, levelMinimum);
        setFloatVec3(levelMiddleLocation, levelMiddle);
        setFloatVec3(levelMaximumLocation, levelMaximum);
        setFloatVec3(minOutputLocation, minOutput);
        setFloatVec3(maxOutputLocation, maxOutput);
    }

    /**
     * The three-argument setters reset the output range to 0..1 for the channels they touch.
     */
    public void setAllChannel(final float minimum, final float middle, final float maximum) {
        setRedChannel(minimum, middle, maximum, 0.0f, 1.0f);
        setGreenChannel(minimum, middle, maximum, 0.0f, 1.0f);
        setBlueChannel(minimum, middle, maximum, 0.0f, 1.0f);
    }

    /**
     * Calls the three channel setters in turn, so the uniforms are uploaded three times; each call
     * already leaves the arrays consistent.
     */
    public void setAllChannel(final float minimum, final float middle, final float maximum, final float minOutput, final float maxOutput) {
        setRedChannel(minimum, middle, maximum, minOutput, maxOutput);
        setGreenChannel(minimum, middle, maximum, minOutput, maxOutput);
        setBlueChannel(minimum, middle, maximum, minOutput, maxOutput);
    }

    public void setRedChannel(final float minimum, final float middle, final float maximum) {
        setRedChannel(minimum, middle, maximum, 0.0f, 1.0f);
    }

    /**
     * Writes slot 0 of each array; the green and blue setters below do the same with slots 1 and
     * 2.
     */
    public void setRedChannel(final float minimum, final float middle, final float maximum, final float minOutput, final float maxOutput) {
        levelMinimum[0] = minimum;
        levelMiddle[0] = middle;
        levelMaximum[0] = maximum;
        this.minOutput[0] = minOutput;
        this.maxOutput[0] = maxOutput;
        updateUniforms();
    }

    public void setGreenChannel(final float minimum, final float middle, final float maximum) {
        setGreenChannel(minimum, middle, maximum, 0.0f, 1.0f);
    }

    public void setGreenChannel(final float minimum, final float middle, final float maximum, final float minOutput, final float maxOutput) {
        levelMinimum[1] = minimum;
        levelMiddle[1] = middle;
        levelMaximum[1] = maximum;
        this.minOutput[1] = minOutput;
        this.maxOutput[1] = maxOutput;
        updateUniforms();
    }

    public void setBlueChannel(final float minimum, final float middle, final float maximum) {
        setBlueChannel(minimum, middle, maximum, 0.0f, 1.0f);
    }

    public void setBlueChannel(final float minimum, final float middle, final float maximum, final float minOutput, final float maxOutput) {
        levelMinimum[2] = minimum;
        levelMiddle[2] = middle;
        levelMaximum[2] = maximum;
        this.minOutput[2] = minOutput;
        this.maxOutput[2] = maxOutput;
        updateUniforms();
    }
}
