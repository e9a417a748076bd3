package com.linecorp.foodcam.android.utils;

import com.linecorp.foodcam.android.infra.log.LogObject;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;

/**
 * Null-tolerant string helpers. Static only, so it cannot be instantiated.
 */
public final class StringUtils {

    private static final LogObject log = new LogObject("food");

    private StringUtils() {
    }

    // Equals
    // -----------------------------------------------------------------------
    /**
     * Compare two Strings, returning <code>true</code> if they are equal.
     *
     * @param str1 the first String, may be null
     * @param str2 the second String, may be null
     * @return <code>true</code> if the String are equal (case-sensitive), or both null
     */
    public static boolean equals(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }

    // isBlank, isNotBlank, isEmpty, isNotEmpty
    // -----------------------------------------------------------------------
    /**
     * <p> Checks if a String is empty (""), null or made only of spaces, tabs, carriage returns and line feeds. </p>
     * <p>
     * <pre>
     * StringUtils.isBlank(null)      = true
     * StringUtils.isBlank("")        = true
     * StringUtils.isBlank(" ")       = true
     * StringUtils.isBlank("bob")     = false
     * StringUtils.isBlank("  bob  ") = false
     * </pre>
     *
     * @param str the String to check, may be null
     * @return <code>true</code> if the String is null, empty or whitespace
     */
    public static boolean isBlank(String str) {
        if (isEmpty(str)) {
            return true;
        }
        int strLen = str.length();
        for (int i = 0; i < strLen; i++) {
            // Only these four characters count as blank. Form feed or Unicode spaces make the
            // string non-blank, even though trim() would strip some of them.
            switch (str.charAt(i)) {
                case '\t':
                case '\n':
                case '\r':
                case ' ':
                    break;
                default:
                    return false;
            }
        }
        return true;
    }

    /**
     * <p> Checks if a String is not empty (""), not null and not whitespace only. </p>
     * <p>
     * <pre>
     * StringUtils.isNotBlank(null)      = false
     * StringUtils.isNotBlank("")        = false
     * StringUtils.isNotBlank(" ")       = false
     * StringUtils.isNotBlank("bob")     = true
     * StringUtils.isNotBlank("  bob  ") = true
     * </pre>
     *
     * @param str the String to check, may be null
     * @return <code>true</code> if the String is not empty and not null and not whitespace
     */
    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * <p> Checks if a String is empty ("") or null. </p>
     * <p>
     * <pre>
     * StringUtils.isEmpty(null)      = true
     * StringUtils.isEmpty("")        = true
     * StringUtils.isEmpty(" ")       = false
     * StringUtils.isEmpty("bob")     = false
     * StringUtils.isEmpty("  bob  ") = false
     * </pre>
     *
     * @param str the String to check, may be null
     * @return <code>true</code> if the String is empty or null
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * <p> Checks if a String is not empty ("") and not null. </p>
     * <p>
     * <pre>
     * StringUtils.isNotEmpty(null)      = false
     * StringUtils.isNotEmpty("")        = false
     * StringUtils.isNotEmpty(" ")       = true
     * StringUtils.isNotEmpty("bob")     = true
     * StringUtils.isNotEmpty("  bob  ") = true
     * </pre>
     *
     * @param str the String to check, may be null
     * @return <code>true</code> if the String is not empty and not null
     */
    public static boolean isNotEmpty(String str) {
        return !StringUtils.isEmpty(str);
    }

    // isNumeric
    // -----------------------------------------------------------------------
    /**
     * <p> Checks if the String contains only the digits 0-9. </p>
     * <p>
     * <pre>
     * StringUtils.isNumeric(null)      = false
     * StringUtils.isNumeric("")        = false
     * StringUtils.isNumeric("  ")      = false
     * StringUtils.isNumeric("123")     = true
     * StringUtils.isNumeric("12 3")    = false
     * StringUtils.isNumeric("ab2c")    = false
     * StringUtils.isNumeric("12-3")    = false
     * StringUtils.isNumeric("12.3")    = false
     * </pre>
     *
     * @param cs the String to check, may be null
     * @return <code>true</code> if only contains digits, and is non-null and non-empty
     */
    public static boolean isNumeric(String cs) {
        if (isEmpty(cs)) {
            return false;
        }
        int sz = cs.length();
        for (int i = 0; i < sz; i++) {
            // ASCII digits only: no sign, decimal point or non-ASCII digits. Length is unbounded,
            // so a true result does not mean the value fits in an int or long.
            switch (cs.charAt(i)) {
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    break;
                default:
                    return false;
            }
        }
        return true;
    }

    // join
    // -----------------------------------------------------------------------
    public static String join(Collection<?> collection, String separator) {
        // A null collection gives null, while an empty one gives "".
        if (collection == null) {
            return null;
        }
        if (collection.isEmpty()) {
            return "";
        }
        // A null separator joins the elements with nothing between them.
        if (separator == null) {
            separator = "";
        }
        // Initial capacity guesses 16 characters per element. The builder grows if it needs more.
        StringBuilder sb = new StringBuilder(collection.size() * 16);
        boolean firstFlag = true;
        for (Object object : collection) {
            if (firstFlag) {
                firstFlag = false;
            } else {
                sb.append(separator);
            }
            // Null elements add nothing but keep their separators, so [a, null, b] with "," gives
            // "a,,b".
            if (object != null) {
                sb.append(object);
            }
        }
        return sb.toString();
    }

    // Trim
    // -----------------------------------------------------------------------
    /**
     * <p> Removes control characters (char <= 32) from both ends of this String, handling <code>null</code> by
     * returning <code>null</code>. </p>
     * <p>
     * <p>
     * The String is trimmed using {@link String#trim()}. Trim removes start and end characters <= 32.
     * </p>
     * <p>
     * <pre>
     * StringUtils.trim(null)          = null
     * StringUtils.trim(&quot;&quot;)            = &quot;&quot;
     * StringUtils.trim(&quot;     &quot;)       = &quot;&quot;
     * StringUtils.trim(&quot;abc&quot;)         = &quot;abc&quot;
     * StringUtils.trim(&quot;    abc    &quot;) = &quot;abc&quot;
     * </pre>
     *
     * @param str the String to be trimmed, may be null
     * @return the trimmed String, <code>null</code> if null String input
     */
    public static String trim(String str) {
        return str == null ? null : str.trim();
    }

    public static String trimToEmpty(String str) {
        String trimmed = trim(str);
        // Null input gives "" instead of null.
        return trimmed == null ? "" : trimmed;
    }

    public static String trimToNull(String str) {
        String ts = trim(str);
        // Both null and all-whitespace input give null, e.g. "   " gives null.
        return isEmpty(ts) ? null : ts;
    }

    /**
     * Lists the fields declared directly on obj's class, one "name:value" per line; inherited
     * fields are not included. A null obj throws NullPointerException.
     */
    public static String toSmartString(Object obj) {

        StringBuffer buffer = new StringBuffer();
        Class cl = obj.getClass();

        buffer.append(cl.getCanonicalName());
        buffer.append("[");
        buffer.append("\n");

        Field[] fields = cl.getDeclaredFields();

        // Lets private fields be read. If a read still fails, the catch below logs it and skips
        // that field.
        AccessibleObject.setAccessible(fields, true);

        for (Field f : fields) {
            boolean isInclude = shouldIncludeField(f);

            try {
                if (isInclude) {
                    Object value = f.get(obj);
                    buffer.append("\t");
                    buffer.append(f.getName());
                    buffer.append(":");

                    if (value != null) {
                        buffer.append(value);
                    } else {
                        // A null field value is written as "(null)" so it is not confused with a
                        // string field holding "null".
                        buffer.append("(null)");
                    }
                    buffer.append("\n");
                }
            } catch (IllegalAccessException e) {
                log.error("", e);
            }
        }

        buffer.append("]");
        return buffer.toString();
    }

    private static boolean shouldIncludeField(Field field) {
        // Names with '$' are compiler-generated fields such as this$0 in inner classes.
        if (field.getName().indexOf('$') != -1) {
            return false;
        }

        // Transient and static fields are not part of the object's listed state.
        if (Modifier.isTransient(field.getModifiers()))
            return false;

        if (Modifier.isStatic(field.getModifiers()))
            return false;

        return true;
    }
}
