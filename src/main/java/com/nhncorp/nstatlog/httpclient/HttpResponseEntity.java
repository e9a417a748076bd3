package com.nhncorp.nstatlog.httpclient;

import java.io.IOException;
import java.io.InputStream;

/**
 * One response: body, status and headers, and the connection to close.
 */
public interface HttpResponseEntity {
	InputStream getBody() throws IOException;

	int getStatusCode() throws IOException;

	String getHeader(String name);

	void closeConnection();
}
