package zalo.login;

import android.app.Activity;

import app.oauth.RefreshTokenListener;

/**
 * Carries the manager, the activity and the stored refresh token into RefreshTokenTask.
 */
public class RefreshCallback implements RefreshTokenListener {
    public final ZaloLoginManager loginManager;
    public final Activity activity;
    public final String refreshToken;

    public RefreshCallback(ZaloLoginManager zaloLoginManager, Activity activity, String refreshToken) {
        this.loginManager = zaloLoginManager;
        this.activity = activity;
        this.refreshToken = refreshToken;
    }
}
