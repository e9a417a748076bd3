// Stand-in for the crash-report SDK (Nelo2QueueFile): a ring buffer in a file behind a 16-byte
// header; positions past the end wrap to just after the header.
package com.nhncorp.nelo2.android.tape;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class Nelo2QueueFile {
    static final int HEADER_LENGTH = 16;

    public final RandomAccessFile a;
    final int fileLength;

    public interface ElementReader {
        void read(InputStream in, int length) throws IOException;
    }

    public Nelo2QueueFile(File file, int fileLength) throws IOException {
        a = new RandomAccessFile(file, "rw");
        a.setLength(fileLength);
        this.fileLength = fileLength;
    }

    /** Wraps a position past the end. */
    public static int a(Nelo2QueueFile file, int position) {
        return position < file.fileLength ? position : HEADER_LENGTH + position - file.fileLength;
    }

    public static <T> T a(T object, String name) {
        if (object == null) {
            throw new NullPointerException(name);
        }
        return object;
    }

    /** Reads count bytes at position, wrapping past the end. */
    public static void a(Nelo2QueueFile file, int position, byte[] buffer, int offset, int count) throws IOException {
        position = a(file, position);
        if (position + count <= file.fileLength) {
            file.a.seek(position);
            file.a.readFully(buffer, offset, count);
        } else {
            int beforeEof = file.fileLength - position;
            file.a.seek(position);
            file.a.readFully(buffer, offset, beforeEof);
            file.a.seek(HEADER_LENGTH);
            file.a.readFully(buffer, offset + beforeEof, count - beforeEof);
        }
    }
}
