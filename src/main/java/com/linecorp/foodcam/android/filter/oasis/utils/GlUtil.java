/*
 * Turns any pending OpenGL ES error into a logged and thrown RuntimeException, labelled with the
 * caller's operation name.
 */
package com.linecorp.foodcam.android.filter.oasis.utils;

import android.opengl.GLES20;
import android.util.Log;

public class GlUtil {
    public static final String TAG = "GlUtil";

    public static void checkGlError(final String op) {
        final int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            // For op "draw" and error 0x502, the message reads "draw: glError 0x502".
            final String msg = op + ": glError 0x" + Integer.toHexString(error);
            Log.e(TAG, msg);
            throw new RuntimeException(msg);
        }
    }

}
