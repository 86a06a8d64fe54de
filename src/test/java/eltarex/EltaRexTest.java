/*
 * Runs the EltaRex device-id tracker under Robolectric against a local GameServer with a
 * TrackingServer installed. Each test starts trackers the way the app does and collects the ids
 * their listeners report. It then checks which device-id requests reached the server and what was
 * written to ddinfo2 in the no-backup files directory. Because getInfo may answer later on another
 * thread, results are polled.
 */
package eltarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import gameserver.GameServer;
import gameserver.TrackingServer;
import http.HttpClientProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EltaRexTest {
    private static final String PATH = "/sdk/deviceid";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Where the tracker keeps the id between starts; a later start that finds a valid id here
     * sends no request.
     */
    private final File ddinfo2 = new File(app.getNoBackupFilesDir(), "ddinfo2");
    private GameServer server;
    private TrackingServer tracking;

    @Before
    public void serve() throws Exception {
        server = GameServer.start(new File("stubs/gameserver/data"));
        // The system property sends the app's HTTP client to the local server; stop clears it so
        // later tests do not reach a stopped server.
        System.setProperty(HttpClientProvider.SERVER_PROPERTY, server.url());
        // The key given here matches the app key every tracker in these tests is initialised with;
        // the refusal test empties appKeys to make the server refuse.
        tracking = TrackingServer.install(server, "1234567890");
    }

    @After
    public void stop() {
        System.clearProperty(HttpClientProvider.SERVER_PROPERTY);
        server.stop();
    }

    /** A new process's tracker, started and asked as MyApplication does; the ids it tells. */
    private List<String> start() {
        // A copy-on-write list, so the test thread can read it while a listener on another thread
        // adds to it.
        List<String> ids = new CopyOnWriteArrayList<>();
        EltaRex tracker = new EltaRex();
        tracker.init(app, new TrackerConfig(app), "1234567890");
        tracker.getInfo(ids::add);
        return ids;
    }

    /**
     * Polls every 20 ms for at most 250 rounds, about 5 s, and returns the list even if it is
     * still empty, leaving the assertions to report the failure.
     */
    private static List<String> await(List<String> ids) throws InterruptedException {
        for (int i = 0; i < 250 && ids.isEmpty(); i++) {
            Thread.sleep(20);
        }
        return ids;
    }

    @Test
    public void getInfoBeforeInitWaitsForTheLoadAndAfterItAnswersAtOnce() throws Exception {
        EltaRex tracker = new EltaRex();
        List<String> ids = new CopyOnWriteArrayList<>();
        tracker.getInfo(ids::add);
        // No answer after 100 ms shows that the listener is held until init gives the tracker its
        // context.
        Thread.sleep(100);
        assertTrue(ids.isEmpty());

        tracker.init(app, new TrackerConfig(app), "1234567890");
        await(ids);
        assertEquals(1, ids.size());
        assertTrue(!ids.get(0).isEmpty());

        tracker.getInfo(ids::add);
        // Once the id is known, a new listener is answered before getInfo returns, so the list
        // holds the id twice with no wait.
        assertEquals(List.of(ids.get(0), ids.get(0)), ids);
    }

    @Test
    public void theFirstStartAsksTheTrackingServerAndSavesItsId() throws Exception {
        List<String> ids = await(start());
        List<GameServer.Received> asked = server.received(PATH);
        assertEquals(1, asked.size());
        // The body is form-encoded as data= followed by JSON, so it is URL-decoded and the prefix
        // is cut off before parsing.
        JSONObject sent = new JSONObject(URLDecoder.decode(asked.get(0).body, StandardCharsets.UTF_8).substring("data=".length()));
        assertEquals("261122", sent.getString("sdk_ver"));
        assertEquals("1234567890", sent.getString("app_key"));
        // The listener got exactly the ids the tracking server issued, and the same id is the
        // deviceId saved in ddinfo2.
        assertEquals(tracking.issued, ids);
        assertEquals(ids.get(0), new JSONObject(Files.readString(ddinfo2.toPath())).getString("deviceId"));
    }

    @Test
    public void aLaterStartWithAValidSavedIdSendsNothing() throws Exception {
        // The first start writes ddinfo2; the second start reads it back.
        await(start());
        List<String> ids = await(start());
        // The extra wait gives a late request from the second tracker time to show up in the
        // count.
        Thread.sleep(200);
        assertEquals(tracking.issued, ids);
        assertEquals(1, server.received(PATH).size());
    }

    @Test
    public void aRefusedRequestSavesNoIdAndTheListenerWaits() throws Exception {
        // With no accepted app keys, the tracking server refuses the request.
        tracking.appKeys.clear();
        List<String> ids = start();
        // Waiting up to 5 s for the request to arrive means the missing id afterwards comes from
        // the refusal, not from a request that was never sent.
        assertFalse(server.await(PATH, 1, 5000).isEmpty());
        Thread.sleep(200);
        assertTrue(ids.isEmpty());
        assertFalse(ddinfo2.exists());
    }
}
