/*
 * A ByteBlock built from given bytes; emptyContent supplies ByteCodec's bytes for "".
 */
package unnamed;

final class EmptyBytesSourceTwo extends ByteBlock {

    EmptyBytesSourceTwo(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] emptyContent () {
        return ByteCodec.toBytes("");
    }

}
