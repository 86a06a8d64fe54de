/*
 * Single-method callback that CheckRefreshTokenTask calls from the main thread.
 */
package app.oauth;

/** Told whether a saved refresh token can be used. */
public interface RefreshTokenListener {
    void onChecked(boolean valid);
}
