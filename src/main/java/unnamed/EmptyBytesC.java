/*
 * Wraps given bytes as a ByteBlock, supplying emptyBytes through ByteCodec-encoding.
 */
package unnamed;

final class EmptyBytesC extends ByteBlock {
    EmptyBytesC(final byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] emptyBytes() {
        return ByteCodec.encode("");
    }
}
