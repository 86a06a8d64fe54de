/*
 * Walks a char progression from first toward last by a fixed step, returning each value as a char.
 * hasMore is set once from the step's sign, and it is cleared only when the value equal to last is
 * returned, so iteration ends exactly on last.
 */
package app.ranges;

import kotlin.collections.CharIterator;
import kotlin.jvm.internal.Intrinsics;

import java.util.NoSuchElementException;

public final class CharProgressionIterator extends CharIterator {
    public final int end;
    public boolean hasMore;
    public final int step;
    public int next;

    public CharProgressionIterator(char first, char last, int step) {
        this.step = step;
        this.end = last;

        boolean hasElements;
        if (step > 0) {
            hasElements = Intrinsics.compare(first, last) <= 0;
        } else {
            hasElements = Intrinsics.compare(first, last) >= 0;
        }

        this.hasMore = hasElements;
        // An empty progression starts next at last, so the first nextChar call finds next equal to
        // end with hasMore false and throws.
        this.next = this.hasMore ? first : last;
    }

    @Override
    public boolean hasNext() {
        return this.hasMore;
    }

    @Override
    public char nextChar() {
        int value = this.next;
        if (value == this.end) {
            if (!this.hasMore) {
                throw new NoSuchElementException();
            }

            this.hasMore = false;
        } else {
            this.next += this.step;
        }

        return (char) value;
    }
}
