/*
 * Inclusive int range with step 1. Any two empty ranges are equal and hash alike.
 */
package app.ranges;

public final class IntRange extends IntProgression {
    public static final IntRange NULL_RANGE = null;
    public static final IntRange EMPTY;

    @Override
    public int hashCode() {
        // Empty ranges hash to -1 to match equals. For example, 1..3 gives 1*31+3 = 34.
        return this.isEmpty() ? -1 : this.first * 31 + this.last;
    }

    static {
        // 1..0 is empty because first is greater than last.
        EMPTY = new IntRange(1, 0);
    }

    @Override
    public boolean isEmpty() {
        return this.first > this.last;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof IntRange)) {
            return false;
        } else {
            return this.isEmpty() && ((IntRange) other).isEmpty() || (this.first == ((IntRange) other).first && this.last == ((IntRange) other).last);
        }
    }

    public IntRange(int startInclusive, int endInclusive) {
        super(startInclusive, endInclusive, 1);
    }

    @Override
    public String toString() {
        return this.first + ".." + this.last;
    }
}
