package unnamed;

/**
 * ByteBlock cujos bytes vêm da codificação de uma string vazia.
 */
final class EmptyPayloadOne2 extends ByteBlock {
    EmptyPayloadOne2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] createBytes() {
        return ByteCodec.encode("");
    }
}
