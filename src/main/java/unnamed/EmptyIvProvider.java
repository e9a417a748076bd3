/*
 * Hands encoded text to ByteBlock; getPayload returns ByteCodec.decode of a fixed literal.
 */
package unnamed;

final class EmptyIvProvider extends ByteBlock {

    EmptyIvProvider(byte[] encodedText) {
        super(encodedText);
    }

    @Override
    protected byte[] getPayload() {
        return ByteCodec.decode("");
    }

}
