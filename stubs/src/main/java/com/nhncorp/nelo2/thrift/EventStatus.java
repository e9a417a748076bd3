// Stand-in for the crash-report SDK (EventStatus): the collector's answer to an append.
package com.nhncorp.nelo2.thrift;

public enum EventStatus {
    OK(0),
    ERROR(1);

    private final int value;

    EventStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** Null for a value it doesn't know. */
    public static EventStatus findByValue(int value) {
        for (EventStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return null;
    }
}
