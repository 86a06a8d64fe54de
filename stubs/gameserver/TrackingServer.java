/*
 * deviceId makes a name-based UUID of the app key and device facts, so equal facts give equal ids;
 * every issue is appended to issued, repeats included.
 */
package gameserver;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Stand-in for the device-tracking server, answering on a GameServer at /sdk/deviceid: for a
 * request (form field data, JSON) from a known app key it issues a device id made from the app key
 * and the device facts sent, valid for a week (expires_in, seconds); an unknown app key gets an error.
 */
public class TrackingServer {
    public final Set<String> appKeys = ConcurrentHashMap.newKeySet();
    /** The device ids issued, oldest first. */
    public final List<String> issued = new CopyOnWriteArrayList<>();

    public static TrackingServer install(GameServer server, String... appKeys) {
        TrackingServer tracking = new TrackingServer();
        tracking.appKeys.addAll(List.of(appKeys));
        server.handlers.put("/sdk/deviceid", tracking::deviceId);
        return tracking;
    }

    String deviceId(GameServer.Received request) {
        try {
            JSONObject data = new JSONObject(ZaloOAuth.form(request.body).getOrDefault("data", "{}"));
            String appKey = data.optString("app_key");
            if (!appKeys.contains(appKey)) {
                return new JSONObject().put("error", 403).put("errorMsg", "unknown app key " + appKey).toString();
            }
            String facts = appKey + "|" + data.optString("android_id") + "|" + data.optString("manufacturer")
                    + "|" + data.optString("model");
            String id = UUID.nameUUIDFromBytes(facts.getBytes(StandardCharsets.UTF_8)).toString();
            issued.add(id);
            return new JSONObject().put("error", 0).put("device_id", id).put("expires_in", 7 * 24 * 3600).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
