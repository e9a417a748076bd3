/*
 * Same as its siblings: the bytes go to ByteBlock, and the payload encodes an empty string.
 */
package unnamed;

final class EmptyPayloadC extends ByteBlock {
    EmptyPayloadC(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getPayload() {
        return ByteCodec.encode("");
    }
}
