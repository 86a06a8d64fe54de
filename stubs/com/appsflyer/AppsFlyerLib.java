// Stand-in for the AppsFlyer SDK (an attribution service, not rebuilt here): keeps the dev key and
// conversion listener that init gets, whether start ran, and the event log that logEvent adds to.
// A run hands attribution outcomes to the kept listener, as the SDK would.
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public String devKey;
    public AppsFlyerConversionListener conversionListener;
    public boolean started;
    /** Logged event names, in order. */
    public final List<String> events = new ArrayList<>();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        conversionListener = listener;
        return this;
    }

    public void start(Context context) {
        // Only notes whether a dev key was set, and nothing is sent, unlike the SDK.
        started = devKey != null;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        // Keeps the name and drops eventValues, which the SDK sends with the event.
        events.add(eventName);
    }
}
