// Stand-in for the crash-report SDK, folded into the unnamed package (a queue file's
// element): where an element starts in the file and how long it is.
package unnamed;

public class QueueElement {
    public final int position;
    public final int length;

    public QueueElement(int position, int length) {
        this.position = position;
        this.length = length;
    }
}
