/*
 * A ByteBlock whose produced bytes encode an empty string, whatever bytes it was built with.
 */
package unnamed;

final class NullBytesChunk extends ByteBlock {

	NullBytesChunk(byte[] bytes) {
		super(bytes);
	}

	@Override
	protected byte[] produceBytes() {
		return ByteCodec.encode("");
	}
}
