/*
 * Its own class lets bus subscribers pick out present-received events; the JSON comes from
 * GrowthyCustomEvent.
 */
package com.linecorp.common.android.growthy;

import org.json.JSONObject;

class GrowthyPresentReceivedEvent extends GrowthyCustomEvent {
    GrowthyPresentReceivedEvent(String type, JSONObject params) {
        super(type, params);
    }
}
