/*
 * Element reader for Nelo2QueueFile that appends the on-file size of each element it is handed to
 * a list supplied by the caller.
 */
package unnamed;

import android.util.Log;

import com.nhncorp.nelo2.android.tape.Nelo2QueueFile;

import java.io.InputStream;
import java.util.ArrayList;

public class ElementSizeListReader implements Nelo2QueueFile.ElementReader {
    final Nelo2QueueFile queueFile;
    final ArrayList elementSizeList;

    public ElementSizeListReader(Nelo2QueueFile queueFile, ArrayList elementSizeList) {
        this.queueFile = queueFile;
        this.elementSizeList = elementSizeList;
    }

    // Records each element's size including its 4-byte header.
    @Override
    public synchronized void read(InputStream stream, int length) {
        try {
            // The stream is never read; only length matters. Example: an element with 100 payload
            // bytes is recorded as 104. The method synchronizes on this reader, not on the shared
            // list.
            this.elementSizeList.add(Integer.valueOf(length + 4));
        } catch (Exception ex) {
            Log.e("[NELO2]",
                    "elementSizeList.add(length + Element.HEADER_LENGTH); error occur > " + length + "4 : " + ex.getMessage());
        }
    }
}
