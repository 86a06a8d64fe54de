/*
 * Checks that IntRange and CharRange iterate both ends inclusively and print as first..last. Any
 * range whose start is above its end is empty, so such ranges are equal to one another and hash to
 * -1. Iterators end with NoSuchElementException.
 */
package app.ranges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

public class RangesTest {
    @Test
    public void rangesIterateCompareAndPrint() {
        List<Object> seen = new ArrayList<>();
        // -1..1 yields -1, 0 and 1 in order, so both ends are included.
        new IntRange(-1, 1).forEach(seen::add);
        new CharRange('x', 'z').forEach(seen::add);
        assertEquals(List.of(-1, 0, 1, 'x', 'y', 'z'), seen);
        assertEquals("-1..1", new IntRange(-1, 1).toString());
        assertEquals("a..c", new CharRange('a', 'c').toString());

        // Both ranges are empty, so they are equal even though their bounds differ.
        assertEquals(new IntRange(1, 0), new IntRange(5, 3));
        assertEquals(-1, new IntRange(5, 3).hashCode());
        assertEquals(new CharRange('b', 'a'), new CharRange('z', 'y'));
        assertEquals(-1, new CharRange('z', 'y').hashCode());
        assertNotEquals(new IntRange(1, 2), new IntRange(1, 3));
        // Equal non-empty ranges give the same hash.
        assertEquals(new CharRange('a', 'c').hashCode(), new CharRange('a', 'c').hashCode());

        Iterator<Integer> empty = new IntRange(1, 0).iterator();
        assertFalse(empty.hasNext());
        assertThrows(NoSuchElementException.class, empty::next);
        // A one-character range yields that character once, and the next call throws.
        Iterator<Character> last = new CharRange('q', 'q').iterator();
        assertEquals('q', (char) last.next());
        assertThrows(NoSuchElementException.class, last::next);
    }
}
