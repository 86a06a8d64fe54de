/*
 * Checks a config sync response, then saves its three service URLs and an absolute expiry into
 * ConfigManager's preference store, creating that store on first use.
 */
package s5;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/** Saves what the config sync returns, for the next start to apply. */
public class ConfigCallback {
    public final ConfigManager configManager;
    public final Context context;

    public ConfigCallback(ConfigManager configManager, Context context) {
        this.configManager = configManager;
        this.context = context;
    }

    public void onResult(JSONObject json) {
        String oauthUrl = json.optString("oauth_http_s");
        String graphUrl = json.optString("graph_http_s");
        String centralizedUrl = json.optString("centralized_http_s");
        // Any nonzero error or any missing URL drops the whole response, so the saved URLs are
        // never partly updated.
        if (json.optInt("error") != 0 || TextUtils.isEmpty(oauthUrl) || TextUtils.isEmpty(graphUrl)
                || TextUtils.isEmpty(centralizedUrl)) {
            return;
        }
        if (configManager.preferenceStore == null) {
            configManager.preferenceStore = new SharedPrefStore(context);
        }
        configManager.preferenceStore.preferences.edit()
                .putString("PREFERECE_KEY_URL_OAUTH", oauthUrl)
                .putString("PREFERECE_KEY_URL_GRAPH", graphUrl)
                .putString("PREFERECE_KEY_URL_CENTRALIZED", centralizedUrl)
                .putLong("PREFERCE_EXPIRE_TIME", System.currentTimeMillis() + json.optLong("expires_in") * 1000)
                .apply();
    }
}
