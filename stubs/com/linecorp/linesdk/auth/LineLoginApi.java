// Stand-in for the LINE SDK (a sign-in service, not rebuilt here): the login screen's intent, and the
// outcome read back from the result intent a run hands the activity: EXTRA_ACCESS_TOKEN is a
// success (kept as the client's current token), EXTRA_ERROR a server error, neither a cancel.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.api.LineApiClient;

public class LineLoginApi {
    public static final String ACTION_LOGIN = "com.linecorp.linesdk.auth.LOGIN";
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_ERROR = "error";

    public static Intent getLoginIntent(Context context, String channelId) {
        return new Intent(ACTION_LOGIN).putExtra(EXTRA_CHANNEL_ID, channelId);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        if (intent == null) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, new LineApiError("Callback intent is null"));
        }
        if (intent.hasExtra(EXTRA_ERROR)) {
            return new LineLoginResult(LineApiResponseCode.SERVER_ERROR, null, new LineApiError(intent.getStringExtra(EXTRA_ERROR)));
        }
        if (intent.hasExtra(EXTRA_ACCESS_TOKEN)) {
            LineAccessToken token = new LineAccessToken(intent.getStringExtra(EXTRA_ACCESS_TOKEN));
            LineApiClient.currentToken = token;
            return new LineLoginResult(LineApiResponseCode.SUCCESS, new LineCredential(token), null);
        }
        return new LineLoginResult(LineApiResponseCode.CANCEL, null, null);
    }
}
