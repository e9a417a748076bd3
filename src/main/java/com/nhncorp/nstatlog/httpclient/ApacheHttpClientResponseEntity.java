/*
 * Wraps an Apache HttpResponse together with the client that produced it, exposing the body,
 * status and headers. closeConnection drains the entity and shuts the client's connection manager
 * down, which ends that client's use.
 */
package com.nhncorp.nstatlog.httpclient;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;

public class ApacheHttpClientResponseEntity implements HttpResponseEntity {
    private HttpResponse response;
    private HttpClient client;

    public ApacheHttpClientResponseEntity(HttpClient client, HttpResponse response) {
        this.response = response;
        this.client = client;
    }

    @Override
    public InputStream getBody() throws IOException {
        return response.getEntity().getContent();
    }

    @Override
    public int getStatusCode() throws IOException {
        return response.getStatusLine().getStatusCode();
    }

    @Override
    public String getHeader(String name) {
        Header header = response.getFirstHeader(name);
        // Returns the value of the first header with that name, or null when the response has
        // none.
        return header == null ? null : header.getValue();
    }
    
    @Override
    public void closeConnection() {
        // The entity is drained before shutdown. A failure while draining is printed and ignored,
        // so the shutdown still runs.
        consumeQuietly(response.getEntity());
        client.getConnectionManager().shutdown();
    }
    
    private void consumeQuietly(HttpEntity entity) {
        if (entity == null) {
            return;
        } 
        
        try {
            entity.consumeContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
