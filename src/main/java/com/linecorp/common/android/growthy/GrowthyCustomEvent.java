package com.linecorp.common.android.growthy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tracked event: its type and parameters, with the time it was tracked. The present and
 * sequential events have the same shape.
 */
class GrowthyCustomEvent {
    private final String type;
    private final JSONObject params;
    private final long time = System.currentTimeMillis();

    GrowthyCustomEvent(String type, JSONObject params) {
        this.type = type;
        this.params = params;
    }

    JSONObject toJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("params", params);
        json.put("time", time);
        return json;
    }
}
