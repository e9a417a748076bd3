/*
 * Holds one static ByteCodec array whose only entry is an EmptyIvProvider.
 */
package unnamed;

final class DecoderTable {

    final static ByteCodec[] decoders = new ByteCodec[] { 
        new EmptyIvProvider(ByteCodec.decode("")) 
    };

}
