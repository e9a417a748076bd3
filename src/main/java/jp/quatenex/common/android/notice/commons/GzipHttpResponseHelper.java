/*
 * Replaces a response's entity with a GzipDecompressingEntity when its Content-Encoding header
 * lists gzip. Either way it returns the same response object.
 */
package jp.quatenex.common.android.notice.commons;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * GZip HTTP Helper
 */
public final class GzipHttpResponseHelper {
    private GzipHttpResponseHelper() {
    }
    
    public static HttpResponse checkAndSetGzipEntity(final HttpResponse response) {
        final HttpEntity entity = response.getEntity();
        // responses without a body (e.g. 204) have no entity to decompress
        if (entity != null && hasGzipEncoding(entity)) {
            response.setEntity(new GzipDecompressingEntity(entity));
        }
        return response;
    }

    /**
     * Checks each comma-separated element of Content-Encoding without regard to case, so "GZIP" or
     * "identity, gzip" both match. A missing header gives false.
     */
    private static boolean hasGzipEncoding(final HttpEntity entity) {
        final Header contentEncoding = entity.getContentEncoding();
        if (contentEncoding != null) {
            final HeaderElement[] codecs = contentEncoding.getElements();
            final int length = codecs.length;
            for (int i = 0; i < length; i++) {
                if ("gzip".equalsIgnoreCase(codecs[i].getName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
