/*
 * Async command, holding a DebugAsyncTaskClickListener, that converts each .png file in the filter
 * folder of external storage into a .dat file beside it using LutLoader.png2reverse. It shows a
 * completed toast when finished.
 */
package unnamed;

import android.os.Environment;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.filter.oasis.utils.LutLoader;
import com.linecorp.foodcam.android.utils.CustomToastHelper;
import com.linecorp.foodcam.android.utils.concurrent.HandyAsyncCommandEx;

import java.io.File;

// filterフォルダのpng LUTを.datに変換する
class PngLutConverter implements HandyAsyncCommandEx {
    final DebugAsyncTaskClickListener client;

    PngLutConverter(DebugAsyncTaskClickListener client) {
        this.client = client;
    }

    @Override
    public boolean executeExceptionSafely() {
        final File fileList[] = new File(Environment.getExternalStorageDirectory().getPath() + "/filter").listFiles();

        for (File f : fileList) {
            String path = f.getAbsolutePath();
            // Files without the .png suffix are skipped. For example, /filter/a.png is converted
            // to /filter/a.dat.
            if (path.endsWith(".png")) {
                LutLoader.png2reverse(f, path.replace(".png", ".dat"));
            }
        }
        return false;
    }

    @Override
    public void onResult(boolean ret, Exception ex) {
        // The toast appears whatever executeExceptionSafely returned.
        CustomToastHelper.show("completed", R.drawable.album_btn_close);
    }
}
