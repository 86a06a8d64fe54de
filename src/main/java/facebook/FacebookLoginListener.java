/*
 * Receives Facebook login results; on cancel or failure, data is null.
 */
package facebook;

/**
 * Hears the end of a Facebook login: the access token as data, or the error.
 */
public interface FacebookLoginListener {
    void onResult(String data, String error);
}
