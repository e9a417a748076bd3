/*
 * Thread that creates an ARGB_8888 bitmap of the encoder's width by height and discards it; at 4
 * bytes per pixel, 640 by 480 takes 1,228,800 bytes.
 */
package unnamed;

import android.graphics.Bitmap;

import com.linecorp.foodcam.android.camera.record.resampler.PngEncoder;

public class PngBitmapThread extends Thread {

  final PngEncoder encoder;

  public PngBitmapThread(PngEncoder encoder) {
    this.encoder = encoder;
  }

  @Override
  public void run() {
    Bitmap.createBitmap(encoder.width, encoder.height, Bitmap.Config.ARGB_8888);
  }
}
