// Stand-in for a Google Play services internal folded into the unnamed package: the base of its
// hidden-byte holders. Hidden bytes stay hidden: it decodes nothing, every method gives an empty array.
package unnamed;

abstract class ByteCodec {
    final byte[] data;

    ByteCodec(byte[] data) {
        this.data = data;
    }

    static byte[] decode(String hidden) {
        return new byte[0];
    }

    static byte[] encode(String hidden) {
        return new byte[0];
    }

    static byte[] toBytes(String hidden) {
        return new byte[0];
    }
}
