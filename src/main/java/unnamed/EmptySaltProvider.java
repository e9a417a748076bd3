/*
 * Gives ByteBlock its encoded text; getPayload yields ByteCodec.decode of a constant literal.
 */
package unnamed;

final class EmptySaltProvider extends ByteBlock {

    EmptySaltProvider(byte[] encodedText) {
        super(encodedText);
    }

    @Override
    protected byte[] getPayload() {
        return ByteCodec.decode("");
    }

}
