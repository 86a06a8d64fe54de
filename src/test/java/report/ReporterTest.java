/*
 * Checks that Reporter holds back reports until it is given a game host, then posts them as JSON
 * to the local GameServer. Reports made before setGameHost are kept, not dropped, and go out ahead
 * of later ones. The first app report received carries event 4 from the early call and the second
 * carries event 11; the platform reports keep the same order.
 */
package report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.data.api.AppReportData;
import com.data.api.PlatformReportData;

import gameserver.GameServer;

import java.io.File;
import java.util.List;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Without MyApplication, whose start report the shared Reporter may send here with an earlier test's game host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReporterTest {
    @Test
    public void reportsWaitForTheGameHostThenGoAsJson() throws Exception {
        GameServer server = GameServer.start(new File("stubs/gameserver/data"));
        // Sends the reporter's requests to the local server; finally clears it so a failed
        // assertion cannot leave it set for other tests.
        System.setProperty("game.server", server.url());
        try {
            Reporter reporter = new Reporter();
            reporter.reportApp(new AppReportData(5L, 4, 1));
            // The general report call sends a PlatformReportData to the platform path, as the
            // first platform request received shows.
            reporter.report(new PlatformReportData("device", 2));
            // Nothing received after 200 ms shows that, without a game host, reports are held
            // rather than sent.
            Thread.sleep(200);
            assertTrue(server.received.isEmpty());

            reporter.setGameHost("game.golden.example");
            reporter.reportApp(new AppReportData(0L, 11, 0));
            reporter.reportPlatform(new PlatformReportData("device", 1));

            List<GameServer.Received> apps = server.await(Reporter.APP_PATH, 2, 5000);
            assertEquals(2, apps.size());
            // The request's host is the game host that was set, even though it arrives at the
            // local server.
            assertEquals("game.golden.example", apps.get(0).host);
            assertEquals("POST", apps.get(0).method);
            // The held app report arrives first, so held reports keep their order ahead of later
            // ones.
            assertEquals(4, new Gson().fromJson(apps.get(0).body, AppReportData.class).client_info.get(0).event);
            assertEquals(11, new Gson().fromJson(apps.get(1).body, AppReportData.class).client_info.get(0).event);
            List<GameServer.Received> platforms = server.await(Reporter.PLATFORM_PATH, 2, 5000);
            assertEquals(2, platforms.size());
            assertEquals(2, new Gson().fromJson(platforms.get(0).body, PlatformReportData.class).type);
            assertEquals("device", new Gson().fromJson(platforms.get(1).body, PlatformReportData.class).deviceNumber);
        } finally {
            System.clearProperty("game.server");
            server.stop();
        }
    }
}
