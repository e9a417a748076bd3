package com.linecorp.foodcam.android.camera.record.resampler;

/**
 * Takes the rendered frames, one RenderCopy per frame, until stop().
 */
public interface RendererInterface {
    void draw(RenderCopy frameBufferTex, long presentationTimeUs);

    void stop();
}
