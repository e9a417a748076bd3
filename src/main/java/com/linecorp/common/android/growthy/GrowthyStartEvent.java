package com.linecorp.common.android.growthy;

/** The first activity started: the session begins. */
class GrowthyStartEvent {
}
