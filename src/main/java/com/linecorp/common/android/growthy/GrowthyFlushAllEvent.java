package com.linecorp.common.android.growthy;

/** Send every queue now. */
class GrowthyFlushAllEvent {
}
