/*
 * Performs process-wide startup when the application is created. It first records the start time
 * and the device ANDROID_ID. Only when the zalo_app_id resource is non-empty does it then restore
 * saved service URLs into ConfigManager, start a config sync once the stored expiry has passed,
 * initialize EltaRex twice, try a reflective init, and set up the ZaloSdk singleton. AppsFlyer
 * starts separately when af_dev_key is non-empty. Lifecycle logging is registered next, and a
 * platform report built from androidId with the value 22 is sent last, so androidId must already
 * be set by then.
 */
package torlanex.golden.casino.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.data.api.PlatformReportData;

import java.lang.reflect.Method;

import eltarex.EltaRex;
import eltarex.TrackerConfig;

import l5.ContextHolder;
import l5.TrackerCallback;

import p5.AppInfoHelper;
import p5.PreferenceStore;

import r1.ReportManagerHolder;

import s5.ConfigCallback;
import s5.ConfigManager;
import s5.SharedPrefStore;

import app.oauth.TrackerDisabledListener;
import app.oauth.ZaloApplication;
import app.oauth.Authenticator;
import app.oauth.LoginSession;
import app.oauth.ZaloSdk;
import app.oauth.ZaloAppContext;

import x5.AppsFlyerListener;

public class MyApplication extends Application {
    /**
     * Wall-clock milliseconds at which onCreate began; it stays 0 until the application has been
     * created.
     */
    public static long startTimeMillis = 0L;
    /**
     * Starts as the empty string and is overwritten at startup with whatever Settings.Secure
     * returns for ANDROID_ID.
     */
    public static String androidId = "";
    @Override
    public void onCreate() {
        MyApplication.startTimeMillis = System.currentTimeMillis();
        MyApplication.androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        super.onCreate();
        String zaloAppId = getResources().getString(R.string.zalo_app_id);
        // A null or empty id skips everything up to the AppsFlyer block: the URL restore, the
        // expiry sync, both tracker inits, the reflective init and the ZaloSdk setup.
        if (zaloAppId != null && !zaloAppId.isEmpty()) {
            ZaloApplication.appId = AppInfoHelper.getAppId(this);
            String name = AppInfoHelper.loadAppInfo(this).appName;

            ContextHolder.context = this;

            // restore the saved service URLs and refresh the config once it has expired
            ConfigManager configManager = ConfigManager.getInstance();
            // The store is created lazily on the shared ConfigManager and reused if it is already
            // set; the same guard is repeated before the expiry read.
            if (configManager.preferenceStore == null) {
                configManager.preferenceStore = new SharedPrefStore(this);
            }
            PreferenceStore urlStore = configManager.preferenceStore;
            String oauthUrl = urlStore.preferences.getString("PREFERECE_KEY_URL_OAUTH", "");
            String graphUrl = urlStore.preferences.getString("PREFERECE_KEY_URL_GRAPH", "");
            String centralizedUrl = urlStore.preferences.getString("PREFERECE_KEY_URL_CENTRALIZED", "");
            // The saved URLs are applied only as a complete set; if any of the three is missing or
            // empty, urlMap keeps whatever entries it already had.
            if (!TextUtils.isEmpty(oauthUrl) && !TextUtils.isEmpty(graphUrl) && !TextUtils.isEmpty(centralizedUrl)) {
                configManager.urlMap.put("oauth_http_s", oauthUrl);
                configManager.urlMap.put("graph_http_s", graphUrl);
                configManager.urlMap.put("centralized_http_s", centralizedUrl);
            }
            long currentTimeMillis = System.currentTimeMillis();
            if (configManager.preferenceStore == null) {
                configManager.preferenceStore = new SharedPrefStore(this);
            }
            PreferenceStore expireStore = configManager.preferenceStore;
            // -1 marks an expiry not yet loaded. A stored 0 means none was saved, so the current
            // time is used and the check below passes; e.g. stored 0 and now = 1000 gives
            // expireTime 1000, and 1000 >= 1000 starts the sync.
            if (configManager.expireTime == -1L) {
                configManager.expireTime = expireStore.preferences.getLong("PREFERCE_EXPIRE_TIME", 0L) != 0L
                        ? expireStore.preferences.getLong("PREFERCE_EXPIRE_TIME", 0L)
                        : currentTimeMillis;
            }
            if (currentTimeMillis >= configManager.expireTime) {
                // The sync runs as an asynchronous task with an empty argument array, and
                // ConfigCallback receives this manager and this context.
                new ConfigManager.SyncTask(configManager.syncSource, new ConfigCallback(configManager, this))
                        .execute(new Integer[0]);
            }

            String appKey = AppInfoHelper.getAppId(this);
            TrackerConfig trackerConfig = new TrackerConfig(this);
            // The same EltaRex.instance is initialized here and again below, each time with a
            // fresh TrackerConfig; both keys come from AppInfoHelper.getAppId, and only the
            // callbacks given to getInfo differ.
            EltaRex firstTracker = EltaRex.instance;
            firstTracker.init(this, trackerConfig, appKey);
            firstTracker.getInfo(new TrackerCallback(this));

            TrackerConfig trackerConfig2 = new TrackerConfig(this);
            EltaRex eltaRex = EltaRex.instance;
            eltaRex.init(this, trackerConfig2, ZaloApplication.appId);
            eltaRex.getInfo(new TrackerDisabledListener(this, trackerConfig2, eltaRex));


            // The class is looked up by name at run time, so a missing class, like any other
            // failure during lookup or invocation, is swallowed and startup continues.
            try {
                final Class<?> cls = Class.forName("com.zing.zalo.devicetrackingsdk.ZingAnalyticsManager");
                final Method getInstanceMethod = cls.getMethod("getInstance");
                if (getInstanceMethod != null) {
                    final Object manager = getInstanceMethod.invoke(null);
                    if (manager != null) {
                        final Method initMethod = cls.getMethod("init", Application.class, String.class);
                        if (initMethod != null) {
                            initMethod.invoke(manager, this, ZaloApplication.appId);
                        }
                    }
                }
            } catch (Exception ignored) {
            }

            ZaloSdk zaloSdk = ZaloSdk.instance;
            // Locking on the singleton and checking initialized makes this block skip the storage,
            // authenticator and session setup once the flag is set.
            synchronized (zaloSdk) {
                if (!zaloSdk.initialized) {
                    Context applicationContext = getApplicationContext();
                    ZaloAppContext storage = zaloSdk.storage = new ZaloAppContext(applicationContext);
                    zaloSdk.authenticator = new Authenticator(applicationContext, storage, zaloSdk.oauthHelper);
                    zaloSdk.initialized = true;
                    zaloSdk.session = new LoginSession();
                }
            }
        }
        String appsflyerKey = getString(R.string.af_dev_key);
        // Runs whether or not the Zalo block ran; the SDK is given its key and conversion listener
        // before start is called.
        if(appsflyerKey != null && !appsflyerKey.isEmpty()){
            AppsFlyerListener conversionListener = new AppsFlyerListener(this);
            AppsFlyerLib.getInstance().init(appsflyerKey, conversionListener, this);
            AppsFlyerLib.getInstance().start(this);
        }

        // Logs each lifecycle event except state saving under the tag activityLifecycle and has no
        // other effect.
        Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.d("activityLifecycle","onCreated->"+activity.toString());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.d("activityLifecycle","started->"+activity.toString());
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.d("activityLifecycle","resumed->"+activity.toString());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Log.d("activityLifecycle","paused->"+activity.toString());
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Log.d("activityLifecycle","stopped->"+activity.toString());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.d("activityLifecycle","destroyed->"+activity.toString());
            }
        };
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

        // Runs last and regardless of which SDK blocks ran, using the androidId read at the top of
        // onCreate.
        ReportManagerHolder.Holder.reporter.report(new PlatformReportData(androidId, 22));
    }
}
