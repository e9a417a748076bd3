// Stand-in for the attribution SDK (TuneSession): when a session began and how long it lasted.
package com.tune.ma.session;

public class TuneSession {
    private final long createdDate = System.currentTimeMillis();
    private long sessionLength;

    public long getCreatedDate() {
        return createdDate;
    }

    public void setSessionLength(long sessionLength) {
        this.sessionLength = sessionLength;
    }

    public long getSessionLength() {
        return sessionLength;
    }
}
