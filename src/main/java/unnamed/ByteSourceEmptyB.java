/*
 * ByteSource subclass that forwards its constructor array to the superclass and supplies bytes
 * converted from "".
 */
package unnamed;

import unnamed.ByteStrings;
import unnamed.ByteSource;

final class ByteSourceEmptyB extends ByteSource {
    ByteSourceEmptyB(final byte[] matchSize) {
        super(matchSize);
    }

    @Override
    protected byte[] bytes() {
        return ByteStrings.toBytes("");
    }
}
