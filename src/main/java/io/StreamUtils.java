/*
 * Drains an input stream into a UTF-8 string; try-with-resources closes the stream whether the
 * read succeeds or throws.
 */
package io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class StreamUtils {
    /** Reads the stream to its end as UTF-8 text and closes it. */
    public static String readString(InputStream input) throws IOException {
        try (InputStream in = input) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
