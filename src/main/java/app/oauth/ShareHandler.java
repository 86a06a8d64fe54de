/*
 * Sends share content to another app by an explicit intent and tells the callback at once whether
 * an activity took it; success means only that the activity started, not that the share finished.
 */
package app.oauth;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/** Shares to Zalo through its app, as a message or on the feed. */
public class ShareHandler {
    public static final String ACTION_SHARE = "com.zing.zalo.action.SDK_SHARE";

    public void share(Context context, JSONObject content, ShareCallback callback, String type, boolean useMessage) {
        Intent intent = new Intent(ACTION_SHARE).setPackage(LoginSession.ZALO_PACKAGE)
                .putExtra("type", type)
                .putExtra("content", content == null ? "" : content.toString());
        try {
            context.startActivity(intent);
            callback.onComplete(true, 0, "", type);
        } catch (ActivityNotFoundException e) {
            // getMessage may be null; String.valueOf turns that into the text "null" rather than
            // passing null on.
            callback.onComplete(false, -1, String.valueOf(e.getMessage()), type);
        }
    }
}
