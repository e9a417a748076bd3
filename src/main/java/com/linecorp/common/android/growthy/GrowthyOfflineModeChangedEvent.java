/*
 * An immutable event carrying one boolean, the new offline mode, read through getNewOfflineMode.
 */
package com.linecorp.common.android.growthy;

class GrowthyOfflineModeChangedEvent {
    private final boolean newOfflineMode;

    GrowthyOfflineModeChangedEvent(boolean newOfflineMode) {
        this.newOfflineMode = newOfflineMode;
    }

    boolean getNewOfflineMode() {
        return newOfflineMode;
    }
}
