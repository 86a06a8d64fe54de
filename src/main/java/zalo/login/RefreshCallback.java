/*
 * Receives the outcome of the stored refresh-token check and picks the next login step. It keeps
 * the manager, the activity and the token, because RefreshTokenTask reads all three for the
 * access-token request and for any fallback to startLogin.
 */
package zalo.login;

import android.app.Activity;

import app.oauth.RefreshTokenListener;

public class RefreshCallback implements RefreshTokenListener {
    public final ZaloLoginManager loginManager;
    public final Activity activity;
    public final String refreshToken;

    public RefreshCallback(ZaloLoginManager zaloLoginManager, Activity activity, String refreshToken) {
        this.loginManager = zaloLoginManager;
        this.activity = activity;
        this.refreshToken = refreshToken;
    }

    /** A usable token goes on to RefreshTokenTask, else a fresh login starts. */
    @Override
    public void onChecked(boolean valid) {
        if (valid) {
            // run is called directly, so the refresh request is built on the thread that delivered
            // onChecked and no new thread is started.
            new RefreshTokenTask(this).run();
        } else {
            loginManager.startLogin(activity);
        }
    }
}
