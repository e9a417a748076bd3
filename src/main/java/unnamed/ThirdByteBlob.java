/*
 * Passes given bytes to ByteBlock and overrides its fallback with ByteCodec output.
 */
package unnamed;

final class ThirdByteBlob extends ByteBlock {
	ThirdByteBlob(byte[] bytes) {
		super(bytes);
	}
	
	@Override
	protected byte[] fallbackBytes() {
		return ByteCodec.toBytes("");
	}
}
