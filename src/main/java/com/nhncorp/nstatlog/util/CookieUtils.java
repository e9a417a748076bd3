package com.nhncorp.nstatlog.util;

/**
 * Cookie 관련 util이다.
 */
public abstract class CookieUtils {
    /**
     * Cookies에서 일치하는 키의 값을 리턴한다.
     * 
     * @param cookies cookies 문자열.
     * @param key cookie key.
     * @return String cookie value를 리턴한다.
     */
    public static String findCookieVaule(String cookies, String key) {
        if (cookies == null || cookies.length() <= 0) {
            return null;
        }

        // Pairs split on ";" plus following spaces, and the first match wins. For "a=1; b=2" and
        // key "b" the result is "2"; "b=" or "b" gives "", and "b=x=y" gives "x=y".
        String[] cookieArray = cookies.split(";\\s*");
        for (int i = 0; i < cookieArray.length; i++) {
            String[] cookie = cookieArray[i].split("=", 2);
            if (key.equals(cookie[0])) {
                if (cookie.length >= 2) {
                    return cookie[1];
                } else {
                    return "";
                }
            }
        }

        return null;
    }
}
