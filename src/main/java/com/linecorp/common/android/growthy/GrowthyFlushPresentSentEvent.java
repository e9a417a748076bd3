package com.linecorp.common.android.growthy;

/** Send the queued present-sent events now. */
class GrowthyFlushPresentSentEvent {
}
