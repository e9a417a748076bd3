package com.nhncorp.nstatlog.util;

/**
 * Immutable key/value pair, built only from this package, normally through ParamBuilder.pair.
 */
public class ParamBuilder$ParamElement {
    private String key;
    private Object value;

    ParamBuilder$ParamElement(String key, Object value) {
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
