package com.nhncorp.nstatlog.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 파라미터를 쉽게 생성하기 위한 클래스이다. 아래와 같이 쉽게 쓸 수 있다:
 *
 * Map<String, Object> params = newParams(pair("userId", "0"), pair("nelo", "is 2.0"), pair("mint",
 * "bali"))
 *
 */
public class ParamBuilder {

    /**
     * 빈 Param을 생성한다.
     *
     * @return Map 파라미터를 리턴한다.
     */
    public static Map<String, Object> newParams() {
        return new HashMap<String, Object>();
    }

    /**
     * 새로운 Param을 생성한다. 새로운 키와 값을 &lt;String, String&gt; 형태로 전달받는다.
     *
     * @param key 새로운 Param 키.
     * @param value 새로운 Param 값.
     *
     * @return Map 파라미터를 리턴한다.
     */
    public static Map<String, Object> newParams(String key, String value) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(key, value);
        return params;
    }

    /**
     * 새로운 Param을 생성한다.
     * 
     * @param elements 파라미터 파라미터 배열.
     * @return Map elements 맵을 리턴한다.
     */
    public static Map<String, Object> newParams(ParamBuilder.ParamElement... elements) {
        // Later elements overwrite earlier ones with the same key. No elements yields an empty
        // map, while a null array throws NullPointerException.
        Map<String, Object> params = new HashMap<String, Object>();
        for (ParamBuilder.ParamElement element : elements) {
            params.put(element.getKey(), element.getValue());
        }
        return params;
    }

    /**
     * Wraps one key/value pair for the varargs newParams. The value may be any Object, unlike in
     * the two-String form.
     */
    public static ParamBuilder.ParamElement pair(String key, Object value) {
        return new ParamBuilder.ParamElement(key, value);
    }

    /**
     * Immutable key/value pair, built only from this package, normally through ParamBuilder.pair.
     */
    public static class ParamElement {
        private String key;
        private Object value;

        ParamElement(String key, Object value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public Object getValue() {
            return value;
        }
    }
}
