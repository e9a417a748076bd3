/*
 * Iterator over a FloatRingQueue's backing array. It walks slots 0 to length - 1 in array order,
 * whatever the queue's size or head, and it does not support remove.
 */
package unnamed;

import java.util.Iterator;

class FloatRingIterator implements Iterator<Float> {

  final FloatRingQueue queue;

  private int index;

  FloatRingIterator(FloatRingQueue queue) {
    this.queue = queue;
  }

  @Override
  public boolean hasNext() {
    return index < queue.values.length;
  }

  @Override
  public Float next() {
    return nextValue();
  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException();
  }

  public Float nextValue() {
    return queue.values[index++];
  }
}
