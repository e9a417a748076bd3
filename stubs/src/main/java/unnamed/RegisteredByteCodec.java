// Stand-in for a Google Play services internal folded into the unnamed package: a registered hidden-byte holder.
package unnamed;

class RegisteredByteCodec extends ByteCodec {
    RegisteredByteCodec(byte[] data) {
        super(data);
    }
}
