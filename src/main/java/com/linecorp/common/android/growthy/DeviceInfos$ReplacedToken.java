package com.linecorp.common.android.growthy;

/**
 * These are the tokens replaceString uses when none are given. Its results depend on this
 * declaration order.
 */
enum DeviceInfos$ReplacedToken {
    SPACE(" "),
    DOT("."),
    SEMICOLON(";"),
    COMMMA(","),
    SLASH("/");

    private String value;

    private DeviceInfos$ReplacedToken(String value) {
        this.value = value;
    }

    final String getValue() {
        return value;
    }
}
