/*
 * Final ByteSource whose bytes() override converts an empty string via ByteStrings; the
 * constructor only forwards its array.
 */
package unnamed;

import unnamed.ByteStrings;
import unnamed.ByteSource;

final class ByteSourceEmptyC extends ByteSource {
    ByteSourceEmptyC(final byte[] matchSize) {
        super(matchSize);
    }

    @Override
    protected byte[] bytes() {
        return ByteStrings.toBytes("");
    }
}
