/*
 * An unchecked SDK error that carries a numeric code with its message, for callers to branch on.
 */
package exception;

/** A Zalo SDK call that can't run, such as one made before the SDK was set up. */
public class ZaloSdkException extends RuntimeException {
    public final int code;

    public ZaloSdkException(String message, int code) {
        super(message);
        this.code = code;
    }
}
