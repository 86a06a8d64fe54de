/*
 * Inclusive char range with step 1. Equality and hashing treat every empty range, where first
 * comes after last, as one value.
 */
package app.ranges;

import kotlin.jvm.internal.Intrinsics;

public final class CharRange extends CharProgression {
    static {
        new CharRange((char) 1, (char) 0);
    }

    public CharRange(char startInclusive, char endInclusive) {
        super(startInclusive, endInclusive, 1);
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof CharRange) {
            if (this.isEmpty() && ((CharRange) other).isEmpty()) {
                return true;
            } else {
                return this.first == ((CharRange) other).first && this.last == ((CharRange) other).last;
            }

        } else {
            return false;
        }

    }

    @Override
    public int hashCode() {
        // Empty ranges hash to -1 to agree with equals. For example, 'a'..'c' gives 97*31+99 =
        // 3106.
        return this.isEmpty() ? -1 : this.first * 31 + this.last;
    }

    public boolean isEmpty() {
        return Intrinsics.compare(this.first, this.last) > 0;
    }

    @Override
    public String toString() {
        return this.first + ".." + this.last;
    }
}
