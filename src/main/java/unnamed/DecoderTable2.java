/*
 * Holds one shared static ByteCodec array containing a FirstByteSource and a SecondByteSource.
 */
package unnamed;

final class DecoderTable2 {
  static final ByteCodec[] decoders = { new FirstByteSource(ByteCodec.decode("")), new SecondByteSource(ByteCodec.decode("")) };
}
