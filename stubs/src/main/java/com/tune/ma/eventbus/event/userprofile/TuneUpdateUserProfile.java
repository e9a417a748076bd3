// Stand-in for the attribution SDK (TuneUpdateUserProfile): one profile variable changed.
package com.tune.ma.eventbus.event.userprofile;

import com.tune.ma.analytics.model.TuneAnalyticsVariable;

public class TuneUpdateUserProfile {
    public final TuneAnalyticsVariable variable;

    public TuneUpdateUserProfile(TuneAnalyticsVariable variable) {
        this.variable = variable;
    }
}
