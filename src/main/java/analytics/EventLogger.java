/*
 * Writes the event name to the debug log, then forwards it to AppsFlyer's shared instance along
 * with the activity and an empty attribute map.
 */
package analytics;

import android.app.Activity;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;

/**
 * Logs the page's and the update's events to AppsFlyer's event log.
 */
public class EventLogger {
    private EventLogger() {
    }

    public static void logEvent(String event, Activity activity) {
        Log.d("eventLogger", "logEvent->" + event);
        AppsFlyerLib.getInstance().logEvent(activity, event, new HashMap<>());
    }
}
