/*
 * Media scanner callback that only logs the scanned path at info level under the tag TAG. The Uri
 * is ignored.
 */
package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public final class MediaScanLogListener implements MediaScannerConnection.OnScanCompletedListener {
    public MediaScanLogListener() {}

    @Override
    public void onScanCompleted(final String path, final Uri uri) {
        Log.i("TAG", "Finished scanning " + path);
    }
}
