/*
 * Passes its bytes to ByteBlock, but the payload is ByteCodec's encoding of an empty string.
 */
package unnamed;

final class EmptyPayloadA extends ByteBlock {
    EmptyPayloadA(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getPayload() {
        return ByteCodec.encode("");
    }
}
