/*
 * Its own class lets bus subscribers pick out sequential events; the JSON comes from
 * GrowthyCustomEvent.
 */
package com.linecorp.common.android.growthy;

import org.json.JSONObject;

class GrowthySequentialEvent extends GrowthyCustomEvent {
    GrowthySequentialEvent(String type, JSONObject params) {
        super(type, params);
    }
}
