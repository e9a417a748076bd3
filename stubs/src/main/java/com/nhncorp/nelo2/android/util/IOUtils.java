// Stands in for the crash-report SDK's IOUtils (com.nhncorp.nelo2.android.util): the one call the
// app makes, closing a stream without throwing.
package com.nhncorp.nelo2.android.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // closing quietly is the point
        }
    }
}
