/*
 * Holds the device tracker's persisted state and the file helpers that write it. The constructor
 * opens the shared SDK preferences and calls refresh right away, so cachedIds hold the saved
 * values from the start. saveInfo updates the in-memory deviceInfo first. It then writes it as
 * JSON to ddinfo2 in no-backup storage, and writes a second copy to external storage when that is
 * mounted. saveCacheInfo writes the two ids to preferences and reloads them.
 */
package eltarex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONObject;

import p5.PreferenceStore;

/** The device tracker's saved state: the device info in the file ddinfo2, the device ids in preferences. */
public class TrackerConfig {

    public static class DeviceInfo {
        /**
         * Starts empty rather than null, so getDeviceId returns an empty string until saveInfo
         * runs.
         */
        public String deviceId = "";
        public long expiredTime;

        @Override
        public String toString() {
            return "{deviceId=" + deviceId + ", expiredTime=" + expiredTime + "}";
        }
    }

    public static class CachedIds {
        public String primaryId;
        public String secondaryId;
    }

    public final Context context;
    public final SharedPreferences preferences;
    public final DeviceInfo deviceInfo = new DeviceInfo();
    public final CachedIds cachedIds = new CachedIds();

    public TrackerConfig(Context context) {
        this.context = context;
        this.preferences = new PreferenceStore(context).preferences;
        // Must follow the preferences assignment, since refresh reads from them.
        refresh();
    }

    public String getDeviceId() {
        return deviceInfo.deviceId;
    }

    public boolean isStorageReady() {
        // Both checks are needed: getExternalFilesDir may still return null while the state reads
        // mounted, and getFile(name, false) would then resolve the bare name with no parent
        // directory.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalFilesDir(null) != null;
    }

    /** The named file in the app's external files, or with internal set in its no-backup files. */
    public File getFile(String name, boolean internal) {
        return new File(internal ? context.getNoBackupFilesDir() : context.getExternalFilesDir(null), name);
    }

    public StringBuilder readFile(File file) throws IOException {
        StringBuilder content = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            // Line breaks are dropped, so a multi-line file comes back joined into one string; the
            // single-line JSON that saveInfo writes is unaffected.
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
        }
        return content;
    }

    /** Keeps the device id until expiredTime, in ddinfo2 internally and, when it is there, externally. */
    public void saveInfo(String deviceId, long expiredTime) throws Exception {
        // The fields change before any write, so the in-memory copy is updated even if a write
        // below throws.
        deviceInfo.deviceId = deviceId;
        deviceInfo.expiredTime = expiredTime;
        String content = new JSONObject().put("deviceId", deviceId).put("expiredTime", expiredTime).toString();
        // The internal copy is written first and always; if it throws, the external copy is never
        // attempted.
        write(getFile("ddinfo2", true), content);
        if (isStorageReady()) {
            write(getFile("ddinfo2", false), content);
        }
    }

    public void saveCacheInfo(String primaryId, String secondaryId) {
        preferences.edit()
                .putString("PREF_TRACKER_PRIMARY_ID", primaryId)
                .putString("PREF_TRACKER_SECONDARY_ID", secondaryId)
                .apply();
        // Reloads at once so cachedIds match what was just stored; apply has already updated the
        // in-memory preferences even while the disk write is pending.
        refresh();
    }

    /** Reloads the device ids from preferences. */
    public void refresh() {
        // A missing key reads as an empty string, never null; saving a null id removes the key, so
        // it also comes back empty.
        cachedIds.primaryId = preferences.getString("PREF_TRACKER_PRIMARY_ID", "");
        cachedIds.secondaryId = preferences.getString("PREF_TRACKER_SECONDARY_ID", "");
    }

    private static void write(File file, String content) throws IOException {
        // FileWriter truncates the file, so each save replaces the previous content instead of
        // appending.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(content);
        }
    }
}
