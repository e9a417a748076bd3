/*
 * Wraps a byte array as a ByteBlock, supplying fallback bytes converted by ByteCodec.
 */
package unnamed;

final class SecondByteBlob extends ByteBlock {
	SecondByteBlob(byte[] bytes) {
		super(bytes);
	}
	
	@Override
	protected byte[] fallbackBytes() {
		return ByteCodec.toBytes("");
	}
}
