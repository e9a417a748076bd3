package com.nhncorp.nstatlog.httpclient;

import java.io.IOException;
import java.util.Map;

/**
 * Sends one request and hands back its response.
 */
public interface HttpConnector {
	HttpResponseEntity get(String url) throws IOException;

	/** The params go in the request body. */
	HttpResponseEntity post(String url, Map<String, Object> params) throws IOException;

	/** The entries go out as request headers. */
	HttpResponseEntity getWithHeaders(String url, Map<String, Object> headers) throws IOException;
}
