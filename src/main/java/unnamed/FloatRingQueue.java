/*
 * Fixed-capacity float ring that overwrites its oldest slot once full; only offer and add work,
 * and poll and peek throw.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.controller.RotationController;

import java.util.AbstractQueue;
import java.util.Iterator;

public class FloatRingQueue extends AbstractQueue<Float> {

  float[] values;

  private int head;

  private int size;

  final RotationController controller;

  public FloatRingQueue(RotationController controller, int size, RotationControllerAccessTag tag) {
    this(controller, size);
  }

  private FloatRingQueue(RotationController controller, int size) {
    this.controller = controller;
    this.values = new float[size];
  }

  @Override
  public Iterator<Float> iterator() {
    return new FloatRingIterator(this);
  }

  @Override
  public int size() {
    return size;
  }

  @Override
  public boolean offer(Float object) {
    return this.pushValue(object);
  }

  @Override
  public Float poll() {
    return takeValue();
  }

  @Override
  public Float peek() {
    return peekValue();
  }

  public boolean pushValue(Float object) {
    // Head wraps before writing. Example: with capacity 3, pushing a, b, c, d leaves [d, b, c] and
    // size 3. With capacity 0 the write throws ArrayIndexOutOfBoundsException, and a null argument
    // throws NullPointerException on unboxing.
    if (head >= values.length) {
      head = 0;
    }
    values[head] = object;
    head++;
    if (size < values.length) {
      size++;
    }
    return true;
  }

  public Float takeValue() {
    throw new UnsupportedOperationException();
  }

  public Float peekValue() {
    throw new UnsupportedOperationException();
  }
}
