/*
 * A ByteBlock whose produced bytes come from encoding an empty string, not from its constructor
 * argument.
 */
package unnamed;

final class NullBytesStream extends ByteBlock {

	NullBytesStream(byte[] bytes) {
		super(bytes);
	}

	@Override
	protected byte[] produceBytes() {
		return ByteCodec.encode("");
	}
}
