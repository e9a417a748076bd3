package com.linecorp.b612.android.gl;

import android.opengl.GLES20;

import com.linecorp.b612.android.utils.MemoryUtil;

import java.nio.ByteBuffer;

/**
 * Reads the bound frame buffer's pixels into a block from MemoryUtil.
 */
public class GlNativeHelper {

    public void glReadPixels(int x, int y, int width, int height, int format, int type, long bufferAddress) {
        ByteBuffer buffer = MemoryUtil.get(bufferAddress);
        buffer.rewind();
        GLES20.glReadPixels(x, y, width, height, format, type, buffer);
    }
}
