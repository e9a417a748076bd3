package unnamed;

import com.nhncorp.nelo2.android.tape.Nelo2QueueFile;

import java.io.IOException;
import java.io.InputStream;

/** Reads a single queue element from the queue file, wrapping around as necessary. */
public final class ElementInputStream extends InputStream {

    final Nelo2QueueFile queueFile;

    /** Current position in the file. */
    private int position;

    /** Number of bytes readable from the current position. */
    private int remaining;

    public ElementInputStream(Nelo2QueueFile file, QueueElement entry,
        ElementSizeReader reader) {
        this(file, entry);
    }

    private ElementInputStream(Nelo2QueueFile file, QueueElement entry) {
        super();
        queueFile = file;
        // skip the 4-byte length header in front of the element data
        this.position = Nelo2QueueFile.a(file, entry.position + 4);
        this.remaining = entry.length;
    }

    /**
     * Copies up to len bytes of this element only and never reads past its end. Returns -1 once
     * the element is used up, and 0 when len is 0 and bytes remain.
     */
    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        Nelo2QueueFile.a(b, "buffer");
        // (off | len) is negative when either value is negative. Comparing len with b.length - off
        // avoids the overflow that off + len could hit.
        if ((off | len) < 0 || len > b.length - off) {
            throw new ArrayIndexOutOfBoundsException();
        }
        if (this.remaining > 0) {
            if (len > this.remaining)
                len = this.remaining;
            Nelo2QueueFile.a(this.queueFile, this.position, b, off, len);
            this.position = Nelo2QueueFile.a(this.queueFile, this.position + len);
            this.remaining -= len;
        } else {
            len = -1;
        }
        return len;
    }

    /**
     * Single-byte read. Returns -1 at the element's end; otherwise returns the next byte and
     * advances by one.
     */
    @Override
    public int read() throws IOException {
        int b;
        if (this.remaining == 0) {
            b = -1;
        } else {
            this.queueFile.a.seek(this.position);
            b = this.queueFile.a.read();
            this.position = Nelo2QueueFile.a(this.queueFile, this.position + 1);
            this.remaining--;
        }
        return b;
    }
}
