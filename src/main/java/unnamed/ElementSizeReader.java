/*
 * Element reader for Nelo2QueueFile that collects the on-file size of each visited element into a
 * list owned by the caller.
 */
package unnamed;

import android.util.Log;

import com.nhncorp.nelo2.android.tape.Nelo2QueueFile;

import java.io.InputStream;
import java.util.ArrayList;

public class ElementSizeReader implements Nelo2QueueFile.ElementReader {
    final Nelo2QueueFile queueFile;
    final ArrayList elementSizeList;

    public ElementSizeReader(Nelo2QueueFile queueFile, ArrayList elementSizeList) {
        this.queueFile = queueFile;
        this.elementSizeList = elementSizeList;
    }

    // Records each element's size including its 4-byte header.
    @Override
    public synchronized void read(InputStream stream, int length) {
        try {
            // Only length is used and the stream is left unread. Example: length 60 appends 64.
            // Locking is on this reader instance, not on the list passed in.
            this.elementSizeList.add(Integer.valueOf(length + 4));
        } catch (Exception ex) {
            Log.e("[NELO2]",
                    "elementSizeList.add(length + Element.HEADER_LENGTH); error occur > " + length + "4 : " + ex.getMessage());
        }
    }
}
