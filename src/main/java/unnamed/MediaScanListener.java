package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Scan-completion callback that ignores its result, so a null uri from a failed scan is dropped.
 */
public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    /**
     * Called to notify the client when the media scanner has finished scanning a file.
     *
     * @param path the path to the file that has been scanned.
     * @param uri  the Uri for the file if the scanning operation succeeded
     *             and the file was added to the media database, or null if scanning failed.
     */
    @Override
    public void onScanCompleted(String path, Uri uri) { }
}
