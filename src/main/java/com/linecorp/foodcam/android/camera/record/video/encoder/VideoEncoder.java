package com.linecorp.foodcam.android.camera.record.video.encoder;

import android.os.Looper;
import android.os.Message;

import unnamed.EncoderHandler;

/**
 * Drains a VideoEncoderCore on its own looper thread, so the GL thread only draws into the codec's
 * input surface. Message 2 drains what is ready; message 1 drains to the end, releases the core and
 * quits the looper.
 */
public class VideoEncoder implements Runnable {
    private static final int MSG_STOP_RECORDING = 1;
    private static final int MSG_FRAME_AVAILABLE = 2;

    private final VideoEncoderCore videoEncoderCore;
    private final Object readyLock = new Object();
    private final Thread thread;
    private volatile EncoderHandler handler;

    public VideoEncoder(VideoEncoderCore videoEncoderCore) {
        this.videoEncoderCore = videoEncoderCore;
        thread = new Thread(this, "TextureMovieEncoder");
        synchronized (readyLock) {
            thread.start();
            while (handler == null) {
                try {
                    readyLock.wait();
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    @Override
    public void run() {
        Looper.prepare();
        synchronized (readyLock) {
            handler = new EncoderHandler(this);
            readyLock.notifyAll();
        }
        Looper.loop();
    }

    public void frameAvailableSoon() {
        handler.sendMessage(Message.obtain(handler, MSG_FRAME_AVAILABLE));
    }

    public void stopRecording() {
        handler.sendMessage(Message.obtain(handler, MSG_STOP_RECORDING));
    }

    /**
     * Waits until the encoder thread has finished; an interrupt ends the wait early.
     */
    public void join() {
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static void runDrain(VideoEncoder encoder) {
        encoder.videoEncoderCore.drainEncoder(false);
    }

    public static void runFinish(VideoEncoder encoder) {
        encoder.videoEncoderCore.drainEncoder(true);
        encoder.videoEncoderCore.release();
    }
}
