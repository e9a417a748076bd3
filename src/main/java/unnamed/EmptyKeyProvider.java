/*
 * Passes encoded text to ByteBlock and overrides getPayload to decode a fixed literal.
 */
package unnamed;

final class EmptyKeyProvider extends ByteBlock {

    EmptyKeyProvider(byte[] encodedText) {
        super(encodedText);
    }

    @Override
    protected byte[] getPayload() {
        return ByteCodec.decode("");
    }

}
