/*
 * Gathers device properties into a map of strings: build identifiers, CPU architecture and maximum
 * frequency, total RAM, the stored maximum texture size, the processor count and the GL ES version
 * read through the application context.
 */
package unnamed;

import android.os.Build;

import com.linecorp.foodcam.android.FoodApplication;
import com.linecorp.foodcam.android.infra.preference.DeviceInfoPreference;
import com.linecorp.foodcam.android.utils.device.DeviceInfo;

import java.util.HashMap;

public final class DeviceInfoCollector implements Runnable {
   @Override
   public void run() {
      // Any failure while collecting is printed and swallowed, so run never throws to the thread
      // or executor running it.
      try {
         HashMap map = new HashMap();
         map.put("manufacturer", Build.MANUFACTURER);
         map.put("brand", Build.BRAND);
         map.put("product", Build.PRODUCT);
         map.put("model", Build.MODEL);
         map.put("arch", System.getProperty("os.arch"));
         StringBuilder builder = new StringBuilder();
         // Appending the empty string turns the frequency into text, the same conversion the "" +
         // prefix gives on the following lines.
         map.put("cpuMaxFreq", builder.append(DeviceInfo.getMaxCPUFreqMHz()).append("").toString());
         map.put("totalRam", "" + DeviceInfo.getTotalRAM());
         map.put("maxTextureSize", "" + DeviceInfoPreference.instance().getMaxTextureSize());
         map.put("processors", "" + Runtime.getRuntime().availableProcessors());
         map.put("glVersion", DeviceInfo.getGlEsVersion(FoodApplication.getContext()));
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
