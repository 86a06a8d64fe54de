/*
 * Covers the byte and number helpers: array equality, copies and hashes, an array iterator that
 * cannot remove, unsigned big integers read from a byte range, and lower-casing that touches only
 * ASCII letters.
 */
package crypto.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.junit.Test;

public class CryptoUtilTest {
    @Test
    public void arraysCompareCopyAndHash() {
        byte[] bytes = {1, (byte) 0xFF};
        assertTrue(ArrayUtils.areEqual(bytes, new byte[] {1, (byte) 0xFF}));
        assertFalse(ArrayUtils.areEqual(bytes, null));
        assertFalse(ArrayUtils.areEqual(new int[] {1, 2}, new int[] {1}));
        byte[] copy = ArrayUtils.copyBytes(bytes);
        assertNotSame(bytes, copy);
        assertArrayEquals(bytes, copy);

        assertEquals(0, ArrayUtils.hashBytes(null));
        assertEquals(1, ArrayUtils.hashBytes(new byte[0]));
        // Starting from the length plus one and multiplying by 257 before mixing each byte gives,
        // for one zero byte, (1 + 1) * 257 ^ 0 = 514.
        assertEquals(514, ArrayUtils.hashBytes(new byte[1]));
        // A range at offset 1 with length 2 hashes like an array holding only those two elements,
        // so the offset does not enter the result.
        assertEquals(ArrayUtils.hashInts(new int[] {7, 8}), ArrayUtils.hashIntRange(new int[] {6, 7, 8}, 1, 2));
        // low half first: ((2 * 257) ^ 0) * 257 ^ 1
        assertEquals(132099, ArrayUtils.hashLongRange(new long[] {1L << 32}, 0, 1));

        Iterator<String> it = new ArrayUtils.ArrayIterator<>(new String[] {"a"});
        assertEquals("a", it.next());
        // The only element is used up, so a second next throws instead of returning null.
        assertThrows(NoSuchElementException.class, it::next);
        assertThrows(UnsupportedOperationException.class, it::remove);
    }

    @Test
    public void unsignedNumbersAndAsciiLowerCase() {
        // Offset 1 and length 1 pick the single byte 0xFF, which is read as 255 and not as the
        // signed value -1.
        assertEquals(BigInteger.valueOf(255), BigIntegers.fromUnsignedRange(new byte[] {9, (byte) 0xFF, 9}, 1, 1));
        // Bytes are read big-endian: 0x01 then 0x02 give 0x0102, which is 258.
        assertEquals(BigInteger.valueOf(0x0102), BigIntegers.fromUnsignedRange(new byte[] {1, 2}, 0, 2));
        // Only A to Z change; the capital A with diaeresis and the hyphen pass through as they
        // are.
        assertEquals("abc-\u00c4z", Strings.toAsciiLowerCase("AbC-\u00c4z"));
        String lower = "already";
        // When nothing needs lowering, the same String instance comes back rather than a new one.
        assertSame(lower, Strings.toAsciiLowerCase(lower));
    }
}
