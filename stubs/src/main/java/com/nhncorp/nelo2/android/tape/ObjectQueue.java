// Stand-in for the crash-report SDK (ObjectQueue): a queue of report objects, and who hears of
// each one added.
package com.nhncorp.nelo2.android.tape;

public interface ObjectQueue {
    interface Listener {
        void onAdd(ObjectQueue queue, Object entry);
    }
}
