/*
 * Apache HttpClient reuse strategy that returns true for every response and context, so each
 * connection is kept for the next request whatever the response headers or status say.
 */
package unnamed;

import jp.quatenex.common.android.notice.commons.SimpleHttpClient;

import org.apache.http.ConnectionReuseStrategy;
import org.apache.http.HttpResponse;
import org.apache.http.protocol.HttpContext;

public class AlwaysReuseConnectionStrategy implements ConnectionReuseStrategy {
    final SimpleHttpClient httpClient;

    public AlwaysReuseConnectionStrategy(SimpleHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    @Override
    public boolean keepAlive(HttpResponse response, HttpContext context) {
        return true;
    }
}
