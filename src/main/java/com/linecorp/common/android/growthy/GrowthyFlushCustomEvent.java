package com.linecorp.common.android.growthy;

/** Send the queued custom events now. */
class GrowthyFlushCustomEvent {
}
