package com.linecorp.b612.android.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

/**
 * Direct memory blocks known by a handle, so they can be handed around as a long.
 * 0 is never a handle.
 */
public class MemoryUtil {

    private static final Map<Long, ByteBuffer> buffers = new HashMap<Long, ByteBuffer>();
    private static long lastHandle = 0;

    public static synchronized long alloc(int bytes) {
        long handle = ++lastHandle;
        buffers.put(handle, ByteBuffer.allocateDirect(bytes).order(ByteOrder.nativeOrder()));
        return handle;
    }

    public static synchronized ByteBuffer get(long handle) {
        return buffers.get(handle);
    }

    public static synchronized void free(long handle) {
        buffers.remove(handle);
    }
}
