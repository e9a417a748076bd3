// Stand-in for the crash-report SDK (IOUtils).
package com.nhncorp.nelo2.android.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {
    /** Closes, ignoring null and a failing close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }
}
