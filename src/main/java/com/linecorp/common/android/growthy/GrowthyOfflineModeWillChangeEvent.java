/*
 * Same shape as the changed event: one immutable boolean, the new offline mode.
 */
package com.linecorp.common.android.growthy;

class GrowthyOfflineModeWillChangeEvent {
    private final boolean newOfflineMode;

    GrowthyOfflineModeWillChangeEvent(boolean newOfflineMode) {
        this.newOfflineMode = newOfflineMode;
    }

    boolean getNewOfflineMode() {
        return newOfflineMode;
    }
}
