/*
 * Checks the stored login on a worker thread through TokenFetcher and reports the outcome back on
 * the main thread. A fetch result of 1 means logged in, and any other value means logged out. If
 * the fetch throws, the error is logged and the session is reported as logged out, so one callback
 * is always posted. Both callbacks read the session and activity from the target, and the cast
 * requires that target to be a LoginActivityHolder.
 */
package app.oauth;

import android.os.Handler;
import android.os.Looper;

import log.Logger;
import token.TokenFetcher;

public class LoginCheckTask implements Runnable {
    public final LoginSession session;
    public final LoginTarget callback;

    public LoginCheckTask(LoginSession session, LoginTarget loginTarget) {
        this.session = session;
        this.callback = loginTarget;
    }

    @Override
    public void run() {
        TokenFetcher tokenFetcher = new TokenFetcher();
        // The handler is bound to the main looper, so the session callbacks run on the UI thread
        // even though run() does not.
        Handler handler = new Handler(Looper.getMainLooper());
        try {
            // The fetch blocks, so this task must not run on the main thread.
            int result = tokenFetcher.fetch(this.session.context);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LoginActivityHolder holder = (LoginActivityHolder) LoginCheckTask.this.callback;
                    // Only 1 counts as logged in. For example, 0 or -1 both lead to onLoggedOut.
                    if (result == 1) {
                        holder.loginSession.onLoggedIn(holder.activity);
                    } else {
                        holder.loginSession.onLoggedOut(holder.activity);
                    }
                }
            });
        } catch (Exception e) {
            // Any failure counts as logged out rather than leaving the caller waiting for a
            // callback.
            Logger.error("ZDK", e);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LoginActivityHolder holder = (LoginActivityHolder) LoginCheckTask.this.callback;
                    holder.loginSession.onLoggedOut(holder.activity);
                }
            });
        }
    }
}
