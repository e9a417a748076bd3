/*
 * Asynchronous command that saves the captured bitmap to the captured path through
 * BitmapUtils.debugSaveFile; the result callback has an empty body.
 */
package unnamed;

import android.graphics.Bitmap;

import com.linecorp.foodcam.android.utils.concurrent.HandyAsyncCommandEx;
import com.linecorp.foodcam.android.utils.graphics.BitmapUtils;

public final class DebugBitmapSaver implements HandyAsyncCommandEx {
   final Bitmap bitmap;
   final String path;

   public DebugBitmapSaver(Bitmap bitmap, String path) {
      this.bitmap = bitmap;
      this.path = path;
   }

   @Override
   public boolean executeExceptionSafely() {
      BitmapUtils.debugSaveFile(this.bitmap, this.path);
      // Returns false unconditionally, and onResult ignores both of its arguments.
      return false;
   }

   @Override
   public void onResult(boolean success, Exception exception) {
   }
}
