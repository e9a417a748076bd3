/*
 * A ByteBlock whose produceBytes ignores the given bytes and encodes an empty string.
 */
package unnamed;

final class NullBytesBlock extends ByteBlock {

	NullBytesBlock(byte[] bytes) {
		super(bytes);
	}

	@Override
	protected byte[] produceBytes() {
		return ByteCodec.encode("");
	}
}
