/*
 * Declares a final ByteArrayChunk subclass whose getBytes override returns ByteCodec.decode's
 * result.
 */
package unnamed;

final class SeparateByteSource extends ByteArrayChunk {
  SeparateByteSource(byte[] bArr) {
    super(bArr);
  }

  @Override
  protected byte[] getBytes() {
    return ByteCodec.decode("");
  }
}
