package com.linecorp.common.android.growthy;

class Constants {
    /** The client's version, sent first in X-Growthy-UA. */
    static final String VERSION = "2.0.0";

    static String getVersion() {
        return VERSION;
    }
}
