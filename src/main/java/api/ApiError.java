/*
 * Holds an immutable error record. The two-argument constructor fills reason, description and
 * source with empty strings, so those three are null only if a caller passes null to the full
 * constructor.
 */
package api;

/** A failed Zalo call: its code, message and, when the Zalo app gave them, its reason and source. */
public class ApiError {
    public final int code;
    public final String message;
    public final String errorReason;
    public final String errorDescription;
    public final String fromSource;

    public ApiError(int code, String message) {
        this(code, message, "", "", "");
    }

    public ApiError(int code, String message, String errorReason, String errorDescription, String fromSource) {
        this.code = code;
        this.message = message;
        this.errorReason = errorReason;
        this.errorDescription = errorDescription;
        this.fromSource = fromSource;
    }
}
