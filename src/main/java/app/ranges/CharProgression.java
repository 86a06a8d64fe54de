/*
 * Holds a char progression's bounds and step and hands iteration to CharProgressionIterator;
 * emptiness is judged by the direction of step alone.
 */
package app.ranges;

import kotlin.collections.CharIterator;
import kotlin.jvm.internal.Intrinsics;

/** The chars from first to last by step; last is the bound the subclass gives. */
public class CharProgression implements Iterable<Character> {
    public final char first;
    public final char last;
    public final int step;

    CharProgression(char start, char endInclusive, int step) {
        this.first = start;
        this.last = endInclusive;
        this.step = step;
    }

    public boolean isEmpty() {
        // Step 1 from 'c' to 'a' is empty; step -1 from 'c' to 'a' is not.
        return step > 0 ? Intrinsics.compare(first, last) > 0 : Intrinsics.compare(first, last) < 0;
    }

    @Override
    public CharIterator iterator() {
        return new CharProgressionIterator(first, last, step);
    }
}
