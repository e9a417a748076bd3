package com.linecorp.foodcam.android.camera.record.video;

import unnamed.NoOpMuxListener;

/**
 * Receives progress and the outcome of a mux. NULL is a shared no-op used in place of null.
 */
public interface MuxerCtrl$OnMuxCompletedListener {
    MuxerCtrl$OnMuxCompletedListener NULL = new NoOpMuxListener();

    public void onCompleted();
    public void onUpdate(int maximum, int current);
    public void onError();
}
