// Stand-in for the crash-report SDK (Nelo2Tape): an object queue kept in a queue file, each
// object turned into bytes and back by its converter.
package com.nhncorp.nelo2.android.tape;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Nelo2Tape implements ObjectQueue {
    public interface Converter {
        Object from(byte[] bytes) throws IOException;

        void toStream(Object object, ByteArrayOutputStream stream) throws IOException;
    }

    final Nelo2QueueFile file;
    private final Converter converter;

    public Nelo2Tape(Nelo2QueueFile file, Converter converter) {
        this.file = file;
        this.converter = converter;
    }

    public static Converter a(Nelo2Tape tape) {
        return tape.converter;
    }
}
