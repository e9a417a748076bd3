// Stand-in for the crash-report SDK (StringUtils).
package com.nhncorp.nelo2.android.util;

public class StringUtils {
    public static boolean isNotEmpty(String value) {
        return value != null && value.length() > 0;
    }
}
