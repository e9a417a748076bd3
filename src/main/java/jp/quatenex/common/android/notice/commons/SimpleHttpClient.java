/*
 * Provides GET and POST helpers over a DefaultHttpClient that return the raw response, its text, a
 * decoded bitmap, or nothing once the body is drained. All instances share one static thread-safe
 * connection manager, counted by gRefCount: each constructor increments the count, and close
 * decrements it and shuts the manager down when the last open client closes. Each client's
 * parameters are cloned from a lazily built default set, may carry a user agent, and pass through
 * customizeInitialHttpParams. With gzip enabled, a request interceptor is added and gzip-encoded
 * responses get a decompressing entity. Callers must consume or extract each response body so that
 * its pooled connection is released.
 */
package jp.quatenex.common.android.notice.commons;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import jp.quatenex.common.android.notice.LineNoticeConfig;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

import unnamed.AlwaysReuseConnectionStrategy;
import unnamed.FixedKeepAliveStrategy;

/**
 * HttpClient 도.우.미. 클래스 
 */
@SuppressWarnings("deprecation")
public class SimpleHttpClient implements Closeable {
    private static final LogObject logger = new LogObject(SimpleHttpClient.class.getSimpleName());
    /**
     * A typed null that lets callers pick the single-NameValuePair overloads without a cast. Those
     * overloads treat null as no query parameter.
     */
    public static final NameValuePair NULL_PARAM = null;
    /**
     * A template built on first use and then kept; each client's parameters are cloned from it.
     */
    private static volatile BasicHttpParams defaultParams;
    /**
     * Shared by all open instances. It is null before the first client is built and after the last
     * one closes, and this class only changes it under the class lock.
     */
    public static volatile ClientConnectionManager gCcm = null;
    /**
     * The number of constructed clients not yet closed. It only changes while the class lock is
     * held.
     */
    private static int gRefCount = 0;
    /**
     * Makes close idempotent, so a second close does not decrement the shared count again.
     */
    private boolean closed = false;
    protected final DefaultHttpClient client;
    protected final boolean useGzip;

    public SimpleHttpClient() {
        // Passing null keeps the default parameters without setting a user agent; gzip stays
        // enabled.
        this(null);
    }

    public SimpleHttpClient(final String userAgent) {
        this(userAgent, true);
    }
    
    public SimpleHttpClient(final String userAgent, boolean useGzip) {
        final HttpParams params = initHttpParams(userAgent);

        final ClientConnectionManager ccm;
        synchronized (SimpleHttpClient.class) {
            if (gCcm == null) {
                // The manager gets its own fresh default parameters, separate from the per-client
                // params given to DefaultHttpClient below.
                gCcm = HttpClientHelper.newMultiClientConnectionManager(buildDefaultParams());
            }
            ccm = gCcm;
            // Counted inside the same lock so that close can tell when the last client goes away.
            gRefCount++;
        }
        client = new DefaultHttpClient(ccm, params);
        this.useGzip = useGzip; 
        if (useGzip) {
            client.addRequestInterceptor(GzipHttpRequestInterceptor.getInstance());
        }
        client.setKeepAliveStrategy(new FixedKeepAliveStrategy(this));
        client.setReuseStrategy(new AlwaysReuseConnectionStrategy(this));
    }
    
    public static void consumeContent(final HttpResponse response) {
        if (response != null) {
            consumeContent(response.getEntity());
        }
    }

    /**
     * Consumes the entity so its connection can return to the shared manager. A null entity is
     * ignored, and failures are logged at verbose level and never thrown.
     */
    public static void consumeContent(final HttpEntity entity) {
        if (entity != null) {
            try {
                entity.consumeContent();
            } catch (Exception e) {
                logger.verbose(e);
            }
        }
    }

    /**
     * Decodes the body with BitmapFactory, which returns null when the bytes are not a decodable
     * image. The stream is closed and the entity consumed in finally, even when decoding throws.
     */
    public static Bitmap extractEntityBitmap(final HttpResponse response) throws IOException {
        HttpEntity httpEntity = null;
        InputStream contentStream = null;
        try {
            httpEntity = response.getEntity();
            contentStream = new BufferedInputStream(httpEntity.getContent());
            return BitmapFactory.decodeStream(contentStream);
        } finally {
            if (contentStream != null) {
                try {
                    contentStream.close();
                } catch (Exception e) {
                    logger.verbose(e);
                }
            }
            consumeContent(httpEntity);
        }
    }

    /**
     * Reads the whole body, using UTF-8 when the entity declares no charset. The entity is
     * consumed afterwards whether or not reading succeeds.
     */
    public static String extractEntityText(final HttpResponse response) throws IOException
    {
        HttpEntity httpEntity = null;
        try {
            httpEntity = response.getEntity();
            return EntityUtils.toString(httpEntity, "UTF-8");
        } finally {
            consumeContent(httpEntity);
        }
    }

    protected static String makeUrl(final String baseUrl, final NameValuePair param) {
        boolean hasQuery = baseUrl.indexOf('?') > 0;
        final StringBuilder builder = new StringBuilder(baseUrl.length() + 30);
        builder.append(baseUrl).append(hasQuery ? '&' : '?');
        builder.append(param.getName()).append('=').append(EscapeUtils.encodeUrl(param.getValue()));
        return builder.toString();
    }

    protected static String makeUrl(final String baseUrl, final List<NameValuePair> gets) {
        boolean hasQuery = baseUrl.indexOf('?') > 0;
        final StringBuilder builder = new StringBuilder(baseUrl.length() + gets.size() * 30);
        builder.append(baseUrl);

        for (int i = 0, sizei = gets.size(); i < sizei; i++) {
            NameValuePair get = gets.get(i);
            if (!hasQuery) {
                builder.append('?');
                hasQuery = true;
            } else {
                builder.append('&');
            }
            builder.append(get.getName()).append('=').append(EscapeUtils.encodeUrl(get.getValue()));
        }

        return builder.toString();
    }

    private static BasicHttpParams getDefaultParams() {
        if (defaultParams == null) {
            defaultParams = buildDefaultParams();
        }
        return defaultParams;
    }
    
    private static BasicHttpParams createParams(final String userAgent) {
        BasicHttpParams params;
        try {
            // Cloning keeps the user agent on this client's copy, so the shared template never
            // changes.
            params = (BasicHttpParams) getDefaultParams().clone();
            if (StringUtils.isNotEmpty(userAgent)) {
                HttpProtocolParams.setUserAgent(params, userAgent);
            }
        } catch (Exception e) {
            logger.verbose(e);
            // Fallback when cloning fails; this copy carries no user agent.
            params = buildDefaultParams();
        }
        return params;
        
    }
    
    private static BasicHttpParams buildDefaultParams() {
        final BasicHttpParams params = new BasicHttpParams();
        // Stale-connection checking is off and the connect timeout comes from LineNoticeConfig.
        // Reads time out after 20000 ms, socket buffers are 8192 bytes, and redirects are
        // followed.
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpConnectionParams.setConnectionTimeout(params, LineNoticeConfig.getConnectionTimeout());
        HttpConnectionParams.setSoTimeout(params, 20000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        HttpClientParams.setRedirecting(params,true);
        return params;
    }
    
    @Override
    public final void close() {
        // The shared manager is shut down only when the last open client closes. Clearing
        // gCcm makes the next constructed client create a fresh one.
        synchronized (SimpleHttpClient.class) {
            if (closed) {
                return;
            }
            closed = true;
            if (--gRefCount > 0) {
                return;
            }
            this.client.getConnectionManager().shutdown();
            gCcm=null;
        }
    }

    public HttpResponse get(final String url) throws IOException {
        return get(url, null, NULL_PARAM);
    }

    public HttpResponse get(final String url, final NameValuePair get) throws IOException {
        return get(url, null, get);
    }

    public HttpResponse get(final String url, final List<NameValuePair> gets) throws IOException {
        return get(url, null, gets);
    }

    public HttpResponse get(final String url, final List<Header> headers, final NameValuePair get) throws IOException {
        // A null pair sends the URL unchanged.
        String requestUrl = get != null ? makeUrl(url, get) : url;
        HttpGet request = new HttpGet(requestUrl);
        return request(request, headers);
    }

    public HttpResponse get(final String url, final List<Header> headers, final List<NameValuePair> gets)
            throws IOException {
        // A null or empty list leaves the URL as given.
        String requestUrl = gets != null && !gets.isEmpty() ? makeUrl(url, gets) : url;
        HttpGet request = new HttpGet(requestUrl);
        return request(request, headers);
    }
        
    /**
     * Sends the request and drains the body at once, for calls whose response is not needed. The
     * connection is released before this returns.
     */
    public void getAndConsume(final String url) throws IOException {
        consumeContent(get(url));
    }

    public void getAndConsume(final String url, final NameValuePair get) throws IOException {
        consumeContent(get(url, get));
    }

    public void getAndConsume(final String url, final List<NameValuePair> gets) throws IOException {
        consumeContent(get(url, gets));
    }
    
    public void getAndConsume(final String url, final List<Header> headers, final NameValuePair get)
            throws IOException {
        consumeContent(get(url, headers, get));
    }

    public void getAndConsume(final String url, final List<Header> headers, final List<NameValuePair> gets)
            throws IOException {
        consumeContent(get(url, headers, gets));
    }
        
    /**
     * NULL_PARAM selects the single-pair overload, which fetches the URL with no query added.
     */
    public Bitmap getBitmap(final String url) throws IOException {
        return getBitmap(url, NULL_PARAM);
    }

    public Bitmap getBitmap(final String url, final NameValuePair get) throws IOException {
        return extractEntityBitmap(get(url, null, get));
    }

    public Bitmap getBitmap(final String url, final List<NameValuePair> gets) throws IOException {
        return extractEntityBitmap(get(url, null, gets));
    }

    public String getText(final String url) throws IOException {
        return getText(url, null, NULL_PARAM);
    }
    
    public String getText(final String url, final NameValuePair get) throws IOException {
        return getText(url, null, get);
    }

    public String getText(final String url, final List<NameValuePair> gets) throws IOException {
        return getText(url, null, gets);
    }

    public String getText(final String url, final List<Header> headers, final NameValuePair get) throws IOException {
        return extractEntityText(get(url, headers, get));
    }

    public String getText(final String url, final List<Header> headers, final List<NameValuePair> gets)
            throws IOException {
        return extractEntityText(get(url, headers, gets));
    }

    /**
     * Returns the client's own parameter object, so changes to it affect later requests on this
     * client.
     */
    public HttpParams getHttpParams() {
        return this.client.getParams();
    }
    
    /**
     * Every request passes through here. The URI is logged only in debug mode, and when gzip is
     * enabled a gzip-encoded response has its entity swapped for a decompressing one. The caller
     * owns the returned response and must consume it.
     */
    public HttpResponse request(final HttpUriRequest request) throws IOException {
        if (LineNoticeConfig.isDebug()) {
            logger.verbose(request.getURI());
        }
        HttpResponse response = client.execute(request);
        return useGzip ? GzipHttpResponseHelper.checkAndSetGzipEntity(response) : response;
    }

    /**
     * Headers are added rather than set, so they sit alongside any the request already carries. A
     * null or empty list adds none.
     */
    public HttpResponse request(final HttpUriRequest request, final List<Header> headers) throws IOException {
        if (headers != null && !headers.isEmpty()) {
            for (int i = 0, sizei = headers.size(); i < sizei; i++) {
                request.addHeader(headers.get(i));
            }
        }
        return request(request);
    }
    
    public HttpResponse post(final String url) throws IOException {
        // The cast picks the HttpEntity overload, so the POST is sent with no body.
        return post(url, null, (HttpEntity) null);
    }

    public HttpResponse post(final String url, final NameValuePair posts) throws IOException {
        return post(url, null, posts);
    }

    public HttpResponse post(final String url, final List<NameValuePair> posts) throws IOException {
        return post(url, null, posts);
    }

    @SuppressWarnings("rawtypes")
    public HttpResponse post(final String url, final HttpEntity entity) throws IOException {
        return post(url, null, entity);
    }

    public HttpResponse post(final String url, final List<Header> headers, final NameValuePair posts)
            throws IOException {
        // A single pair is wrapped in a one-element list so it takes the form-encoding path. A
        // null pair leaves the list null, and the POST has no body.
        NameValuePairList postList = null;
        if (posts != null) {
            postList = new NameValuePairList(1);
            postList.add(posts);
        }
        return post(url, headers, postList);
    }

    @SuppressWarnings("rawtypes")
    public HttpResponse post(final String url, final List<Header> headers, final List<NameValuePair> posts)
            throws IOException {
        // Pairs are sent form-urlencoded in UTF-8. A null or empty list gives a POST with no body.
        final HttpEntity entity = posts != null && !posts.isEmpty() ?
                new UrlEncodedFormEntity(posts, "UTF-8") : null;
        return post(url, headers, entity);
    }

    @SuppressWarnings("rawtypes")
    public HttpResponse post(final String url, final List<Header> headers, final HttpEntity entity)
            throws IOException {
        final HttpPost request = new HttpPost(url);
        request.setEntity(entity);
        return request(request, headers);
    }

    /**
     * These post variants drain the response at once, which releases its connection.
     */
    public void postAndConsume(final String url) throws IOException {
        consumeContent(post(url));
    }

    public void postAndConsume(final String url, final NameValuePair posts) throws IOException {
        consumeContent(post(url, posts));
    }

    public void postAndConsume(final String url, final List<NameValuePair> posts) throws IOException {
        consumeContent(post(url, posts));
    }
    
    @SuppressWarnings("rawtypes")
    public void postAndConsume(final String url, final HttpEntity entity) throws IOException {
        consumeContent(post(url, entity));
    }
    
    public void postAndConsume(final String url, final List<Header> headers, final NameValuePair posts)
            throws IOException {
        consumeContent(post(url, headers, posts));
    }

    public void postAndConsume(final String url, final List<Header> headers, final List<NameValuePair> posts)
            throws IOException {
        consumeContent(post(url, headers, posts));
    }
    
    @SuppressWarnings("rawtypes")
    public void postAndConsume(final String url, final List<Header> headers, final HttpEntity entity)
            throws IOException {
        consumeContent(post(url, headers, entity));
    }
    
    /**
     * These post variants return the body as text, decoded as in extractEntityText.
     */
    public String postText(final String url) throws IOException {
        return extractEntityText(post(url));
    }
    
    public String postText(final String url, final NameValuePair posts) throws IOException {
        return extractEntityText(post(url, posts));
    }

    public String postText(final String url, final List<NameValuePair> posts) throws IOException {
        return extractEntityText(post(url, posts));
    }
    
    @SuppressWarnings("rawtypes")
    public String postText(final String url, final HttpEntity entity) throws IOException {
        return extractEntityText(post(url, entity));
    }
    
    public String postText(final String url, final List<Header> headers, final NameValuePair posts)
            throws IOException {
        return extractEntityText(post(url, headers, posts));
    }

    public String postText(final String url, final List<Header> headers, final List<NameValuePair> posts)
            throws IOException {
        return extractEntityText(post(url, headers, posts));
    }
    
    @SuppressWarnings("rawtypes")
    public String postText(final String url, final List<Header> headers, final HttpEntity entity)
            throws IOException {
        return extractEntityText(post(url, headers, entity));
    }
    
    /**
     * A hook for subclasses to adjust or replace each client's parameters. It runs from the
     * constructor, before a subclass's own fields are initialized, so it must not rely on them.
     */
    protected HttpParams customizeInitialHttpParams(final HttpParams defaultHttpParams) {
        return defaultHttpParams;
    }

    /**
     * @deprecated Use {@link #customizeInitialHttpParams(HttpParams)} to error prone
     */
    @Deprecated
    protected void initHttpParams() {
    }
    
    /**
     * Clones the defaults, applies the user agent, then passes the result through
     * customizeInitialHttpParams. The returned object becomes the client's parameters.
     */
    protected final HttpParams initHttpParams(final String userAgent) {
        return customizeInitialHttpParams(createParams(userAgent));
    }

    /**
     * The cookie store belongs to this client's DefaultHttpClient, not to the shared manager.
     * Instances therefore do not share cookies unless the same store is set on each.
     */
    public CookieStore getCookieStore() {
        return this.client.getCookieStore();
    }

    public void setCookieStore(CookieStore cookieStore) {
        this.client.setCookieStore(cookieStore);
    }

}
