/*
 * Its own class lets bus subscribers pick out present-sent events; the JSON comes from
 * GrowthyCustomEvent.
 */
package com.linecorp.common.android.growthy;

import org.json.JSONObject;

class GrowthyPresentSentEvent extends GrowthyCustomEvent {
    GrowthyPresentSentEvent(String type, JSONObject params) {
        super(type, params);
    }
}
