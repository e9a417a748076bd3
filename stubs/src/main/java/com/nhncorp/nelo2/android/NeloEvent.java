// Stand-in for the crash-report SDK (NeloEvent): one log or crash report of a log instance.
package com.nhncorp.nelo2.android;

import java.io.Serializable;

public class NeloEvent implements Serializable {
    private final String instanceName;
    public final String body;
    public final long time = System.currentTimeMillis();

    public NeloEvent(String instanceName, String body) {
        this.instanceName = instanceName;
        this.body = body;
    }

    public String getInstanceName() {
        return instanceName;
    }
}
