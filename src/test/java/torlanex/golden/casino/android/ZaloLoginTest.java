/*
 * Tests Zalo login as the arcade page starts it. Each test sends a Zalo call through the
 * fragment's egretNative bridge, plays the Zalo app's reply back into MainActivity with
 * receiveResult, and reads the last message sent to the page. The @Before step resets the SDK
 * singletons and serves the config answers. It then restarts the app with zalo_app_id set,
 * installs a package named com.zing.zalo and starts the launch with OAuth endpoints on its server.
 * Tokens are checked in the zolo_preferences file.
 */
package torlanex.golden.casino.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.arcade.ArcadeFragment;
import gameserver.GameServer;
import gameserver.ZaloOAuth;

/** Zalo login from the arcade page, the Zalo app's result handed to MainActivity as Android would. */
@RunWith(RobolectricTestRunner.class)
public class ZaloLoginTest {
    /**
     * Served at two paths below, so the arcade address resolves whichever of them the app asks
     * for.
     */
    private static final String ARCADE = "{\"1\":\"https://arcade.golden.example\",\"vest\":\"vest.golden.example\"}";
    /**
     * %d fills vestUpdateStatus: the api host answers with 1 and the arcade host with 0.
     */
    private static final String CONFIG = "{\"Code\":20000,\"Data\":{\"domain\":{\"cdn\":\"cdn.golden.example\","
            + "\"game\":\"game.golden.example\"},\"appUpdateStatus\":1,\"vestUpdateStatus\":%d},\"Message\":\"success\"}";
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    private Launch launch;
    private ZaloOAuth oauth;
    private SharedPreferences tokens;

    @Before
    public void startTheArcade() throws Exception {
        // Reuses ZaloStartTest's helpers: new SDK singletons and an unexpired saved SDK config,
        // then a restart with the resources that set zalo_app_id.
        ZaloStartTest.freshProcess(app);
        GameServer server = Launch.serve("api.golden.example/api/game/getconfig", String.format(CONFIG, 1),
                "arcade-config.example/domain/1.json", ARCADE, "storage.googleapis.com/arcade-config/1.json", ARCADE,
                "arcade.golden.example/api/game/getconfig", String.format(CONFIG, 0));
        ZaloStartTest.startWithZalo(app);
        PackageInfo zalo = new PackageInfo();
        zalo.packageName = "com.zing.zalo";
        // Login checks for this package; the last test deletes it to reach the install prompt
        // instead.
        shadowOf(app.getPackageManager()).installPackage(zalo);
        launch = Launch.start(server);
        // Bound to the launch's own server, so the OAuth answers and the received() log below come
        // from the same place.
        oauth = ZaloOAuth.install(launch.server);
        tokens = app.getSharedPreferences("zolo_preferences", 0);
    }

    @After
    public void stop() {
        launch.stop();
    }

    /**
     * Sends a JsToNative call just as the page would, then settles the launch so the resulting
     * work finishes before anything is asserted.
     */
    private void page(String function) {
        ArcadeFragment arcade = launch.activity.arcadeFragment;
        arcade.egretNative.callFromPage("JsToNative", "{\"class\":\"Zalo\",\"function\":\"" + function + "\"}");
        launch.settle();
    }

    /** What the page was last sent: {data, error}. */
    private String[] sentToPage() throws Exception {
        // Each send is a pair whose second element is the JSON text; the last pair answers the
        // latest call.
        List<String[]> sent = launch.activity.arcadeFragment.egretNative.sent;
        JSONObject args = new JSONObject(sent.get(sent.size() - 1)[1]).getJSONObject("args");
        return new String[]{args.getString("data"), args.getString("error")};
    }

    /**
     * If nothing was started for result the shadow returns null, and the first assertion fails
     * with a NullPointerException.
     */
    private ShadowActivity.IntentForResult zaloAsked() {
        ShadowActivity.IntentForResult asked = shadowOf(launch.activity).getNextStartedActivityForResult();
        assertEquals("com.zing.zalo", asked.intent.getPackage());
        assertEquals(64725, asked.requestCode);
        return asked;
    }

    private void zaloAnswers(ShadowActivity.IntentForResult asked, int error, String state) {
        // A null state leaves the data extra out, which the app must refuse. isWebview is true
        // exactly when the request had a data URI, as the VIEW request of the web login has.
        String data = state == null ? null : "{\"data\":{\"ext_info\":{\"viewer\":\"u1\"},\"state\":\"" + state + "\",\"display_name\":\"U\"}}";
        shadowOf(launch.activity).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra("error", error).putExtra("uid", 1L).putExtra("code", "c1").putExtra("data", data)
                        .putExtra("isWebview", asked.intent.getData() != null));
        launch.settle();
    }

    private void assertErrorSent() throws Exception {
        assertEquals("", sentToPage()[0]);
        assertEquals(-1, new JSONObject(sentToPage()[1]).getInt("code"));
    }

    @Test
    public void aFreshLoginThroughTheZaloAppSavesTheTokensAndTellsThePage() throws Exception {
        page("login");
        ShadowActivity.IntentForResult asked = zaloAsked();
        // Echoing the request's own state is what makes the reply accepted.
        zaloAnswers(asked, 0, asked.intent.getStringExtra("state"));
        String access = tokens.getString("zolo_access_token", "");
        assertEquals(List.of(access, ""), List.of(sentToPage()));
        assertTrue(oauth.accessTokens.containsKey(access));
        // Everything after code_verifier= is taken as the verifier, so it must be the body's last
        // field. Hashing it shows the challenge sent to Zalo is its PKCE S256 form: unpadded
        // base64url of SHA-256.
        String verifier = launch.server.received("/v4/access_token").get(0).body.replaceAll(".*code_verifier=", "");
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes("US-ASCII"));
        assertEquals(Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP),
                asked.intent.getStringExtra("code_challenge"));
    }

    @Test
    public void theAppsErrorsReachThePageOnceAndAStateMismatchOrNoDataIsRefused() throws Exception {
        List<String[]> sent = launch.activity.arcadeFragment.egretNative.sent;
        // Each of these codes must give exactly one error message; comparing with before + 1
        // catches a repeated send.
        for (int error : new int[]{203, 4, 9}) {
            page("login");
            ShadowActivity.IntentForResult asked = zaloAsked();
            int before = sent.size();
            zaloAnswers(asked, error, asked.intent.getStringExtra("state"));
            assertErrorSent();
            assertEquals(before + 1, sent.size());
        }
        // A state unlike the request's, and a missing data extra, must both be refused; the check
        // after the loops shows no token request was made.
        for (String state : new String[]{"another-state", null}) {
            page("login");
            zaloAnswers(zaloAsked(), 0, state);
            assertErrorSent();
        }
        assertTrue(launch.server.received("/v4/access_token").isEmpty());
    }

    @Test
    public void error4WithABrowserLogsInOnTheWeb() throws Exception {
        // Registers an activity able to view https links, so after error 4 the next request for
        // result is a VIEW of /v4/permission with the same code_challenge.
        IntentFilter browsable = new IntentFilter(Intent.ACTION_VIEW);
        browsable.addDataScheme("https");
        browsable.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, browsable);
        page("login");
        ShadowActivity.IntentForResult asked = zaloAsked();
        zaloAnswers(asked, 4, asked.intent.getStringExtra("state"));
        ShadowActivity.IntentForResult web = shadowOf(launch.activity).getNextStartedActivityForResult();
        assertEquals(64725, web.requestCode);
        assertEquals(Intent.ACTION_VIEW, web.intent.getAction());
        assertEquals("/v4/permission", web.intent.getData().getPath());
        assertEquals(asked.intent.getStringExtra("code_challenge"), web.intent.getData().getQueryParameter("code_challenge"));
        // The web reply echoes the state from the permission URL, and exactly one token request
        // follows.
        zaloAnswers(web, 0, web.intent.getData().getQueryParameter("state"));
        assertEquals(1, launch.server.received("/v4/access_token").size());
        assertEquals(List.of(tokens.getString("zolo_access_token", "?"), ""), List.of(sentToPage()));
    }

    @Test
    public void aSavedRefreshTokenLogsInWithoutTheAppAndAFailingOneAsksTheApp() throws Exception {
        // Known to the OAuth side for user u1 and stored locally, so login must succeed without
        // starting the Zalo app and with one /v2.0/me call.
        oauth.refreshTokens.put("saved-refresh", "u1");
        tokens.edit().putString("zolo_refresh_token", "saved-refresh").commit();
        page("login");
        assertNull(shadowOf(launch.activity).getNextStartedActivityForResult());
        assertEquals(1, launch.server.received("/v2.0/me").size());
        assertEquals(List.of(tokens.getString("zolo_access_token", "?"), ""), List.of(sentToPage()));

        // An unknown refresh token makes login ask the Zalo app again and clears the stored
        // refresh token.
        tokens.edit().putString("zolo_refresh_token", "unknown").commit();
        page("login");
        zaloAsked();
        assertEquals("", tokens.getString("zolo_refresh_token", ""));
    }

    @Test
    public void logoutClearsTheTokens() {
        tokens.edit().putString("zolo_refresh_token", "r").putString("zolo_access_token", "a").commit();
        page("logout");
        // Joining both reads lets one assertion require both keys empty or absent.
        assertEquals("", tokens.getString("zolo_refresh_token", "") + tokens.getString("zolo_access_token", ""));
    }

    @Test
    public void withoutTheZaloAppTheInstallPromptOpensTheStore() {
        shadowOf(app.getPackageManager()).deletePackage("com.zing.zalo");
        page("login");
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs anything the click posted before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.zing.zalo", shadowOf(launch.activity).getNextStartedActivity().getDataString());
    }
}
