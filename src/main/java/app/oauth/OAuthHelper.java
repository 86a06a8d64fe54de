/*
 * Throws IllegalArgumentException with the caller's message when the value is null or empty, so
 * both null and "" fail.
 */
package app.oauth;

import android.text.TextUtils;

/** Checks the values an OAuth request needs. */
public class OAuthHelper {

    public void checkNotEmpty(String value, String message) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(message);
        }
    }
}
