/*
 * Wraps an HTTP entity whose body is gzip-compressed so that readers get decompressed bytes.
 * GzipHttpResponseHelper installs it on responses.
 */
package jp.quatenex.common.android.notice.commons;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import jp.quatenex.common.android.notice.LineNoticeConsts;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public class GzipDecompressingEntity extends HttpEntityWrapper {
    /**
     * Created on the first getContent call and then reused, so repeated calls return the same
     * stream and consumeContent can close it.
     */
    private volatile GZIPInputStream gzipStream;
    
    public GzipDecompressingEntity(final HttpEntity entity) {
        super(entity);
    }

    @Override
    public void consumeContent() throws IOException {
        final GZIPInputStream gzip = gzipStream;
        if (gzip != null) {
            try {
                gzip.close();
            } catch (Exception e) {
                LineNoticeConsts.LOG.verbose(e);
            }
        }
        super.consumeContent();
    }
    
    @Override
    public InputStream getContent() throws IOException {
        return this.gzipStream != null ? this.gzipStream
                : (this.gzipStream = new GZIPInputStream(super.getContent()));
    }

    @Override
    public long getContentLength() {
        // -1 means the length is unknown, because the wrapped entity's length counts compressed
        // bytes and not what the stream yields.
        return -1;
    }
}
