package unnamed;

/**
 * ByteBlock cujos bytes vêm da codificação de uma string vazia.
 */
final class EmptyPayloadTwo2 extends ByteBlock {
    EmptyPayloadTwo2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] createBytes() {
        return ByteCodec.encode("");
    }
}
