/*
 * Wraps a byte array as a ByteBlock whose fallback bytes come from ByteCodec.
 */
package unnamed;

final class FirstByteBlob extends ByteBlock {
	FirstByteBlob(byte[] bytes) {
		super(bytes);
	}
	
	@Override
	protected byte[] fallbackBytes() {
		return ByteCodec.toBytes("");
	}
}
