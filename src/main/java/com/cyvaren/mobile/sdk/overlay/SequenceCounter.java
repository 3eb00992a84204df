/*
 * Returns consecutive ints from the start value, e.g. 5, 6, 7 for new SequenceCounter(5).
 */
package com.cyvaren.mobile.sdk.overlay;

class SequenceCounter {
  private int counter;

  public SequenceCounter(int initial) {
    counter = initial;
  }

  public int nextValue() {
    return counter++;
  }
}
