// Stand-in for the attribution SDK (TuneEventBus): keeps the events posted, in order.
package com.tune.ma.eventbus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TuneEventBus {
    public static final List<Object> posted = Collections.synchronizedList(new ArrayList<Object>());

    public static void post(Object event) {
        posted.add(event);
    }
}
