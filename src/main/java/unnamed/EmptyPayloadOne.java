/*
 * Hands the given bytes to ByteBlock and supplies its emptyBody through ByteCodec.decode.
 */
package unnamed;

final class EmptyPayloadOne extends ByteBlock {
    EmptyPayloadOne(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] emptyBody() {
        return ByteCodec.decode("");
    }
}
