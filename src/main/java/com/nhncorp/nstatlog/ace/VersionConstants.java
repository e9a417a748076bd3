/*
 * Holds the client version string as a compile-time constant.
 */
package com.nhncorp.nstatlog.ace;

public final class VersionConstants {
    /** Client Version */
    public static final String ACE_CLIENT_VERSION = "2.2.0";
}
