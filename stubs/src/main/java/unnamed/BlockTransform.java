// Stand-in for a Google Play services internal folded into the unnamed package: one transform step over a block.
package unnamed;

public interface BlockTransform {
    void process(byte[] input, byte[] output);
}
