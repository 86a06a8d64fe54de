/*
 * Tests what MyApplication.onCreate starts when the mcc999 resources supply zalo_app_id, and the
 * skipped path when they do not. The tests cover a device id saved to ddinfo2 and logged under
 * AppTracker, and reuse or refresh of a saved id by its expiredTime. They also check that saved
 * SDK URLs apply only as a set of three, and that an expired config is synced. Each test gets new
 * SDK singletons and a local game server whose URL is set in the game.server property. onCreate is
 * called again to act as a new start, and background work is awaited by polling.
 */
package torlanex.golden.casino.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.oauth.ZaloApplication;
import app.oauth.ZaloSdk;
import eltarex.EltaRex;
import eltarex.Tracker;
import exception.ZaloSdkException;
import gameserver.GameServer;
import gameserver.TrackingServer;
import s5.ConfigManager;
import zalo.login.ZaloLoginManager;

/** MyApplication's start with zalo_app_id set (the test network's resources, mcc999) and without. */
@RunWith(RobolectricTestRunner.class)
public class ZaloStartTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    /**
     * Holds the saved device id as JSON with deviceId and expiredTime, read back by saved().
     */
    private final File ddinfo2 = new File(app.getNoBackupFilesDir(), "ddinfo2");
    private SharedPreferences prefs;
    private GameServer server;
    private TrackingServer tracking;

    @Before
    public void freshProcess() throws Exception {
        prefs = freshProcess(app);
        server = GameServer.start(new File("stubs/gameserver/data"));
        // Cleared in stop() so the address does not carry over to other tests.
        System.setProperty("game.server", server.url());
        // tracking.issued lists the device ids it hands out, compared in the refresh test.
        tracking = TrackingServer.install(server, "1234567890");
    }

    @After
    public void stop() {
        System.clearProperty("game.server");
        server.stop();
    }

    /** A new process's SDK singletons; the saved config stays valid unless a test says otherwise. */
    static SharedPreferences freshProcess(MyApplication app) {
        // A new instance of each singleton drops state from earlier starts. The tests treat
        // tracker becoming null as the sign that start-up work finished, and the no-app-id test
        // expects it to remain set.
        EltaRex.instance = new EltaRex();
        ZaloSdk.instance = new ZaloSdk();
        ConfigManager.instance = new ConfigManager();
        ZaloLoginManager.InstanceHolder.INSTANCE = new ZaloLoginManager();
        ZaloApplication.tracker = new Tracker();
        SharedPreferences prefs = app.getSharedPreferences("zalo_sdk_preferences", 0);
        // An expiry one minute ahead keeps the saved SDK config valid, so no sync is made unless a
        // test moves it into the past.
        prefs.edit().putLong("PREFERCE_EXPIRE_TIME", System.currentTimeMillis() + 60_000).commit();
        return prefs;
    }

    /** Starts the app again with the test network's resources, where zalo_app_id is set. */
    static void startWithZalo(MyApplication app) {
        // The qualifier holds for the rest of the test; onCreate runs the start again on the same
        // application.
        RuntimeEnvironment.setQualifiers("mcc999");
        app.onCreate();
    }

    private void startWithZalo() {
        startWithZalo(app);
    }

    /**
     * Up to 250 rounds of idling the main looper and sleeping 20 ms give background work about 5
     * s. The final assertTrue fails the test if the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private JSONObject saved() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(ddinfo2.toPath())));
    }

    /**
     * Matches a whole message logged under the AppTracker tag.
     */
    private boolean logged(String message) {
        return ShadowLog.getLogsForTag("AppTracker").stream().anyMatch(log -> log.msg.equals(message));
    }

    @Test
    public void firstStartSavesANewDeviceIdAndTellsTheListeners() throws Exception {
        startWithZalo();
        await(() -> ZaloApplication.tracker == null);
        String id = saved().getString("deviceId");
        assertFalse(id.isEmpty());
        assertTrue(saved().getLong("expiredTime") > System.currentTimeMillis());
        assertTrue(logged("device id " + id));
        assertTrue(ZaloSdk.instance.initialized);
    }

    @Test
    public void aValidSavedIdIsUsedAndAnExpiredOneRefreshed() throws Exception {
        long later = System.currentTimeMillis() + 60_000;
        Files.writeString(ddinfo2.toPath(), "{\"deviceId\":\"saved-id\",\"expiredTime\":" + later + "}");
        startWithZalo();
        await(() -> logged("device id saved-id") && ZaloApplication.tracker == null);
        // The extra wait lets any late write land, so an unchanged expiredTime shows a still-valid
        // id is not rewritten.
        Thread.sleep(100);
        assertEquals(later, saved().getLong("expiredTime"));

        // With a new EltaRex and expiredTime 1, long past, the id must be refreshed. The tracking
        // server must have issued exactly the id now in the config.
        EltaRex.instance = new EltaRex();
        Files.writeString(ddinfo2.toPath(), "{\"deviceId\":\"saved-id\",\"expiredTime\":1}");
        startWithZalo();
        await(() -> {
            try {
                return saved().getLong("expiredTime") > System.currentTimeMillis();
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(tracking.issued, List.of(EltaRex.instance.config.getDeviceId()));
    }

    @Test
    public void savedUrlsApplyOnlyAsAFullSetOfThree() {
        ConfigManager config = ConfigManager.instance;
        // Kept to show that two saved URLs alone change nothing.
        String oauth = config.urlMap.get("oauth_http_s");
        prefs.edit().putString("PREFERECE_KEY_URL_OAUTH", "https://oauth.saved.example")
                .putString("PREFERECE_KEY_URL_GRAPH", "https://graph.saved.example").commit();
        startWithZalo();
        assertEquals(oauth, config.urlMap.get("oauth_http_s"));

        // With the third key saved, all three saved URLs replace the built-in ones.
        prefs.edit().putString("PREFERECE_KEY_URL_CENTRALIZED", "https://centralized.saved.example").commit();
        startWithZalo();
        assertEquals("https://oauth.saved.example", config.urlMap.get("oauth_http_s"));
        assertEquals("https://graph.saved.example", config.urlMap.get("graph_http_s"));
        assertEquals("https://centralized.saved.example", config.urlMap.get("centralized_http_s"));
    }

    @Test
    public void anExpiredConfigIsSyncedAndTheAnswerSaved() throws Exception {
        // Expiry 1 is in the past, so the start must ask /sdk/config at the centralized host.
        prefs.edit().putLong("PREFERCE_EXPIRE_TIME", 1).commit();
        startWithZalo();
        assertEquals("centralized.zaloapp.com", server.await("/sdk/config", 1, 5000).get(0).host);
        // After the answer is saved, the new expiry lies more than 80,000,000 ms, about 22 hours,
        // ahead.
        await(() -> prefs.getLong("PREFERCE_EXPIRE_TIME", 0) > System.currentTimeMillis() + 80_000_000L);
        assertEquals("https://graph.zalo.me", prefs.getString("PREFERECE_KEY_URL_GRAPH", ""));
    }

    @Test
    public void withoutAnAppIdZaloIsSkippedAndItsCallsFail() {
        // Without mcc999 no zalo_app_id is set, so EltaRex is not initialised, the tracker is not
        // cleared and token requests throw ZaloSdkException.
        app.onCreate();
        assertFalse(EltaRex.instance.initialized);
        assertNotEquals(null, ZaloApplication.tracker);
        assertThrows(ZaloSdkException.class, () -> ZaloSdk.instance.requestToken(app, "code", "verifier", null));
    }
}
