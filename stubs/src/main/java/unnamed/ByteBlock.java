// Stand-in for a Google Play services internal folded into the unnamed package: a hidden-byte holder whose
// readers a subclass overrides; unless overridden each gives the bytes it holds.
package unnamed;

class ByteBlock extends ByteCodec {
    ByteBlock(byte[] data) {
        super(data);
    }

    protected byte[] emptyBytes() {
        return data;
    }

    protected byte[] emptyContent() {
        return data;
    }

    protected byte[] createEmptyBytes() {
        return data;
    }

    protected byte[] getPayload() {
        return data;
    }

    protected byte[] emptyBody() {
        return data;
    }

    protected byte[] createBytes() {
        return data;
    }

    protected byte[] fallbackBytes() {
        return data;
    }

    protected byte[] produceBytes() {
        return data;
    }
}
