/*
 * Drives a single Zalo login attempt and keeps its details in public fields that later steps read.
 * start records the activity, prompt and a fresh random state. It then either opens the web
 * permission page with an ACTION_VIEW intent or, if the Zalo package is installed, launches its
 * login action with the app id, code challenge, state and extra info. Both paths use REQUEST_CODE,
 * so the result comes back to the activity's onActivityResult. finish reports a failed attempt to
 * analytics and clears the state, and the logged-in callbacks record the last check result.
 */
package app.oauth;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

import app.config.ServerConfig;
import core.Analytics;

/** One Zalo login: through the Zalo app for a result, or on the web. */
public class LoginSession {
    public static final String ZALO_PACKAGE = "com.zing.zalo";
    public static final String ACTION_LOGIN = "com.zing.zalo.action.SDK_LOGIN";
    public static final int REQUEST_CODE = 64725;

    public Context context;
    public ZaloAppContext storage;
    public InstallZaloPrompt prompt;
    /** The code challenge the login was asked with. */
    public String codeChallenge;
    /**
     * A new random UUID on every start, sent with both the web and the app request. finish sets it
     * back to null.
     */
    public String state;
    public boolean silent;
    /**
     * Computed only on the app path. The web path returns before this is set, so it keeps the
     * value from any earlier attempt.
     */
    public boolean allowWebFallback;
    /** Set when a result came in before onActivityResult; nothing here registers one. */
    public boolean fromApp;
    public BroadcastReceiver receiver;
    /** What the last LoginCheckTask reported. */
    public Boolean loggedIn;

    public InstallZaloPrompt getPrompt() {
        return prompt;
    }

    /**
     * type 1 opens the web login in a browser for a result; otherwise the Zalo app is asked for a result, and a
     * web login is allowed after its error 4 when type is 3 and a browser is there. Without the
     * Zalo app the install prompt shows.
     */
    public void start(Activity activity, int type, String codeChallenge, boolean silent, JSONObject extInfo,
            InstallZaloPrompt prompt) {
        this.context = activity;
        this.storage = ZaloSdk.instance.storage;
        this.codeChallenge = codeChallenge;
        this.silent = silent;
        this.prompt = prompt;
        this.fromApp = false;
        this.state = UUID.randomUUID().toString();
        // The app id is sent as its decimal text, so 1234 becomes "1234" and an unset id goes out
        // as "0".
        String appId = "" + ZaloSdk.instance.getAppId();
        if (type == 1) {
            // Builds the oauth_http_s base plus "/v4/permission" with app_id, code_challenge and
            // state appended as query parameters. Uri.Builder percent-encodes each value.
            Uri uri = Uri.parse(ServerConfig.getInstance().buildUrl("oauth_http_s", "/v4/permission")).buildUpon()
                    .appendQueryParameter("app_id", appId)
                    .appendQueryParameter("code_challenge", codeChallenge)
                    .appendQueryParameter("state", state)
                    .build();
            // The method returns right after this, so the web path never checks for the Zalo app
            // and never touches allowWebFallback.
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, uri), REQUEST_CODE);
            return;
        }
        PackageManager packageManager = activity.getPackageManager();
        // Probes for any app that handles a bare https URL, that is, a browser. Types other than 3
        // never get the fallback.
        this.allowWebFallback = type == 3 && new Intent(Intent.ACTION_VIEW, Uri.parse("https://"))
                .resolveActivity(packageManager) != null;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which is how
            // a missing Zalo app is detected. The install dialog then replaces the login, and
            // nothing is launched.
            packageManager.getPackageInfo(ZALO_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            prompt.showInstallDialog(activity);
            return;
        }
        // setPackage limits the login action to the Zalo app's own activities. A null extInfo puts
        // a null string extra, not the JSON text "null".
        Intent intent = new Intent(ACTION_LOGIN).setPackage(ZALO_PACKAGE)
                .putExtra("app_id", appId)
                .putExtra("code_challenge", codeChallenge)
                .putExtra("state", state)
                .putExtra("ext_info", extInfo == null ? null : extInfo.toString());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Ends a login that failed; type "1" is the app, "2" the web. */
    public void finish(String type) {
        // Clears only state. codeChallenge, prompt, allowWebFallback and loggedIn keep their
        // values.
        HashMap<String, String> info = new HashMap<>();
        info.put("result", "0");
        info.put("type", type);
        Analytics.track(13, info);
        this.state = null;
    }

    public void onLoggedIn(Activity activity) {
        this.loggedIn = true;
    }

    public void onLoggedOut(Activity activity) {
        this.loggedIn = false;
    }
}
