/*
 * Hands the bytes to ByteBlock; its empty-bytes value comes from ByteCodec decoding.
 */
package unnamed;

final class EmptyChunkStream extends ByteBlock {
    EmptyChunkStream(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] createEmptyBytes() {
        return ByteCodec.decode("");
    }
}
