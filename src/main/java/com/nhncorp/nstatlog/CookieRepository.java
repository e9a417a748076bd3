package com.nhncorp.nstatlog;

/**
 * Where the client reads and writes the cookies of the log server's URL.
 */
public interface CookieRepository {
	String getCookie();

	void setCookie(String cookie);
}
