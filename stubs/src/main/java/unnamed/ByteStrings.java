// Stand-in for a Google Play services internal folded into the unnamed package: hidden strings as bytes.
// Hidden bytes stay hidden: it decodes nothing and gives an empty array.
package unnamed;

final class ByteStrings {
    static byte[] toBytes(String hidden) {
        return new byte[0];
    }
}
