/*
 * Walks an int progression from first toward last by a fixed step. hasMore is set once from the
 * step's sign, and it is cleared only when the value equal to last is returned, so iteration stops
 * exactly on last.
 */
package app.ranges;

import kotlin.collections.IntIterator;

import java.util.NoSuchElementException;

public final class IntProgressionIterator extends IntIterator {
    public final int end;

    public boolean hasMore;
    public final int step;
    public int next;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;

        boolean hasElements;
        if (step > 0) {
            hasElements = first <= last;
        } else {
            hasElements = first >= last;
        }

        this.hasMore = hasElements;
        // When empty, next starts at last, so the equality check in nextInt sees hasMore false and
        // throws.
        this.next = this.hasMore ? first : last;
    }

    @Override
    public boolean hasNext() {
        return this.hasMore;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        if (value == this.end) {
            if (!this.hasMore) {
                throw new NoSuchElementException();
            }

            this.hasMore = false;
        } else {
            this.next += this.step;
        }

        return value;
    }

}
