/*
 * Final ByteSource subclass whose bytes() returns ByteStrings' conversion of an empty string
 * literal.
 */
package unnamed;

import unnamed.ByteStrings;
import unnamed.ByteSource;

final class ByteSourceEmptyA extends ByteSource {
    ByteSourceEmptyA(final byte[] matchSize) {
        super(matchSize);
    }

    @Override
    protected byte[] bytes() {
        return ByteStrings.toBytes("");
    }
}
