/*
 * collect adds app and device facts to the caller's request, posts it, and turns the answer into
 * an id with an absolute expiry time; collectCached makes ids locally from the Android ID and a
 * UUID of the build fingerprint. The four public fields go into every request as set; a null one
 * is left out, as JSONObject.put removes a key given null.
 */
package eltarex;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONObject;

import app.config.ServerConfig;
import app.http.HttpRequest;

/** Gets the tracker's device id from the tracking server and makes the cached ids on the device. */
public class DeviceInfoCollector {
    /** The tracking server's device-id path under ConfigManager's centralized_http_s URL. */
    public static final String DEVICE_ID_PATH = "/sdk/deviceid";

    public String appKey;
    public String viewerId;
    public String configId;
    public boolean cacheExists;

    public static class SyncResult {
        public final String deviceId;
        /** The time the device id expires. */
        public final long extra;

        public SyncResult(String deviceId, long extra) {
            this.deviceId = deviceId;
            this.extra = extra;
        }
    }

    public static class CacheResult {
        public final String deviceId;
        public final String buildId;

        public CacheResult(String deviceId, String buildId) {
            this.deviceId = deviceId;
            this.buildId = buildId;
        }
    }

    /**
     * Posts the request (form field data) with the app key, ids, cache flag and device facts; the answer's
     * device_id and expires_in (seconds) make the result. Throws when the server refuses or can't be had.
     */
    public SyncResult collect(Context context, JSONObject request) throws Exception {
        // The caller's request object is changed in place; keys it already had under these names
        // are overwritten.
        request.put("app_key", appKey).put("viewer_id", viewerId).put("config_id", configId)
                .put("cache_exists", cacheExists).put("android_id", androidId(context))
                .put("manufacturer", Build.MANUFACTURER).put("model", Build.MODEL);
        HttpRequest http = new HttpRequest(2, ServerConfig.getInstance().buildUrl("centralized_http_s", DEVICE_ID_PATH));
        http.params.put("data", request.toString());
        JSONObject answer = http.getJson();
        // A missing error key reads as 0 and counts as success; any other number becomes an
        // IOException with errorMsg.
        if (answer.optInt("error") != 0) {
            throw new IOException(answer.optString("errorMsg"));
        }
        // expires_in seconds become an absolute time: an answer of 3600 gives now plus 3600000 ms;
        // getString and getLong throw when a key is missing.
        return new SyncResult(answer.getString("device_id"), System.currentTimeMillis() + answer.getLong("expires_in") * 1000);
    }

    /** The device's own id and an id of its build. */
    public CacheResult collectCached(Context context) {
        return new CacheResult(androidId(context), uuid(Build.FINGERPRINT));
    }

    private static String androidId(Context context) {
        // String.valueOf turns a null result into the text "null", so callers always get a string.
        return String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    private static String uuid(String source) {
        // A name-based UUID: the same fingerprint always gives the same id, so the build id stays
        // the same across calls.
        return UUID.nameUUIDFromBytes(source.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
