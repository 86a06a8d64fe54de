/*
 * Drives LINE login through the SDK's login activity as a single shared instance. login starts
 * that activity with REQUEST_CODE, and the hosting activity must pass every onActivityResult
 * through here. Only results with that code are claimed, and each becomes a token, "cancel" or the
 * SDK's error message for the current listener. logout builds an API client for the same channel
 * id resource and signs out.
 */
package line;

import android.app.Activity;
import android.content.Intent;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import torlanex.golden.casino.android.R;

/**
 * Runs the LINE login and hands its outcome to the listener; the activity hands its results in
 * through onActivityResult.
 */
public class LineLoginHelper {
    /**
     * Results that carry any other request code are left alone, and onActivityResult returns false
     * for them.
     */
    public static final int REQUEST_CODE = 0x11e;

    public static class Holder {
        public static final LineLoginHelper INSTANCE = new LineLoginHelper();
    }

    private LineLoginListener listener;

    public void setListener(LineLoginListener listener) {
        this.listener = listener;
    }

    public void login(Activity activity) {
        Intent intent = LineLoginApi.getLoginIntent(activity, activity.getString(R.string.line_channel_id));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logout(Activity activity) {
        new LineApiClientBuilder(activity, activity.getString(R.string.line_channel_id)).build().logout();
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
        // The result is still claimed when no listener is set, so it is consumed and dropped.
        if (listener == null) {
            return true;
        }
        if (result.getResponseCode() == LineApiResponseCode.SUCCESS) {
            listener.onResult(result.getLineCredential().getAccessToken().getTokenString(), null);
        } else if (result.getResponseCode() == LineApiResponseCode.CANCEL) {
            listener.onResult(null, "cancel");
        } else {
            listener.onResult(null, result.getErrorData().getMessage());
        }
        return true;
    }
}
