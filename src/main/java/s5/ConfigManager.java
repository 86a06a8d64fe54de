/*
 * A mutable shared instance holding the SDK's service base URLs by key, with built-in defaults set
 * in the constructor, plus the store and expiry used to keep replacements. SyncTask fetches a
 * fresh config from the server named by a urlMap key. It passes the JSON to ConfigCallback on the
 * main thread, which saves it to preferences and leaves urlMap unchanged.
 */
package s5;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.config.ServerConfig;
import app.http.HttpRequest;
import p5.PreferenceStore;

/** The Zalo SDK's service URLs, their saved copy and the time the saved copy expires. */
public class ConfigManager {
    /**
     * Assigned when the class loads and publicly writable; getInstance returns whatever is stored
     * here.
     */
    public static ConfigManager instance = new ConfigManager();

    public PreferenceStore preferenceStore;
    public final Map<String, String> urlMap = new HashMap<>();
    /** -1 until MyApplication loads the saved expiry. */
    public long expireTime = -1L;
    /** The urlMap key of the server that the config sync asks. */
    public String syncSource = "centralized_http_s";

    public ConfigManager() {
        urlMap.put("oauth_http_s", "https://oauth.zaloapp.com");
        urlMap.put("graph_http_s", "https://graph.zalo.me");
        urlMap.put("centralized_http_s", "https://centralized.zaloapp.com");
    }

    public static ConfigManager getInstance() {
        return instance;
    }

    /** Asks the sync server for the service URLs and a new expiry, and hands the answer on. */
    public static class SyncTask extends AsyncTask<Integer, Void, JSONObject> {
        public final String source;
        public final ConfigCallback callback;

        public SyncTask(String source, ConfigCallback callback) {
            this.source = source;
            this.callback = callback;
        }

        @Override
        protected JSONObject doInBackground(Integer... args) {
            // Runs off the main thread; the source key and the config path go to
            // ServerConfig.buildUrl to form the request URL.
            return new HttpRequest(1, ServerConfig.getInstance().buildUrl(source, "/sdk/config")).getJson();
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            callback.onResult(json);
        }
    }
}
