/*
 * Handles one queue element per read call: it copies length bytes from the stream into a new array
 * and passes the object that Nelo2Tape.a(tape).from builds from those bytes to the listener's
 * onAdd, together with this tape.
 */
package unnamed;

import com.nhncorp.nelo2.android.tape.Nelo2QueueFile;
import com.nhncorp.nelo2.android.tape.Nelo2Tape;
import com.nhncorp.nelo2.android.tape.ObjectQueue;

import java.io.IOException;
import java.io.InputStream;

public class ObjectQueueElementReader implements Nelo2QueueFile.ElementReader {

    final Nelo2Tape tape;
    final ObjectQueue.Listener listener;

    public ObjectQueueElementReader(Nelo2Tape tape, ObjectQueue.Listener listener) {
        this.tape = tape;
        this.listener = listener;
    }

    @Override
    public void read(InputStream in, int length) throws IOException {
        // The array is sized exactly to the element length the caller passes in.
        byte[] data = new byte[length];
        in.read(data, 0, length);

        listener.onAdd(tape, Nelo2Tape.a(tape).from(data));
    }
}
