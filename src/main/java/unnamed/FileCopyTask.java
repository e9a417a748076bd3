/*
 * Async command that copies a file byte for byte from sourcePath to targetPath.
 * executeExceptionSafely performs the copy and returns true or false. onResult then passes that
 * value to the optional OnSaveCompletedListener; the exception argument is not forwarded.
 */
package unnamed;

import com.linecorp.foodcam.android.utils.SaveUtils;
import com.linecorp.foodcam.android.utils.SaveUtils.OnSaveCompletedListener;
import com.linecorp.foodcam.android.utils.concurrent.HandyAsyncCommandEx;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileCopyTask implements HandyAsyncCommandEx {
    final OnSaveCompletedListener listener;
    final String sourcePath;
    final String targetPath;

    public FileCopyTask(final OnSaveCompletedListener listener, final String sourcePath, final String targetPath) {
        this.listener = listener;
        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
    }

    @Override
    public void onResult(boolean ret, Exception ex) {
        if (listener != null) {
            listener.onSaveCompleted(ret);
        }
    }

    @Override
    public boolean executeExceptionSafely() {
        File source = new File(sourcePath);
        FileInputStream inputstream = null;
        FileOutputStream outputstream = null;
        try {
            inputstream = new FileInputStream(source);
            // FileOutputStream creates the target file, or truncates it if it already exists.
            outputstream = new FileOutputStream(targetPath);

            byte[] buffer = new byte[1024];
            int nReadBytes = 0;
            // The copy runs in 1024-byte chunks until read returns -1. Only the nReadBytes
            // actually read are written, so a 2500-byte file goes out as 1024, 1024 and 452 bytes.
            while ((nReadBytes = inputstream.read(buffer, 0, 1024)) != -1) {
                outputstream.write(buffer, 0, nReadBytes);
            }
        } catch (Exception e) {
            // A missing source or any read or write error is logged and reported as false. The
            // finally block still closes both streams.
            SaveUtils.getLogger().error(e.getMessage());
            return false;
        } finally {
            // A failure while closing is only logged as a warning and does not change the returned
            // value.
            try {
                if (outputstream != null) {
                    outputstream.close();
                }
                if (inputstream != null) {
                    inputstream.close();
                }
            } catch (IOException e) {
                SaveUtils.getLogger().warn(e.getMessage());
            }
        }
        return true;
    }
}
