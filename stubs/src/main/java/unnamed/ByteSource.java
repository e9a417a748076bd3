// Stand-in for a Google Play services internal folded into the unnamed package: a hidden-byte source;
// unless overridden it gives the bytes it holds.
package unnamed;

class ByteSource {
    final byte[] data;

    ByteSource(byte[] data) {
        this.data = data;
    }

    protected byte[] bytes() {
        return data;
    }
}
