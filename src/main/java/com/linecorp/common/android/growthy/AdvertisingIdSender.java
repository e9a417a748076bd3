package com.linecorp.common.android.growthy;

import android.content.Context;

/**
 * Reads the advertising id off the main thread (the helper refuses the main thread) and sends it.
 */
class AdvertisingIdSender extends Thread {
    private final GrowthyOnlineManager manager;

    AdvertisingIdSender(GrowthyOnlineManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Context context = manager.mContext.getApplicationContext();
        String id = AdvertisingIdHelper.getASIdentifier(context);
        boolean limited = AdvertisingIdHelper.isLimitAdTrackingEnabled(context);
        manager.mContext.getServerCommunicater().sendAdvertisingID(id, limited, new AdvertisingIdSenderListener(this));
    }
}
