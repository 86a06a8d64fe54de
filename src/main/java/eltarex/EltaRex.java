/*
 * Tracks a device id for callers. init stores the config and context, notes whether a
 * package-named file already exists (creating it if not), and posts a load message to a background
 * handler thread that is started on first use. On that thread the load step reads stored device
 * info as JSON, first from external storage and then from the no-backup directory. It then either
 * hands a still-valid id to waiting listeners or fetches a fresh one through the collector, and
 * afterwards refreshes the config and syncs cached ids. Flags read and written under the instance
 * lock keep fetches and syncs from running twice at once.
 */
package eltarex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;

/**
 * Device Info Tracker
 */
public class EltaRex implements Handler.Callback {

    /**
     * Message codes dispatched by handleMessage; any other code is reported as unhandled by
     * returning false.
     */
    public static final int MSG_FETCH = 0x4001;
    public static final int MSG_LOAD = 0x4000;
    public static final int MSG_SYNC_INFO = 0x4002;

    private static final String LOG_TAG = "ZDK";

    public Context context;
    public TrackerConfig config;

    public Handler handler;
    public HandlerThread thread;
    /**
     * initialized is set once by init and never cleared here; fetching and checking mark an
     * fetchDeviceInfo or syncInfo run in progress.
     */
    public boolean initialized;
    public boolean fetching;
    public boolean checking;

    /**
     * Callers waiting for a device id; each is called at most once, because notifyListeners clears
     * the list after copying it.
     */
    public List<InfoListener> listeners = new ArrayList<>();
    public DeviceInfoCollector collector = new DeviceInfoCollector();

    public interface InfoListener {
        void onInfo(String did);
    }

    public static EltaRex instance = new EltaRex();

    /**
     * Copies and clears the list under the lock, then calls back outside it, so a callback that
     * calls getInfo again can add itself without touching the list being iterated.
     */
    public final void notifyListeners(String did) {
        List<InfoListener> callbacks;

        synchronized (this) {
            if (this.listeners == null || this.listeners.size() == 0) {
                return;
            }

            callbacks = new ArrayList<>(this.listeners);
            this.listeners.clear();
        }

        for (InfoListener cb : callbacks) {
            cb.onInfo(did);
        }
    }

    /**
     * Returns early when a fetch is already running or the loaded id is non-empty and unexpired.
     */
    public final void fetchDeviceInfo() {
        synchronized (this) {
            if (this.fetching || isValid()) {
                return;
            } else {
                this.fetching = true;
            }
        }

        // The collector needs the viewer id and the primary cached id set before collect is
        // called.
        final SharedPreferences sp = this.config.preferences;
        this.collector.viewerId = sp.getString("PREFERECE_VIEWER", "");
        this.collector.configId = this.config.cachedIds.primaryId;

        try {
            // Requests carry from_source "0"; on any exception nothing is saved and queued
            // listeners stay queued for a later fetch.
            DeviceInfoCollector.SyncResult result = this.collector.collect(this.context, buildRequestJson(0));

            this.config.saveInfo(result.deviceId, result.extra);
            // A null device id is delivered to listeners as an empty string.
            notifyListeners(result.deviceId != null ? result.deviceId : "");
        } catch (Exception e) {
            // ignore
        }

        // Cleared outside the try so a failed fetch does not block later MSG_FETCH retries.
        synchronized (this) {
            this.fetching = false;
        }
    }

    /**
     * Nothing to do when both cached ids are already present; a missing primary or secondary id
     * triggers collectCached.
     */
    public final void syncInfo() {
        final String pid = this.config.cachedIds.primaryId;
        final String sid = this.config.cachedIds.secondaryId;

        if (!TextUtils.isEmpty(pid) && !TextUtils.isEmpty(sid)) {
            return;
        }

        synchronized (this) {
            if (this.checking) {
                return;
            } else {
                this.checking = true;
            }
        }

        try {
            SharedPreferences sp = this.config.preferences;
            this.collector.viewerId = sp.getString("PREFERECE_VIEWER", "");

            DeviceInfoCollector.CacheResult result = this.collector.collectCached(this.context);
            this.config.saveCacheInfo(result.deviceId, result.buildId);
        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }

        synchronized (this) {
            this.checking = false;
        }
    }

    /**
     * Get device info
     */
    public void getInfo(InfoListener cb) {
        String did = null;
        // did is assigned inside the condition; loaded needs init done, a config, and a non-null,
        // non-empty id.
        boolean loaded = this.initialized && this.config != null && (did = this.config.getDeviceId()) != null && !did.equals("");

        if (loaded) {
            cb.onInfo(this.config.getDeviceId());

            // The caller gets the id even if it has expired; an expired id only triggers a
            // background refresh.
            if (!isValid()) {
                postMessage(MSG_FETCH);
            }
        } else {
            // Before init the listener just waits with no message posted; the MSG_LOAD queued by
            // init later notifies it.
            synchronized (this) {
                this.listeners.add(cb);
            }

            if (this.initialized) {
                postMessage(MSG_FETCH);
            }
        }
    }

    /**
     * Init device tracker
     */
    public synchronized void init(Context context, TrackerConfig config, String appKey) {
        // A second call is ignored, so the first config, context and appKey stay in use.
        if (this.initialized) {
            return;
        }

        this.config = config;
        this.context = context;

        this.collector.appKey = appKey;
        this.collector.cacheExists = false;
        try {
            // cacheExists ends true only if the file existed before this call; creating it, or any
            // error, leaves it false.
            if (config.isStorageReady()) {
                final File f = config.getFile(config.context.getPackageName(), false);

                if (f.exists()) {
                    this.collector.cacheExists = true;
                } else {
                    f.createNewFile();
                }
            }
        } catch (Exception e) {
            // ignore
        }

        // load
        this.initialized = true;
        // initialized is set first so that the load step's isValid check can pass.
        postMessage(MSG_LOAD);
    }

    /**
     * Valid means a non-empty id and an expiry after now; a stored file with no expiredTime gives
     * 0 and is therefore never valid.
     */
    public final boolean isValid() {
        if (this.initialized && this.config != null) {
            final String did = this.config.getDeviceId();
            return this.config.deviceInfo.expiredTime > System.currentTimeMillis() && did != null && !did.equals("");
        }

        return false;
    }

    /**
     * Build request param
     */
    public JSONObject buildRequestJson(int fromSource) {
        // Throws NullPointerException if the collector is null; otherwise the collector is not
        // used here.
        Objects.requireNonNull(this.collector);
        JSONObject json = new JSONObject();
        try {
            // Values are stored as strings, so fromSource 0 becomes "0".
            json.put("from_source", "" + fromSource);
            json.put("sdk_ver", "261122");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Synchronized so that only one handler thread is created; the second HandlerThread argument
     * is its priority.
     */
    public final synchronized void postMessage(int msgcode) {
        if (this.handler == null) {
            this.thread = new HandlerThread("zdt-device-tracker", 5);
            this.thread.start();
            this.handler = new Handler(this.thread.getLooper(), this);
        }

        Message m = this.handler.obtainMessage(msgcode);
        if (m != null) {
            this.handler.sendMessage(m);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_FETCH: {
                fetchDeviceInfo();
                break;
            }

            case MSG_LOAD: {
                final TrackerConfig cfg = this.config;
                final Context ctx = cfg.context;

                // read the stored device info, first from external storage, then from internal storage
                String content = null;
                boolean read = false;
                try {
                    if (cfg.isStorageReady()) {
                        File f = cfg.getFile("ddinfo2", false);
                        if (f.exists()) {
                            content = cfg.readFile(f).toString();
                            read = true;
                        }
                    }
                } catch (Exception e) {
                    Logger.error(LOG_TAG, e);
                }

                // Falls back to the no-backup directory when external storage is not ready, the
                // file is absent there, or reading it failed.
                if (!read) {
                    try {
                        content = cfg.readFile(new File(ctx.getNoBackupFilesDir(), "ddinfo2")).toString();
                        read = true;
                    } catch (FileNotFoundException e) {
                        String message = String.format(Locale.getDefault(), "file %s not found in internal storage", "ddinfo2");
                        Logger.log(Log.VERBOSE, LOG_TAG, message);
                        Logger.save(Log.VERBOSE, LOG_TAG, message);
                    } catch (Exception e) {
                        Logger.error(LOG_TAG, e);
                    }

                    if (!read) {
                        Logger.debug("can't read file ddinfo2");
                        content = null;
                    }
                }

                // Malformed JSON keeps the previous deviceInfo values; missing keys give an empty
                // id and expiry 0.
                if (!TextUtils.isEmpty(content)) {
                    try {
                        JSONObject json = new JSONObject(content);
                        cfg.deviceInfo.deviceId = json.optString("deviceId");
                        cfg.deviceInfo.expiredTime = json.optLong("expiredTime");
                    } catch (JSONException e) {
                        // ignore
                    }
                }

                Logger.debug("Loaded device info: " + cfg.deviceInfo.toString());

                // An invalid or missing id is fetched right here on the handler thread, which
                // notifies listeners if it succeeds.
                if (isValid()) {
                    notifyListeners(this.config.getDeviceId());
                } else {
                    fetchDeviceInfo();
                }

                // Refresh and cached-id sync run after the id step whether it notified or fetched.
                this.config.refresh();
                syncInfo();
                break;
            }

            case MSG_SYNC_INFO: {
                syncInfo();
                break;
            }

            default:
                return false;
        }
        return true;
    }
}
