/*
 * Persists SimInfo.cachedCountryIso under the key "cachedCountryIso" in the private "simInfo"
 * shared preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.linecorp.foodcam.android.utils.device.SimInfo;

public final class SimInfoSaver implements Runnable {
   final Context context;

   public SimInfoSaver(Context context) {
      this.context = context;
   }

   @Override
   public void run() {
      SharedPreferences.Editor editor = this.context.getSharedPreferences("simInfo", Context.MODE_PRIVATE).edit();
      editor.putString("cachedCountryIso", SimInfo.cachedCountryIso);
      // commit writes synchronously, so run returns only after the write; its boolean result is
      // ignored.
      editor.commit();
   }
}
