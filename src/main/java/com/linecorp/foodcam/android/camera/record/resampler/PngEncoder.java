/*
 * Reads each rendered frame back from GL as RGBA bytes and queues the copies for a
 * PngBitmapThread, started in the constructor, to consume. stop queues a one-byte end marker and
 * waits for that thread to finish.
 */
package com.linecorp.foodcam.android.camera.record.resampler;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.LinkedBlockingQueue;

import unnamed.PngBitmapThread;

public class PngEncoder implements RendererInterface {

  private static String TAG = "PngEncoder";


  public final int width;
  public final int height;

  private final LinkedBlockingQueue<ByteBuffer> pendingBuffers = new LinkedBlockingQueue<>();
  /**
   * A sentinel compared by identity: a separate one-byte direct buffer that no real frame can be.
   */
  private final ByteBuffer endMarker = ByteBuffer.allocateDirect(1);

  Thread writerThread;

  public PngEncoder(int outputWidth, int outputHeight) {
    this.writerThread = new PngBitmapThread(this);

    this.width = outputWidth;
    this.height = outputHeight;

    // The thread is started only after width and height are set, so it sees their final values.
    this.writerThread.start();
  }

  @Override
  public void stop() {
    try {
      this.pendingBuffers.add(this.endMarker);
      this.writerThread.join();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void draw(RenderCopy frameBufferTex, long presentationTimeUs) {

    frameBufferTex.bind(false);

    // Four bytes per RGBA pixel, so a 720x1280 frame takes 3,686,400 bytes. A new buffer is used
    // for each frame because the queue keeps it until the writer takes it.
    ByteBuffer buffer = ByteBuffer.allocateDirect(this.width * this.height * 4);

    buffer.order(ByteOrder.LITTLE_ENDIAN);
    GLES20.glReadPixels(0, 0, this.width, this.height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);

    this.pendingBuffers.add(buffer);
    frameBufferTex.unbind();
  }



}
