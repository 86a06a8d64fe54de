package core;

import java.util.Map;

import logging.Logger;

/** Records an SDK event with its values in the log. */
public class Analytics {

    public static void track(int event, Map<String, String> info) {
        Logger.log(3, "ZaloAnalytics", "event " + event + " " + info);
    }
}
