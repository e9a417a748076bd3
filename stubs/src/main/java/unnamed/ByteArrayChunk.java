// Stand-in for a Google Play services internal folded into the unnamed package: a hidden-byte holder;
// unless overridden it gives the bytes it holds.
package unnamed;

class ByteArrayChunk extends ByteCodec {
    ByteArrayChunk(byte[] data) {
        super(data);
    }

    protected byte[] getBytes() {
        return data;
    }
}
