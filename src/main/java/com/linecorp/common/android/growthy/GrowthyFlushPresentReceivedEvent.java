package com.linecorp.common.android.growthy;

/** Send the queued present-received events now. */
class GrowthyFlushPresentReceivedEvent {
}
