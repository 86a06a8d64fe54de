/*
 * Receives a share outcome: a success flag, a code, the response text and the share type.
 */
package app.oauth;

public interface ShareCallback {
    void onComplete(boolean success, int code, String shareResponse, String type);
}
