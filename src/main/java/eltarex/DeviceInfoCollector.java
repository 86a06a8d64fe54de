package eltarex;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Makes the tracker's device ids from what the device tells about itself. */
public class DeviceInfoCollector {
    /** How long a collected device id stays valid. */
    public static final long VALID_MILLIS = 7L * 24 * 60 * 60 * 1000;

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
        public final String extra;

        public CacheResult(String deviceId, String extra) {
            this.deviceId = deviceId;
            this.extra = extra;
        }
    }

    /** Keeps the current id, or makes one from the device's id and model, valid for VALID_MILLIS. */
    public SyncResult collect(Context context, String currentId) {
        String deviceId = currentId;
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = uuid(androidId(context) + "|" + Build.MANUFACTURER + "|" + Build.MODEL + "|" + appKey);
        }
        return new SyncResult(deviceId, System.currentTimeMillis() + VALID_MILLIS);
    }

    /** The device's own id and an id of its build. */
    public CacheResult collectCached(Context context) {
        return new CacheResult(androidId(context), uuid(Build.FINGERPRINT));
    }

    private static String androidId(Context context) {
        return String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    private static String uuid(String source) {
        return UUID.nameUUIDFromBytes(source.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
