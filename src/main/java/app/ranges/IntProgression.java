/*
 * Holds an int progression's bounds and step and hands iteration to IntProgressionIterator.
 */
package app.ranges;

import kotlin.collections.IntIterator;

/** The ints from first to last by step; last is the bound the subclass gives. */
public class IntProgression implements Iterable<Integer> {
    public final int first;
    public final int last;
    public final int step;

    IntProgression(int start, int endInclusive, int step) {
        this.first = start;
        this.last = endInclusive;
        this.step = step;
    }

    public boolean isEmpty() {
        // A step of zero counts as falling: it is empty only when first is below last.
        return step > 0 ? first > last : first < last;
    }

    @Override
    public IntIterator iterator() {
        return new IntProgressionIterator(first, last, step);
    }
}
