/*
 * Stores bytes through ByteBlock; the payload disregards them and encodes an empty string instead.
 */
package unnamed;

final class EmptyPayloadB extends ByteBlock {
    EmptyPayloadB(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getPayload() {
        return ByteCodec.encode("");
    }
}
