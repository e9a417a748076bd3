package com.linecorp.foodcam.android.camera.record.video;

import unnamed.NoOpRecordingListener;

/**
 * Receives recording callbacks. NULL is a shared no-op used in place of null.
 */
public interface VideoCtrl$OnRecordingListener {
    VideoCtrl$OnRecordingListener NULL = new NoOpRecordingListener();

    public void onRecordingFinish();
    public void onProgress(long time);
}
