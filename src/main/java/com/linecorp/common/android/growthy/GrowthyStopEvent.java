package com.linecorp.common.android.growthy;

/** The last activity stopped: the session ends. */
class GrowthyStopEvent {
}
