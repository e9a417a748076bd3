/*
 * Hands the bytes to ByteBlock; its empty-bytes value comes from ByteCodec decoding.
 */
package unnamed;

final class EmptyChunkReader extends ByteBlock {
    EmptyChunkReader(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] createEmptyBytes() {
        return ByteCodec.decode("");
    }
}
