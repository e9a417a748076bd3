/*
 * Keep-alive strategy that lets an idle connection stay open for a fixed time and ignores any
 * Keep-Alive header in the response.
 */
package unnamed;

import jp.quatenex.common.android.notice.commons.SimpleHttpClient;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.protocol.HttpContext;

public class FixedKeepAliveStrategy implements ConnectionKeepAliveStrategy {
    final SimpleHttpClient httpClient;

    public FixedKeepAliveStrategy(SimpleHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    @Override
    public long getKeepAliveDuration(HttpResponse response, HttpContext context) {
        // The value is in milliseconds: 1000 * 10 gives 10,000 ms, which is returned for every
        // response.
        return 1000 * 10;
    }
}
