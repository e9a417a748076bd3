// Stand-in for the crash-report SDK (NeloSendMode): which reports get sent.
package com.nhncorp.nelo2.android;

public enum NeloSendMode {
    ALL
}
