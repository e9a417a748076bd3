package com.linecorp.common.android.growthy;

/** The user id or login type changed: the UA header is rebuilt. */
class GrowthyUserChangedEvent {
}
