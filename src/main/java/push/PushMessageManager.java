/*
 * A single shared instance holding plain fields: the FCM token and listener are set by other code,
 * and readClickData fills clickData from the launch intent. MainActivity calls readClickData in
 * onCreate, so clickData reflects the latest activity creation.
 */
package push;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * Holds the push listener (the open arcade), the FCM token and the data of the notification that
 * opened the app, for MyFCMService and the page's FCMPush calls.
 */
public class PushMessageManager {
    public interface Listener {
    }

    public static class Holder {
        public static final PushMessageManager INSTANCE = new PushMessageManager();
    }

    public Listener listener;
    public String fcmToken;
    public String clickData;

    public String getToken() {
        return fcmToken;
    }

    public String getClickData() {
        return clickData;
    }

    /** Keeps the launch intent's extras (a tapped notification's data) as JSON. */
    public void readClickData(Intent launchIntent) {
        Bundle extras = launchIntent == null ? null : launchIntent.getExtras();
        // Cleared first, so a launch without extras leaves null instead of data from an earlier
        // intent.
        clickData = null;
        if (extras == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            for (String key : extras.keySet()) {
                // Every value is stored in its string form, so an int extra 5 becomes "5" and a
                // null extra becomes "null".
                json.put(key, String.valueOf(extras.get(key)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        clickData = json.toString();
    }
}
