package com.linecorp.common.android.growthy;

import org.json.JSONObject;

/** A user profile to send, whole or as an update. */
class GrowthyProfileEvent {
    private final JSONObject profile;
    private final boolean update;

    GrowthyProfileEvent(JSONObject profile, boolean update) {
        this.profile = profile;
        this.update = update;
    }

    JSONObject getProfile() {
        return profile;
    }

    boolean isUpdate() {
        return update;
    }
}
