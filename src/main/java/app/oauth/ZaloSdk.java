/*
 * Holds the SDK's shared state and drives the OAuth code flow. requestToken checks that init ran,
 * then sends the auth code, app ID, grant type and PKCE verifier to the access-token endpoint on a
 * background task. onActivityResult takes the result of the login screen started by the current
 * LoginSession. It checks the returned state, stores the viewer and profile fields, and reports
 * success or a mapped error to the session's prompt. Error paths usually finish the session with
 * "1", or with "2" for webview results.
 */
package app.oauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONObject;

import api.ApiError;
import app.config.ServerConfig;
import app.http.HttpRequest;
import core.Analytics;
import eltarex.PrefUtils;
import errors.ErrorUtils;
import exception.ZaloSdkException;
import log.Logger;

public class ZaloSdk {
    /**
     * ensureInitialized throws while this is false, so requestToken fails before building
     * anything.
     */
    public boolean initialized = false;
    /**
     * Shared instance. InstallZaloPrompt reads its dialog texts and requestToken reads the app ID
     * through it.
     */
    public static ZaloSdk instance = new ZaloSdk();
    /**
     * Its preferences hold the login channel, viewer, display name and protection flag.
     * getGrantType reads it without a null check, so it must be set first.
     */
    public ZaloAppContext storage;

    public OAuthHelper oauthHelper = new OAuthHelper();
    public Authenticator authenticator;

    public InstallDialogTexts installDialogTexts = new InstallDialogTexts();
    /**
     * The login in progress. onActivityResult requires it to be non-null when the request code
     * matches.
     */
    public LoginSession session;

    public void ensureInitialized() {
        if (!this.initialized) {
            throw new ZaloSdkException("Missing call declare com.zing.zalo.zalosdk.oauth.ZaloSDKApplication in Application or call wrap init", 0);
        }
    }

    public void requestToken(Context context, String oauthCode, String codeVerifier, JsonCallback callback) {
        ensureInitialized();

        // Both values are checked before the request is built, so a bad argument never reaches the
        // network task.
        this.oauthHelper.checkNotEmpty(oauthCode, "oauthCode must be set.");
        this.oauthHelper.checkNotEmpty(codeVerifier, "codeVerifier must be set.");
        HttpRequest httpRequest = new HttpRequest(2, ServerConfig.getInstance().buildUrl("oauth_http_s", "/v4/access_token"));

        httpRequest.params.put("code", oauthCode);

        // The app ID goes through the singleton, not this, and is sent as "0" when it cannot be
        // parsed.
        String appId = "" + instance.getAppId();
        httpRequest.params.put("app_id", appId);

        // true picks one of the two code-exchange grant types; the other pair is for refresh
        // tokens.
        String grantType = instance.getGrantType(true);
        httpRequest.params.put("grant_type", grantType);

        httpRequest.params.put("code_verifier", codeVerifier);

        // The task holds the callback only weakly, so the caller must keep its own reference until
        // the response arrives.
        new RequestTasks.OAuthTask(new WeakReference<>(callback)).execute(new HttpRequest[]{httpRequest});
    }

    public long getAppId() {
        try {
            // For example, "12345" gives 12345, while null or "abc" throws inside parseLong and
            // returns 0.
            return Long.parseLong(ZaloApplication.appId);
        } catch (Exception e) {
            return 0;
        }
    }

    public String getGrantType(boolean fromAuthCode) {
        // Only the exact stored value "GUEST" counts as guest, and a missing entry is not guest.
        // The four outcomes are: (true, guest) gives guest_oauth_code, (true, other) gives
        // authorization_code, (false, guest) gives guest_refresh_token, and (false, other) gives
        // refresh_token.
        boolean isGuest = "GUEST".equals(this.storage.preferences.getString("PREFERECE_ZALO_SDK_OAUTH_CODE_CHANNEL", ""));
        if (fromAuthCode) {
            if (isGuest) {
                return "guest_oauth_code";
            }
            return "authorization_code";
        } else if (isGuest) {
            return "guest_refresh_token";
        } else {
            return "refresh_token";
        }
    }

    public final boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        boolean handled = true;
        LoginSession session = this.session;
        // Only this request code is handled. Anything else returns false, so the caller can route
        // the result elsewhere.
        if (requestCode == LoginSession.REQUEST_CODE) {
            // A matching result with no session throws NullPointerException here.
            Objects.requireNonNull(session);
            try {
                // Unregistering throws if the receiver is not registered. That case is ignored so
                // result handling still goes ahead.
                activity.unregisterReceiver(session.receiver);
            } catch (Exception e) {
            }
            // When the session started from the app, it is finished with "1" without looking at
            // the intent.
            if (session.fromApp) {
                session.finish("1");
            } else if (data == null) {
                session.getPrompt().onError(new ApiError(-7008, ErrorUtils.getMessage(session.context, -7008), "", "", "web_login"));
                session.finish("1");
            } else {
                String result;
                // An absent error extra reads as 0, so an intent without one takes the success
                // path.
                int errorCode = data.getIntExtra("error", 0);
                if (errorCode == 203) {
                    session.getPrompt().onError(new ApiError(-7007, "Không thể đăng nhập Zalo."));
                    session.finish("2");
                } else if (errorCode == 0) {
                    long uid = data.getLongExtra("uid", 0);
                    String code = data.getStringExtra("code");
                    data.getBooleanExtra("isRegister", false);
                    String dataExtra = data.getStringExtra("data");
                    boolean isWebview = data.getBooleanExtra("isWebview", false);
                    String userId = "";
                    // Stays null when data is missing or unreadable, which fails the state check.
                    String state = null;
                    boolean isExtInfo = false;
                    try {
                        // The outer JSON must contain an object under "data". Otherwise the catch
                        // leaves userId empty and state null, and the check below fails.
                        JSONObject jsonData = new JSONObject(dataExtra).getJSONObject("data");
                        JSONObject extInfo = jsonData.optJSONObject("ext_info");
                        if (extInfo != null) {
                            isExtInfo = true;
                        } else {
                            isExtInfo = false;
                        }
                        // When ext_info is present, viewer comes from inside it and a missing
                        // state defaults to "". Otherwise a missing state stays null.
                        if (isExtInfo) {
                            userId = extInfo.optString("viewer");
                            state = jsonData.optString("state", "");
                        } else {
                            userId = jsonData.optString("viewer");
                            state = jsonData.optString("state", null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    boolean stateIsOk;
                    // With ext_info, the returned state must equal the session's non-null state,
                    // for example "abc" matches "abc". Without ext_info, only an explicit empty
                    // state passes, so "abc" or a missing state fails.
                    if (isExtInfo) {
                        if (session.state != null && session.state.equals(state)) {
                            stateIsOk = true;
                        } else {
                            stateIsOk = false;
                        }
                    } else if ("".equals(state)) {
                        stateIsOk = true;
                    } else {
                        stateIsOk = false;
                    }
                    if (!stateIsOk) {
                        Logger.warn("State invalid");
                        session.getPrompt().onError(new ApiError(-5018, "Không thể đăng nhập Zalo."));
                        // A state mismatch reports -5018 and finishes with "2" for webview results
                        // and "1" otherwise.
                        session.finish(isWebview ? "2" : "1");
                    } else {
                        // Silent logins report success without touching the stored viewer or
                        // profile.
                        if (!session.silent) {
                            PrefUtils.put(session.storage.preferences, "PREFERECE_VIEWER", userId);
                            // Setting the channel to "ZALO" makes later getGrantType calls choose
                            // the non-guest grant types.
                            PrefUtils.put(session.storage.preferences, "PREFERECE_ZALO_SDK_OAUTH_CODE_CHANNEL", "ZALO");
                            try {
                                // The data extra is parsed again here. If this fails, only the
                                // display name and protection flag are lost, because viewer and
                                // channel are already written.
                                String dataLoginApp = data.getStringExtra("data");
                                JSONObject dataObject = new JSONObject(dataLoginApp).getJSONObject("data");
                                String zaloDisplay = dataObject.optString("display_name", "");
                                // A missing zprotect is stored as 0.
                                int zprotect = dataObject.optInt("zprotect");
                                SharedPreferences.Editor editor = session.storage.preferences.edit();
                                editor.putInt("PREF_IS_PROTECTED", zprotect);
                                editor.apply();
                                SharedPreferences.Editor editor2 = session.storage.preferences.edit();
                                editor2.putString("PREFERECE_ZALO_SDK_ZALO_DISPLAY_NAME", zaloDisplay);
                                editor2.apply();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The uid and auth code come from the intent extras, not from the parsed
                        // JSON.
                        session.getPrompt().onSuccess(new LoginResult(uid, code, 2));
                        if (isWebview) {
                            result = "2";
                        } else {
                            result = "1";
                        }
                        // The event always records result "1", with a type of "2" for webview and
                        // "1" for app logins.
                        HashMap<String, String> info = new HashMap<>();
                        info.put("result", "1");
                        info.put("type", result);
                        Analytics.track(13, info);
                    }
                } else if (errorCode == 4) {
                    // When web fallback is allowed, the login restarts with the same code
                    // challenge and silent flag instead of failing.
                    if (session.allowWebFallback) {
                        session.start(activity, 1, session.codeChallenge, session.silent, null, session.getPrompt());
                    } else {
                        // Without fallback, the error is reported with an empty message and the
                        // session is finished with "1".
                        session.getPrompt().onError(new ApiError(-7008, ""));
                        session.finish("1");
                    }
                } else if (errorCode == 3 || errorCode == 2) {
                    // Codes 2 and 3 are mapped for the error code, but the message is looked up
                    // with the raw code and the source is set to "app".
                    session.getPrompt().onError(new ApiError(ErrorUtils.getErrorCode(errorCode), ErrorUtils.getMessage(session.context, errorCode), "", "", "app"));
                } else {
                    // From here on the mapped code is used both for the error and for the message
                    // lookup.
                    errorCode = ErrorUtils.getErrorCode(errorCode);
                    String message = ErrorUtils.getMessage(session.context, errorCode);
                    // The error goes out once: with the app's details where its data has them.
                    boolean reported = false;
                    try {
                        // An empty or missing data extra skips parsing and leads to the plain
                        // error below.
                        String dataExtra = data.getStringExtra("data");
                        if (!TextUtils.isEmpty(dataExtra)) {
                            JSONObject result2 = new JSONObject(dataExtra);
                            // The inner "data" is read as a string and parsed again, so it works
                            // whether it arrives as a JSON string or as a nested object.
                            JSONObject jsonData2 = new JSONObject(result2.optString("data"));
                            String errorMsg = jsonData2.optString("errorMsg");
                            if (!TextUtils.isEmpty(errorMsg)) {
                                // Text from the app is appended to the local message after a
                                // space.
                                message = message + " " + errorMsg;
                            }
                            String errorDescription = jsonData2.optString("error_description");
                            String errorReason = jsonData2.optString("error_reason");
                            String fromSource = jsonData2.optString("from_source");
                            ApiError apiError = new ApiError(errorCode, message, errorReason, errorDescription, fromSource);
                            session.getPrompt().onError(apiError);
                            reported = true;
                        }
                    } catch (Exception e) {
                        // On a parse failure the exception text is added to the message, so the
                        // fallback error carries it.
                        message = message + " " + e.toString();
                        Logger.debug(message);
                    }
                    if (!reported) {
                        session.getPrompt().onError(new ApiError(errorCode, message));
                    }
                    // The isWebview flag is read again from the intent, because the copy above
                    // exists only in the success branch.
                    session.finish(data.getBooleanExtra("isWebview", false) ? "2" : "1");
                }
            }
        } else {
            // Any other request code leaves the session untouched and returns false.
            handled = false;
        }
        return handled;
    }
}
