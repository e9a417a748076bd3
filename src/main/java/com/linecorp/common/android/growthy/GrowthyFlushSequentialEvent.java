package com.linecorp.common.android.growthy;

/** Send the queued sequential events now. */
class GrowthyFlushSequentialEvent {
}
