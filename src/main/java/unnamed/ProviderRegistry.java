/*
 * Holds a shared, class-level array containing one RegisteredByteCodec built from
 * ByteCodec-converted bytes.
 */
package unnamed;

final class ProviderRegistry {
	static final ByteCodec[] providers = {new RegisteredByteCodec(ByteCodec.toBytes(""))};
}
