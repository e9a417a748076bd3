/*
 * Percent-encodes values as UTF-8 with URLEncoder, which turns spaces into "+".
 */
package com.nhncorp.nstatlog.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EncodeUtils {
	/** URL-encodes a value as UTF-8. */
	public static String encodeUtf8(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
