/*
 * A ByteBlock holding the given bytes; emptyContent returns ByteCodec's encoding of "".
 */
package unnamed;

final class EmptyBytesSourceThree extends ByteBlock {

    EmptyBytesSourceThree(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] emptyContent () {
        return ByteCodec.toBytes("");
    }

}
