/*
 * Front door for Zalo login. authenticate passes every argument straight to the session held by
 * ZaloSdk.instance, not to anything stored here. CheckRefreshTokenTask does its check on a
 * background thread and reports on the main thread.
 */
package app.oauth;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import org.json.JSONObject;

/** Starts Zalo logins and checks saved refresh tokens. */
public class Authenticator {
    public final Context context;
    public final ZaloAppContext storage;
    public final OAuthHelper oauthHelper;

    public Authenticator(Context context, ZaloAppContext storage, OAuthHelper oauthHelper) {
        this.context = context;
        this.storage = storage;
        this.oauthHelper = oauthHelper;
    }

    /** type 1 logs in on the web, 3 through the Zalo app; the prompt gets the result. */
    public void authenticate(Activity activity, int type, String codeChallenge, boolean silent, JSONObject extInfo,
            InstallZaloPrompt prompt) {
        // The one shared session is reused, so starting a new login replaces the code challenge,
        // state and prompt of any earlier attempt.
        ZaloSdk.instance.session.start(activity, type, codeChallenge, silent, extInfo, prompt);
    }

    /** Tells the listener whether the refresh token is there for a set-up app. */
    public class CheckRefreshTokenTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Being a non-static inner class, each task must be created through an Authenticator
         * instance and holds a reference to it.
         */
        public final Context context;
        public final String refreshToken;
        public final RefreshTokenListener listener;

        public CheckRefreshTokenTask(Context context, String refreshToken, RefreshTokenListener listener) {
            this.context = context;
            this.refreshToken = refreshToken;
            this.listener = listener;
        }

        @Override
        protected Boolean doInBackground(Void... args) {
            // No network call is made. A non-empty token with a non-zero app id gives true, and a
            // null or empty token gives false.
            return !TextUtils.isEmpty(refreshToken) && ZaloSdk.instance.getAppId() != 0;
        }

        @Override
        protected void onPostExecute(Boolean valid) {
            // AsyncTask calls this on the main thread after doInBackground returns. The listener
            // must not be null.
            listener.onChecked(valid);
        }
    }
}
