/*
 * Yields first, first + step and so on up to last, and is empty from the start when step points
 * away from last; a step of zero or less counts downward. The run stops only when next equals last
 * exactly, so last must be first plus a whole multiple of step, as in 1, 4, 7 for first 1, last 7
 * and step 3.
 */
package range.util;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

/**
 * An iterator over integer values from a first to a last value with a given step.
 */
public final class IntStepIterator extends IntIterator {
    private final int finalElement;
    private boolean hasNext;
    private final int step;
    private int next;

    public IntStepIterator(int first, int last, int step) {
        this.step = step;
        this.finalElement = last;
        boolean hasElements = true;
        if (step <= 0 ? first < last : first > last) {
            hasElements = false;
        }
        this.hasNext = hasElements;
        this.next = hasElements ? first : last;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        if (value == this.finalElement) {
            // An empty iterator starts at last with hasNext false, so its first nextInt call
            // throws here.
            if (!this.hasNext) {
                throw new NoSuchElementException();
            }
            this.hasNext = false;
        } else {
            this.next = this.step + value;
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return this.hasNext;
    }
}
