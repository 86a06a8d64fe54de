/*
 * Turns each event into one debug log line: the event number, then the map's text form.
 */
package core;

import android.util.Log;

import java.util.Map;

import logging.Logger;

/** Records an SDK event with its values in the log. */
public class Analytics {

    public static void track(int event, Map<String, String> info) {
        Logger.log(Log.DEBUG, "ZaloAnalytics", "event " + event + " " + info);
    }
}
