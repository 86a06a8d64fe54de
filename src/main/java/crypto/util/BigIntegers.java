package crypto.util;

import java.math.BigInteger;

public final class BigIntegers
{
    static
    {
        BigInteger.valueOf(0L);
    }

    /**
     * Create a BigInteger from an unsigned, big-endian encoded byte array array within a region of that array.
     *
     * @param buf The buffer containing the big-endian encoded, unsigned integer representation.
     * @param off The offset of buf at which the representation begins.
     * @param length The length of the representation.
     *
     * @return A new BigInteger instance built from the unsigned integer representation.
     */
    public static BigInteger fromUnsignedRange(byte[] buf, int off, int length)
    {
        byte[] bytes = buf;
        // Copies only when the region is not the whole buffer.
        if (off != 0 || length != buf.length)
        {
            bytes = new byte[length];
            System.arraycopy(buf, off, bytes, 0, length);
        }

        // Signum 1 keeps the top bit from acting as a sign, so {0xFF} gives 255. A zero length
        // gives zero.
        return new BigInteger(1, bytes);
    }
}
