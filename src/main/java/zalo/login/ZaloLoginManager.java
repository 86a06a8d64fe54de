/*
 * Runs Zalo login as a single process-wide instance. It either reuses a stored refresh token or
 * starts an interactive authorization that carries a PKCE code challenge, and it reports every
 * result to JavaScript through a bridge. checkRefreshToken is the entry point: it passes a stored
 * refresh token to the SDK's check task with a RefreshCallback, and otherwise calls startLogin.
 * startLogin wipes the stored tokens, creates a new verifier and challenge pair, and opens
 * authorization with authCallback. authCallback exchanges the returned auth code and the verifier
 * for tokens on a new thread, stores them with saveTokens and reports the access token. All
 * results are delivered through notifyLoginResult, which posts to the main thread.
 */
package zalo.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.data.js.BaseLoginResponse;
import com.data.js.ZaloLoginListenerData;

import torlanex.golden.casino.android.R;

import java.security.MessageDigest;
import java.security.SecureRandom;

import org.json.JSONObject;

import app.bridge.ZaloLoginHandler;
import api.ApiError;
import com.google.gson.Gson;
import app.oauth.Authenticator;
import app.oauth.InstallZaloPrompt;
import app.oauth.JsonCallback;
import app.oauth.LoginResult;
import app.oauth.ZaloSdk;
import zalo.ZaloLoginListener;

public class ZaloLoginManager {

    /**
     * These keys live in the private "zolo_preferences" file, which saveTokens writes,
     * clearSavedTokens wipes and checkRefreshToken reads.
     */
    private static final String PREF_ZOLO = "zolo_preferences";
    private static final String PREF_REFRESH_TOKEN = "zolo_refresh_token";
    private static final String PREF_ACCESS_TOKEN = "zolo_access_token";
    private static final String PREF_EXPIRES_IN = "zolo_expires_in";
    private static final String PREF_TIME_EXPIRES = "zolo_time_expires";


    /**
     * Must be a ZaloLoginHandler, because notifyLoginResult casts it. Any other implementation
     * throws ClassCastException on the main thread. While it is null, results are dropped.
     */
    public ZaloLoginListener listener;

    /**
     * startLogin sets this field. authCallback reads it for the token exchange and for saveTokens,
     * then sets it back to null when the interactive attempt ends.
     */
    public Activity activity;
    /**
     * Each startLogin overwrites this value, and the code exchange in authCallback reads whatever
     * value is current when it runs.
     */
    public String codeVerifier;
    public String codeChallenge;

    /**
     * The holder idiom creates the instance when InstanceHolder is first loaded, and the JVM
     * guarantees class initialization happens only once.
     */
    public static ZaloLoginManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Receives the result of the interactive authorization started in startLogin. Every failure
     * branch reports code -1 with a message.
     */
    public InstallZaloPrompt authCallback = new InstallZaloPrompt() {


        @Override
        public void onError(ApiError error) {
            // The attempt ends here, as on the other failures.
            activity = null;
            if (listener != null) {
                BaseLoginResponse data = new BaseLoginResponse();

                data.code = -1;
                data.message = error.message;
                String json = new Gson().toJson(data);
                notifyLoginResult("", json);
            }

        }


        @Override
        public void onSuccess(final LoginResult loginResult) {
            Log.d("zaloLogin", "跳转zalo授权->回调");
            // An empty auth code counts as a failed authorization, and it is reported with a null
            // message.
            if (!loginResult.authCode.isEmpty()) {
                // The code exchange starts on a new thread. Results still reach JavaScript on the
                // main thread, because notifyLoginResult posts them there.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.d("zaloLogin", "跳转zalo授权->回调成功->获取access");
                            // The verifier sent here must hash to the challenge that startLogin
                            // passed to authenticate, so it is read from the field that startLogin
                            // set.
                            ZaloSdk.instance.requestToken(activity, loginResult.authCode, codeVerifier, new JsonCallback() {
                                @Override
                                public void onResult(JSONObject object) {
                                    Log.d("zaloLogin", "跳转zalo授权->回调成功->获取access回调");
                                    String errorMessage;
                                    int error = object.optInt("error");
                                    // optString gives "" when errorMsg is missing, so failure
                                    // reports can carry an empty message.
                                    errorMessage = object.optString("errorMsg");
                                    if (error == 0) {
                                        Log.d("zaloLogin", "跳转zalo授权->回调成功->获取access回调成功");

                                        String accessToken = object.optString("access_token");
                                        if (!TextUtils.isEmpty(accessToken)) {
                                            // saveTokens reads activity, so it has to run before
                                            // activity is set to null at the end of this callback.
                                            saveTokens(ZaloLoginManager.this, activity, object);
                                            if (listener != null) {
                                                ZaloLoginManager.this.notifyLoginResult(accessToken, "");
                                            }
                                        } else {
                                            // 其他错误
                                            if (listener != null) {
                                                BaseLoginResponse data = new BaseLoginResponse();

                                                data.code = -1;
                                                data.message = errorMessage;
                                                String json = new Gson().toJson(data);
                                                ZaloLoginManager.this.notifyLoginResult("", json);
                                            }
                                        }
                                    } else {
                                        Log.d("zaloLogin", "跳转zalo授权->回调成功->获取access回调失败");
                                        //其他错误
                                        if (listener != null) {
                                            BaseLoginResponse data = new BaseLoginResponse();

                                            data.code = -1;
                                            data.message = errorMessage;
                                            String json = new Gson().toJson(data);
                                            ZaloLoginManager.this.notifyLoginResult("", json);
                                        }
                                    }
                                    // The attempt ends after the response has been handled,
                                    // whichever branch was taken.
                                    activity = null;
                                }
                            });

                        } catch (Exception e) {
                            // This catches exceptions thrown while the request is being set up on
                            // this thread. They are reported the same way as server errors.
                            if (listener != null) {
                                BaseLoginResponse data = new BaseLoginResponse();

                                data.code = -1;
                                data.message = e.getMessage();
                                String json = new Gson().toJson(data);
                                ZaloLoginManager.this.notifyLoginResult("", json);
                            }
                            activity = null;
                            e.printStackTrace();
                        }

                    }
                }).start();

            } else {
                Log.d("zaloLogin", "跳转zalo授权->回调失败");
                activity = null;
                if (listener != null) {
                    BaseLoginResponse data = new BaseLoginResponse();

                    data.code = -1;
                    data.message = null;
                    String json = new Gson().toJson(data);
                    ZaloLoginManager.this.notifyLoginResult("", json);
                }
            }
        }
    };


    public void setLoginListener(ZaloLoginListener listener) {
        this.listener = listener;
    }


    /**
     * Starts a new interactive login. The same path serves a first login and every fallback from
     * the refresh flow.
     */
    public final void startLogin(Activity activity) {
        Log.d("zaloLogin", "跳转zalo授权");

        this.activity = activity;
        // Tokens are wiped before authorization, so checkRefreshToken finds no refresh token until
        // a later login saves new ones.
        clearSavedTokens(activity);
        // 启动跳转zalo登录授权
        SecureRandom sr = new SecureRandom();
        byte[] code = new byte[32];
        sr.nextBytes(code);
        // 32 random bytes encoded as unpadded URL-safe Base64 give a 43-character verifier (256
        // bits / 6 bits per character, rounded up). That fits the 43 to 128 characters PKCE
        // allows.
        String codeVerifier = Base64.encodeToString(code, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        this.codeVerifier = codeVerifier;
        String codeChallenge = null;
        try {
            byte[] bytes = codeVerifier.getBytes("US-ASCII");
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(bytes, 0, bytes.length);
            byte[] digest = messageDigest.digest();
            // The challenge is the S256 form: SHA-256 over the ASCII verifier, which gives 32
            // bytes and again 43 Base64 characters.
            codeChallenge = Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (Exception e) {
        }
        this.codeChallenge = codeChallenge;

        try {
            Log.d("zaloLogin", "跳转zalo授权");
            ZaloSdk zaloSdk = ZaloSdk.instance;
            // The challenge goes out with the login. The verifier itself is sent
            // only at the code exchange.
            zaloSdk.ensureInitialized();
            zaloSdk.authenticator.authenticate(activity, 3, this.codeChallenge, false, null, this.authCallback);
        } catch (Exception e) {
            // Exceptions from initialization or from authenticate end the attempt with code -1 and
            // the exception message.
            if (listener != null) {
                BaseLoginResponse data = new BaseLoginResponse();

                data.code = -1;
                data.message = e.getMessage();
                String json = new Gson().toJson(data);
                notifyLoginResult("", json);
            }
            this.activity = null;
            e.printStackTrace();
        }
    }

    /**
     * On success, loginData holds the access token and errorMessage is "". On failure, loginData
     * is "" and errorMessage holds a JSON-encoded BaseLoginResponse.
     */
    public final void notifyLoginResult(String loginData, String errorMessage) {

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the posted runnable runs, not at the call. A listener
                // removed before then receives nothing.
                ZaloLoginListener listener = ZaloLoginManager.this.listener;
                if (listener != null) {
                    ZaloLoginHandler handler = (ZaloLoginHandler) listener;
                    ZaloLoginListenerData data = new ZaloLoginListenerData();
                    data.mClass = "Zalo";
                    data.function = "loginListener";
                    ZaloLoginListenerData.LoginListenerArgs args = new ZaloLoginListenerData.LoginListenerArgs();
                    data.args = args;
                    args.data = loginData;
                    args.error = errorMessage;
                    handler.bridge.sendToJs(data);
                }
            }
        });

    }

    public void checkRefreshToken(Activity activity) {

        try {

            // A missing or empty app id string stops the flow with an error report. An exception
            // while reading it is only printed, and the check goes on.
            String appId = activity.getString(R.string.zalo_app_id);
            if (appId == null || appId.isEmpty()) {

                if (listener != null) {

                    BaseLoginResponse data = new BaseLoginResponse();

                    data.code = -1;
                    data.message = "app id null";
                    String json = new Gson().toJson(data);
                    notifyLoginResult("", json);
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 检查是否有保存的令牌
        SharedPreferences prefs = activity.getSharedPreferences(PREF_ZOLO, Context.MODE_PRIVATE);
        // The default "" covers both a key that was never set and one removed by clearSavedTokens.
        String refreshToken = prefs.getString(PREF_REFRESH_TOKEN, "");

        if (!TextUtils.isEmpty(refreshToken)) {

            Log.d("zaloLogin", "refresh检查");

            // 请求refresh
            ZaloSdk zaloSdk = ZaloSdk.instance;
            RefreshCallback callback = new RefreshCallback(this, activity, refreshToken);
            zaloSdk.ensureInitialized();
            Authenticator authenticator = zaloSdk.authenticator;
            if (refreshToken != null && refreshToken.length() != 0) {
                // The check task is an inner class of the authenticator, created with
                // authenticator.new. Its result arrives in RefreshCallback.onChecked, which either
                // refreshes or calls startLogin.
                authenticator.new CheckRefreshTokenTask(authenticator.context, refreshToken, callback).execute(new Void[0]);
            } else {
                Log.d("zaloLogin", "refresh检查完成");
                startLogin(activity);
            }
        } else {
            startLogin(activity);
        }
    }


    public void clearSavedTokens(Activity activity) {
        try {

            String appId = activity.getString(R.string.zalo_app_id);
            // With no app id, the method returns before anything is cleared, so the stored tokens
            // stay in place.
            if (appId == null || appId.isEmpty()) {

                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



        SharedPreferences prefs = activity.getSharedPreferences(PREF_ZOLO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // On Android, putString with null removes the key. The two expiry values are reset to 0,
        // and apply commits the edit asynchronously.
        editor.putString(PREF_REFRESH_TOKEN, null);
        editor.putString(PREF_ACCESS_TOKEN, null);
        editor.putLong(PREF_EXPIRES_IN, 0);
        editor.putLong(PREF_TIME_EXPIRES, 0);
        editor.apply();

        ZaloSdk zaloSdk = ZaloSdk.instance;
        zaloSdk.ensureInitialized();
        Authenticator authenticator = zaloSdk.authenticator;
        try {
            // Also blanks three entries in the SDK's own preference storage. Any exception here is
            // swallowed, and the token wipe above still stands.
            SharedPreferences.Editor channelEditor = authenticator.storage.preferences.edit();
            channelEditor.putString("PREFERECE_ZALO_SDK_OAUTH_CODE_CHANNEL", "");
            channelEditor.apply();
            SharedPreferences.Editor displayNameEditor = authenticator.storage.preferences.edit();
            displayNameEditor.putString("PREFERECE_ZALO_SDK_ZALO_DISPLAY_NAME", "");
            displayNameEditor.apply();
            SharedPreferences.Editor socialIdEditor = authenticator.storage.preferences.edit();
            socialIdEditor.putString("PREFERECE_SOCIAL_ID", "");
            socialIdEditor.apply();
        } catch (Exception e) {
        }

    }

    public static class InstanceHolder {
        public static ZaloLoginManager INSTANCE = new ZaloLoginManager();
    }


    public static void saveTokens(ZaloLoginManager zaloLoginManager, Activity activity, JSONObject json) {
        String refreshToken = json.optString("refresh_token");
        String accessToken = json.optString("access_token");
        // expires_in must be a decimal integer string, because Long.parseLong throws
        // NumberFormatException for anything else, including the "" that optString returns for a
        // missing key.
        long expiresIn = Long.parseLong(json.optString("expires_in"));
        // Worked example: an expires_in of "3600" adds 3,600,000 ms, so the stored expiry is one
        // hour after the time of saving.
        long timeExpires = System.currentTimeMillis() + expiresIn * 1000; // 当前时间（以毫秒为单位）加上到期时间（以毫秒为单位）
        // 保存刷新令牌、访问令牌和到期时间
        SharedPreferences prefs = activity.getSharedPreferences(PREF_ZOLO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PREF_REFRESH_TOKEN, refreshToken);
        editor.putString(PREF_ACCESS_TOKEN, accessToken);
        editor.putLong(PREF_EXPIRES_IN, expiresIn);
        editor.putLong(PREF_TIME_EXPIRES, timeExpires);
        editor.apply();
    }



}
