/*
 * Hands the given bytes to ByteBlock and supplies its emptyBody through ByteCodec.decode.
 */
package unnamed;

final class EmptyPayloadFour extends ByteBlock {
    EmptyPayloadFour(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] emptyBody() {
        return ByteCodec.decode("");
    }
}
