/*
 * Implements HttpConnector on Apache HttpClient. Each get, post or getWithHeaders call builds a
 * fresh client with its own thread-safe connection manager, runs one request, and wraps the client
 * and response in an ApacheHttpClientResponseEntity. The caller owns that entity and must call
 * closeConnection to shut the manager down. If execution throws an IOException, execute shuts the
 * manager down itself before rethrowing. Form parameters are URL-encoded as UTF-8, and null values
 * are skipped in both parameters and headers.
 */
package com.nhncorp.nstatlog.httpclient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

public class ApacheHttpClientConnector implements HttpConnector {
    /**
     * Connect and socket-read timeouts in milliseconds, applied to every client this connector
     * creates.
     */
    private int connectTimeout;
    private int readTimeout;
    
    public ApacheHttpClientConnector(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    /**
     * Builds a new client for each request, registering plain http on port 80 and https on port
     * 443 with the default SSL socket factory. The pool is capped at 30 connections in total and
     * 10 per route, although each client serves only one request here.
     */
    private HttpClient createClient() {
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        HttpParams params = new BasicHttpParams();
        ConnManagerParams.setMaxTotalConnections(params, 30);
        ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(10));

        ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
        HttpClient httpClient = new DefaultHttpClient(cm, null);
        // CONNECTION_TIMEOUT limits connection setup, and SO_TIMEOUT limits the wait for data
        // while reading the response.
        httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, connectTimeout);
        httpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, readTimeout);
        return httpClient;
    }

    /**
     * On an IOException the manager is shut down here, because no response entity exists yet to
     * close it later; the same exception is then rethrown.
     */
    private HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException {
        try {
            return client.execute(request);
        } catch (IOException e) {
            client.getConnectionManager().shutdown();
            throw e;
        }
    }
    
    @Override public HttpResponseEntity get(String url) throws IOException {
        HttpGet httpGet = new HttpGet(url);
        HttpClient client = createClient();
        HttpResponse response = execute(client, httpGet);
        // The entity keeps the client so that closeConnection can shut its manager down; the
        // response body has not been consumed at this point.
        return new ApacheHttpClientResponseEntity(client, response);
    }

    @Override public HttpResponseEntity post(String url, Map<String, Object> parameters) throws IOException {
        HttpPost post = new HttpPost(url);
        // With null parameters the POST is sent without a body.
        if (parameters != null) {
            UrlEncodedFormEntity form = encodeForm(parameters);
            post.setEntity(form);
        }
        HttpClient client = createClient();
        HttpResponse response = execute(client, post);
        return new ApacheHttpClientResponseEntity(client, response);
    }

    /**
     * Turns each entry with a non-null value into a name/value pair using the value's toString.
     * For example, {"a"=1, "b"=null} yields a single pair a=1 in the form body. The capacity of 10
     * is only a sizing hint.
     */
    private UrlEncodedFormEntity encodeForm(Map<String, Object> parameters) throws UnsupportedEncodingException {
        List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>(10);
        
        for (Map.Entry<String, Object> entry : parameters.entrySet()) {
            Object value = entry.getValue();
            if (value != null) {
                pairs.add(new BasicNameValuePair(entry.getKey(), value.toString()));
            }
        }
        return new UrlEncodedFormEntity(pairs, "UTF-8");
    }

    /**
     * headers must not be null, because its entry set is iterated directly. setHeader replaces any
     * earlier header of the same name, and entries with null values are left out.
     */
    @Override public HttpResponseEntity getWithHeaders(String url, Map<String, Object> headers) throws IOException {
        HttpGet httpGet = new HttpGet(url);
        Iterator<Entry<String, Object>> it = headers.entrySet().iterator();
        while (it.hasNext()) {
            Entry<String, Object> next = it.next();
            Object value = next.getValue();
            if(value != null) {
                String headerValue = value.toString();
                httpGet.setHeader( next.getKey(), headerValue);
            }
        }
        HttpClient client = createClient();
        HttpResponse response = execute(client, httpGet);
        return new ApacheHttpClientResponseEntity(client, response);
    }
}
