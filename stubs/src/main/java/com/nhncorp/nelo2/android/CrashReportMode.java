// Stand-in for the crash-report SDK (CrashReportMode): how a crash is reported to the user.
package com.nhncorp.nelo2.android;

public enum CrashReportMode {
    NONE
}
