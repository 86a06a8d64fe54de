/*
 * Runs MainActivity with the arcade resource update as its start screen against a GameServer from
 * Launch.serve, optionally with a cached global.json version first. start builds the activity,
 * writes the cache, picks the update screen and resumes. waitFor polls the main looper until a
 * condition holds, and arcadePath and dialogText read the outcome. The tests cover a fresh
 * download and unzip, starts from a cache that is current without any download, and the
 * force-update dialog when reinstall_version is above both versions. They also cover the offline
 * dialog with code C004 after failed config fetches, and the report sent when that fetch is
 * retried. The server lives in a static field and is stopped after every test.
 */
package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import gameserver.GameServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import http.HttpClientProvider;

import report.Reporter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import torlanex.golden.casino.android.Launch;
import torlanex.golden.casino.android.MainActivity;
import torlanex.golden.casino.android.R;

/** The arcade resource update screen, from MainActivity against the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ArcadeUpdateTest {
    /**
     * start sets this for every test, and stopServer stops it afterwards.
     */
    public static GameServer server;

    @After
    public void stopServer() {
        // The property is cleared before the server stops, so no later test in the JVM sees it.
        System.clearProperty(HttpClientProvider.SERVER_PROPERTY);
        server.stop();
    }

    /**
     * MainActivity with the arcade resource update as its start screen, the cache at
     * cachedVersion (null: none), against the stand-in with the files given as Launch.serve takes them.
     */
    public static MainActivity start(String cachedVersion, String... files) throws Exception {
        // The files are given as path and body pairs, as the tests below pass them; a null body is
        // used to make that request fail.
        server = Launch.serve(files);
        // Only create runs here, so the cache can be written and the update screen picked before
        // the activity starts.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        if (cachedVersion != null) {
            // The cache holds only a version field, which readCachedVersion reads back.
            File global = new File(activity.getFilesDir(), "arcade/resource/global.json");
            global.getParentFile().mkdirs();
            Files.write(global.toPath(), ("{\"version\":\"" + cachedVersion + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        activity.showArcadeUpdate();
        // The activity is started, resumed and made visible only after the update screen has been
        // chosen.
        return controller.start().resume().visible().get();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds with 20 ms sleeps, about ten seconds in all, before the test fails with
        // "timed out".
        for (int i = 0; i < 500; i++) {
            // Each round runs the work posted to the main looper, and the sleep gives background
            // threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    public static String arcadePath(MainActivity activity) {
        // arcadePath is null until an arcade fragment exists.
        return activity.arcadeFragment == null ? null : activity.arcadeFragment.arcadePath;
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No dialog gives an empty string, so waitFor conditions can use equals or contains
        // without null checks.
        return dialog == null ? "" : String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    @Test
    public void freshInstallDownloadsAndUnzipsArcadeThenStartsItFromFiles() throws Exception {
        // A null version writes no cache, so the arcade must be downloaded.
        MainActivity activity = start(null);
        waitFor(() -> arcadePath(activity) != null);
        assertEquals(activity.getFilesDir().getAbsolutePath() + "/arcade/", arcadePath(activity));
        assertTrue(new File(activity.getFilesDir(), "arcade/index.html").isFile());
        // After the download the cache holds the downloaded package's version, 1.0.0.1.
        assertEquals("1.0.0.1", ArcadeUpdateFragment.readCachedVersion(activity));
        // Exactly one zip request was made, so the download happened once.
        assertEquals(1, server.received("/arcade/arcade.zip").size());
        // The update screen shows its progress ending at 100%.
        assertTrue(Launch.visibleTexts(activity.updateFragment.requireView()).contains("100%"));
    }

    @Test
    public void newerCachedVersionStartsWithoutDownload() throws Exception {
        MainActivity activity = start("200188.2.0.0");
        waitFor(() -> arcadePath(activity) != null);
        assertEquals(activity.getFilesDir().getAbsolutePath() + "/arcade/", arcadePath(activity));
        assertEquals(0, server.received("/arcade/arcade.zip").size());
        // The start screen shows the cached version it started from.
        assertTrue(Launch.visibleTexts(activity.updateFragment.requireView()).contains("200188.2.0.0"));
    }

    @Test
    public void aCachedVersionWithMorePartsThanTheUpdatesStartsTheArcade() throws Exception {
        // The cache 200188.1.0.0.1 has one part more than new_version 200188.1.0.0, and its first
        // four parts are equal. The cache therefore does not count as older, and the arcade starts
        // with no zip request.
        MainActivity activity = start("200188.1.0.0.1", "cdn.golden.example/appupdate/200188/appUpdate.json",
                "{\"Android\":{\"new_version\":\"200188.1.0.0\",\"reinstall_version\":\"200188.1.0.0\",\"is_forceupdate\":0,"
                + "\"zipUrl\":\"https://cdn.golden.example/arcade/arcade.zip\",\"downLoadUrl\":\"https://store.example/app\"}}");
        waitFor(() -> arcadePath(activity) != null);
        assertEquals(0, server.received("/arcade/arcade.zip").size());
    }

    @Test
    public void reinstallVersionAboveBothShowsReinstallDialog() throws Exception {
        // Cache 200188.1.0.0 is below reinstall_version 200188.3.0.0, which equals new_version.
        // The reinstall dialog comes up, no arcade starts and no zip is fetched.
        MainActivity activity = start("200188.1.0.0", "cdn.golden.example/appupdate/200188/appUpdate.json",
                "{\"Android\":{\"new_version\":\"200188.3.0.0\",\"reinstall_version\":\"200188.3.0.0\",\"is_forceupdate\":0,"
                + "\"zipUrl\":\"https://cdn.golden.example/arcade/arcade.zip\",\"downLoadUrl\":\"https://store.example/app\"}}");
        String text = activity.getString(R.string.update_alert_force_update);
        waitFor(() -> dialogText().equals(text));
        assertEquals(null, arcadePath(activity));
        assertEquals(0, server.received("/arcade/arcade.zip").size());
    }

    @Test
    public void failedConfigFetchShowsReconnectDialogWithItsCode() throws Exception {
        // With a null body for getconfig every config fetch fails.
        MainActivity activity = start(null, "api.golden.example/api/game/getconfig", null);
        waitFor(() -> dialogText().contains("C004"));
        assertTrue(dialogText().startsWith(activity.getString(R.string.update_alert_offline)));
        // Three getconfig requests were received before the dialog.
        assertEquals(3, server.received("/api/game/getconfig").size());
    }

    @Test
    public void retryAfterAFailedConfigIsReportedAsAReload() throws Exception {
        start(null, "api.golden.example/api/game/getconfig", null);
        waitFor(() -> dialogText().contains("C004"));
        // Copying the repository's getconfig body into the server's data directory makes the next
        // fetch succeed before the retry button is pressed.
        Files.copy(Paths.get("stubs/gameserver/data/api.golden.example/api/game/getconfig"),
                new File(server.dataDir, "api.golden.example/api/game/getconfig").toPath());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This waits for a post to Reporter.APP_PATH whose body has event 11, status 4 and names
        // getconfig.
        waitFor(() -> server.received(Reporter.APP_PATH).stream().anyMatch(r -> r.body.contains("\"event\":11,")
                && r.body.contains("\"status\":4,") && r.body.contains("getconfig")));
    }
}
