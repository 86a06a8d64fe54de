/*
 * Checks two saved login keys in the SDK preferences and returns 1 only when both are non-empty;
 * if either is missing, as on a fresh install, it returns 0.
 */
package token;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import p5.PreferenceStore;

/** Tells from the SDK's saved login whether a Zalo user is logged in: 1 yes, 0 no. */
public class TokenFetcher {

    public int fetch(Context context) {
        SharedPreferences preferences = new PreferenceStore(context).preferences;
        boolean loggedIn = !TextUtils.isEmpty(preferences.getString("PREFERECE_VIEWER", ""))
                && !TextUtils.isEmpty(preferences.getString("PREFERECE_ZALO_SDK_OAUTH_CODE_CHANNEL", ""));
        return loggedIn ? 1 : 0;
    }
}
