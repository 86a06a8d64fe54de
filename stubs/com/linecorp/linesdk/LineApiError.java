// Stand-in for the LINE SDK (a sign-in service, not rebuilt here): a failed login's error.
package com.linecorp.linesdk;

public class LineApiError {
    private final String message;

    public LineApiError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
