/*
 * Exposes ByteArrayOutputStream's internal array without copying it; only the first size() bytes
 * hold written data.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

public class ExposedByteArrayOutputStream extends ByteArrayOutputStream {

    public byte[] getBuffer() {
        return buf;
    }
}
