package unnamed;

/**
 * ByteBlock cujos bytes vêm da codificação de uma string vazia.
 */
final class EmptyPayloadThree2 extends ByteBlock {
    EmptyPayloadThree2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] createBytes() {
        return ByteCodec.encode("");
    }
}
