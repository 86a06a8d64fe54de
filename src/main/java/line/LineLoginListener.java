/*
 * Receives LINE login results; on cancel or failure, data is null.
 */
package line;

/**
 * Hears the end of a LINE login: the access token as data, or the error.
 */
public interface LineLoginListener {
    void onResult(String data, String error);
}
