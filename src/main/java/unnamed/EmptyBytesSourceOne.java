/*
 * A ByteBlock over the given bytes; its empty content is ByteCodec's encoding of "".
 */
package unnamed;

final class EmptyBytesSourceOne extends ByteBlock {

    EmptyBytesSourceOne(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] emptyContent () {
        return ByteCodec.toBytes("");
    }

}
