/*
 * Exchanges a stored refresh token for a new access token, then checks that token by requesting
 * the user's id from the graph endpoint. Each request goes through a RequestTasks task, and its
 * callback is wrapped in a WeakReference. The profile request is built and started only inside the
 * token callback, after a non-empty access token has arrived. The tokens are saved and the access
 * token is reported only when the profile call returns error 0. An error code, an empty token or a
 * failed profile call falls back to startLogin on the stored activity.
 */
package zalo.login;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import app.config.ServerConfig;
import app.http.HttpRequest;
import app.oauth.JsonCallback;
import app.oauth.RequestTasks;
import app.oauth.ZaloSdk;

public class RefreshTokenTask implements Runnable {
    public final RefreshCallback request;

    public RefreshTokenTask(RefreshCallback request) {
        this.request = request;
    }

    @Override
    public void run() {
        Log.d("zaloLogin", "refresh有效，获取accessToken");
        //请求access
        ZaloSdk zaloSdk = ZaloSdk.instance;
        RefreshCallback request = this.request;
        String refreshToken = request.refreshToken;

        JsonCallback jsonCallback = new JsonCallback() {

            @Override
            public void onResult(JSONObject json) {
                Log.d("zaloLogin", "refresh获取accessToken回调");
                // optInt returns 0 when the key is missing, so a response without an "error" field
                // counts as success.
                int error = json.optInt("error");

                if (error == 0) {
                    String accessToken = json.optString("access_token");
                    // Error 0 with no access token is not accepted. It goes to a new interactive
                    // login, like any other failure.
                    if (!TextUtils.isEmpty(accessToken)) {
                        Log.d("zaloLogin", "refresh获取access，获取用户信息");

                        ZaloSdk profileSdk = ZaloSdk.instance;
                        JsonCallback profileCallback = new JsonCallback() {
                            @Override
                            public void onResult(JSONObject profile) {
                                Log.d("zaloLogin", "refresh->access->user回调");
                                Log.d("zaloLogin", "refresh->access->user回调->json->" + profile);
                                // This check uses the profile response. The shadowed name error
                                // here refers to that response, not to the outer token response.
                                int error = profile.optInt("error");
                                if (error == 0) {
                                    Log.d("zaloLogin", "refresh->access->user成功，access有效，回调到大厅");
                                    RefreshCallback request = RefreshTokenTask.this.request;
                                    // 保存的是刷新得到的令牌，而不是用户信息
                                    ZaloLoginManager.saveTokens(request.loginManager, request.activity, json);
                                    ZaloLoginManager loginManager = RefreshTokenTask.this.request.loginManager;
                                    // The listener is checked here and again inside
                                    // notifyLoginResult, when the posted runnable runs on the main
                                    // thread.
                                    if (loginManager.listener != null) {
                                        loginManager.notifyLoginResult(accessToken, "");
                                    }
                                } else {
                                    // 其他错误
                                    RefreshCallback request = RefreshTokenTask.this.request;
                                    ZaloLoginManager loginManager = request.loginManager;
                                    Activity activity = request.activity;
                                    loginManager.startLogin(activity);
                                }
                            }
                        };
                        // Only the id field is requested, so fieldList is just "id".
                        String[] fields = {"id"};
                        profileSdk.ensureInitialized();
                        profileSdk.oauthHelper.checkNotEmpty(accessToken, "access_token must be set.");
                        HttpRequest profileRequest = new HttpRequest(1,
                                ServerConfig.getInstance().buildUrl("graph_http_s", "/v2.0/me"));
                        String fieldList = new StringBuffer().append(fields[0]).toString();
                        profileRequest.params.put("fields", fieldList);
                        // The access token is sent as a request header, while the fields list goes
                        // in the parameters.
                        profileRequest.headers.put("access_token", accessToken);
                        new RequestTasks.GraphTask(new WeakReference<>(profileCallback), 12)
                                .execute(new HttpRequest[]{profileRequest});

                    } else {
                        RefreshCallback request = RefreshTokenTask.this.request;
                        ZaloLoginManager loginManager = request.loginManager;
                        Activity activity = request.activity;
                        loginManager.startLogin(activity);
                    }
                } else {
                    // 其他错误
                    RefreshCallback request = RefreshTokenTask.this.request;
                    ZaloLoginManager loginManager = request.loginManager;
                    Activity activity = request.activity;
                    loginManager.startLogin(activity);
                }
            }
        };
        // ensureInitialized is called before oauthHelper is read. The refresh token is then
        // checked for emptiness before the request is built.
        zaloSdk.ensureInitialized();
        zaloSdk.oauthHelper.checkNotEmpty(refreshToken, "refresh_token must be set.");
        HttpRequest tokenRequest = new HttpRequest(2,
                ServerConfig.getInstance().buildUrl("oauth_http_s", "/v4/access_token"));
        tokenRequest.params.put("refresh_token", refreshToken);
        // Concatenating with "" turns whatever getAppId returns into its string form for the
        // parameter map.
        String appId = "" + ZaloSdk.instance.getAppId();
        tokenRequest.params.put("app_id", appId);
        String grantType = ZaloSdk.instance.getGrantType(false);
        tokenRequest.params.put("grant_type", grantType);
        // The response reaches jsonCallback through the task, and this method does no further work
        // after starting it.
        new RequestTasks.OAuthTask(new WeakReference<>(jsonCallback)).execute(new HttpRequest[]{tokenRequest});

    }
}
