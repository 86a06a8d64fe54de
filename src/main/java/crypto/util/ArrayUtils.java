/*
 * Provides static helpers that compare, copy and hash byte, int and long arrays, plus a read-only
 * iterator over an object array. Both areEqual overloads treat two nulls or the same reference as
 * equal and a single null as unequal, then compare lengths before scanning elements. Every hash
 * helper returns 0 for a null array. Otherwise it seeds with the length plus one and folds
 * elements from last to first, multiplying by 257 and XORing each element in.
 */
package crypto.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * General array utilities.
 */
public final class ArrayUtils
{
    public static boolean areEqual(byte[] a, byte[] b)
    {
        // One identity check covers both the same array and two nulls, so no scan is needed.
        if (a == b)
        {
            return true;
        }
        if (a == null || b == null)
        {
            return false;
        }

        if (a.length != b.length)
        {
            return false;
        }

        // This runs only after the lengths match, so both arrays can be indexed with i.
        for (int i = 0; i != a.length; i++)
        {
            if (a[i] != b[i])
            {
                return false;
            }
        }

        return true;
    }

    public static boolean areEqual(int[] a, int[] b)
    {
        if (a == b)
        {
            return true;
        }
        if (a == null || b == null)
        {
            return false;
        }

        if (a.length != b.length)
        {
            return false;
        }

        for (int i = 0; i != a.length; i++)
        {
            if (a[i] != b[i])
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Null comes back as null, and an empty array gives a new empty array.
     */
    public static byte[] copyBytes(byte[] tmp)
    {
        if (tmp == null)
        {
            return null;
        }
        byte[] rv = new byte[tmp.length];
        System.arraycopy(tmp, 0, rv, 0, tmp.length);
        return rv;
    }

    public static int hashBytes(byte[] input)
    {
        if (input == null)
        {
            return 0;
        }
        // Worked example for {1}: hc starts at 2, then 2 * 257 = 514, and 514 ^ 1 = 515.
        int hc = input.length + 1;
        for (int i = input.length; --i >= 0; )
        {
            hc *= 257;
            // The byte is sign-extended before the XOR, so a byte of -1 flips all 32 bits of hc.
            hc ^= input[i];
        }
        return hc;
    }

    public static int hashInts(int[] input)
    {
        if (input == null)
        {
            return 0;
        }
        int hc = input.length + 1;
        for (int i = input.length; --i >= 0; )
        {
            hc *= 257;
            hc ^= input[i];
        }
        return hc;
    }

    public static int hashIntRange(final int[] input, final int off, int len)
    {
        if (input == null)
        {
            return 0;
        }
        // The seed uses len, not input.length. off and len are not range-checked, so input[off +
        // i] throws ArrayIndexOutOfBoundsException if the range runs past the array.
        int hc = len + 1;
        for (int i = len; --i >= 0; )
        {
            hc *= 257;
            hc ^= input[off + i];
        }
        return hc;
    }

    public static int hashLongRange(final long[] input, final int off, int len)
    {
        if (input == null)
        {
            return 0;
        }
        int hc = len + 1;
        for (int i = len; --i >= 0; )
        {
            // Each long takes two multiply-and-XOR rounds, its low 32 bits first and then its high
            // 32 bits, so both halves affect the hash.
            long item = input[off + i];

            hc *= 257;
            hc ^= (int)item;

            hc *= 257;
            hc ^= (int)(item >>> 32);
        }
        return hc;
    }

    public static class ArrayIterator<T>
        implements Iterator<T>
    {
        public final T[] array;
        /**
         * The index of the next element to return. It starts at 0 and is advanced only by next.
         */
        public int position = 0;

        public ArrayIterator(T[] array)
        {
            this.array = array;
        }

        /*
           *  (non-Javadoc)
           * @see java.util.Iterator#hasNext()
           */
        public boolean hasNext()
        {
            return position < array.length;
        }

        /*
           *  (non-Javadoc)
           * @see java.util.Iterator#next()
           */
        public T next()
        {
            // Once every element has been returned, further calls throw instead of reading past
            // the end.
            if (position == array.length)
            {
                throw new NoSuchElementException("Out of elements: " + position);
            }
            return array[position++];
        }

        /*
           *  (non-Javadoc)
           * @see java.util.Iterator#remove()
           */
        public void remove()
        {
            // Removal is always refused because a Java array has a fixed length.
            throw new UnsupportedOperationException("Cannot remove element from an Array.");
        }
    }
}
