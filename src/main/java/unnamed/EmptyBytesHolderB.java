/*
 * Hands bytes to ByteBlock and supplies emptyBytes by encoding an empty string with ByteCodec.
 */
package unnamed;

final class EmptyBytesHolderB extends ByteBlock {

    EmptyBytesHolderB(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] emptyBytes() {
        return ByteCodec.toBytes("");
    }
}
