/*
 * Decoding progress shared by watermark tasks: the last value read from the decoder, its pts, and
 * whether end of stream was reached.
 */
package unnamed;

public class FrameState {
    public long frameIndex;
    public long framePts;

    public boolean endOfStream;

    private FrameState() {
        this.frameIndex = 0;
        this.framePts = 0;
        this.endOfStream = false;
    }

    /**
     * Ignores its factory argument and starts at 0, 0 and not ended.
     */
    public FrameState(WatermarkLoadThreadFactory factory) {
        this();
    }
}
