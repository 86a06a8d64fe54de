/*
 * Pairs a login session with the activity it reports to. LoginCheckTask casts its target to this
 * type to reach both.
 */
package app.oauth;

import android.app.Activity;

public class LoginActivityHolder implements LoginTarget {
    public final LoginSession loginSession;
    public final Activity activity;

    public LoginActivityHolder(LoginSession loginSession, Activity activity) {
        this.loginSession = loginSession;
        this.activity = activity;
    }
}
