package app.collections;

import java.util.Iterator;

/** An iterator over chars that hands them out unboxed through nextChar. */
public abstract class CharIterator implements Iterator<Character> {
    public abstract char nextChar();

    @Override
    public final Character next() {
        return nextChar();
    }
}
