package com.linecorp.foodcam.android.camera.record.video.encoder;

import com.linecorp.foodcam.android.filter.oasis.filter.FilterOasisScreenDisplayFilter;

import java.nio.FloatBuffer;

/**
 * Call order: startVideoEncoding once, processVideoEncoding per rendered frame, then
 * endVideoEncoding; times are in milliseconds.
 */
public interface ScreenEncoder {

    /**
     * 녹화를 시작한다.
     */
    void startVideoEncoding(WindowSurface displaySurface, int width, int height);

    /**
     * 현재 녹화중인 상태라면, 새로운 프레임 데이터가 들어왔을때,
     * 그 정보를 녹화중인 파일에 write 한다.
     */
    void processVideoEncoding(int textureId, FilterOasisScreenDisplayFilter screenDisplayFilter, FloatBuffer glVertexBuf, FloatBuffer glTexCoordBuf, long presentationTimeMs);

    /**
     * 녹화를 종료한다.
     */
    void endVideoEncoding();

}
