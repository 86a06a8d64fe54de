/*
 * Launches MainActivity through Launch with chosen server files overridden or removed, and checks
 * where the start flow ends. It can end in the web game, the arcade, a force-update dialog, or a
 * reconnect dialog whose message ends with an error code. CONFIG and UPDATE are host/path keys
 * into the served data, and config builds a getconfig answer whose vestUpdateStatus chooses
 * between the web game and the arcade. Each test keeps its Launch in the field, so the After
 * method stops it even when an assertion fails.
 */
package torlanex.golden.casino.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import app.arcade.ArcadeFragment;
import app.webgame.filechooser.WebGameFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String CONFIG = "api.golden.example/api/game/getconfig";
    private static final String UPDATE = "cdn.golden.example/appupdate/1/appUpdate.json";
    /**
     * Null when a test has already stopped its own launch, so After does not stop it twice.
     */
    private Launch launch;

    @After
    public void stop() {
        if (launch != null) {
            launch.stop();
        }
    }

    private Fragment shownIn(int containerId) {
        return launch.activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    /**
     * Fails unless the latest dialog exists and is showing.
     */
    private AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return (AlertDialog) dialog;
    }

    private static String message(AlertDialog dialog) {
        // android.R.id.message is the platform's message view inside an AlertDialog.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * In these tests, 0 leads to the web game and 1 to the arcade.
     */
    private static String config(int vestUpdateStatus) {
        return "{\"Code\":20000,\"Data\":{\"domain\":{\"cdn\":\"cdn.golden.example\",\"game\":\"game.golden.example\"},"
                + "\"appUpdateStatus\":1,\"vestUpdateStatus\":" + vestUpdateStatus + "},\"Message\":\"success\"}";
    }

    @Test
    public void answeringServersStartTheWebGameAfterTheFullProgress() throws Exception {
        launch = Launch.start(CONFIG, config(0));
        List<String> shown = Launch.visibleTexts(launch.activity.findViewById(R.id.v_update_fragment_container_view));
        // Passing shown.toString() as the message prints every visible text when the check fails.
        assertTrue(shown.toString(), shown.contains("100%") && shown.contains("200188.0.25.1"));
        WebGameFragment game = (WebGameFragment) shownIn(R.id.v_game_fragment_container_view);
        // The game URL carries the channel, the vest id and the game host from the config's
        // domain.game.
        assertEquals("file:///android_asset/game/index_Android.html?channel_id=1&vest_id=200188"
                        + "&svr=https://game.golden.example&appSystem=Android",
                game.getArguments().getString("key_game_file_path"));
        assertEquals(View.GONE, launch.activity.binding.sdkTestContainer.getVisibility());
        assertTrue(ShadowLog.getLogsForTag("activityLifecycle").stream().anyMatch(log -> log.msg.startsWith("resumed->")));
    }

    @Test
    public void everyStartSendsThePlatformReport() throws Exception {
        launch = Launch.start(CONFIG, config(0));
        // Gives the shared Reporter a game host so the platform report has a destination; clearing
        // received leaves only what this onCreate sends.
        report.Reporter.Holder.INSTANCE.setGameHost("game.golden.example");
        launch.server.received.clear();
        // Calling the application's onCreate again plays another start, which must send a platform
        // report with type 22 to that host.
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(launch.server.await(report.Reporter.PLATFORM_PATH, 1, 5000).stream()
                .anyMatch(r -> r.host.equals("game.golden.example") && r.body.contains("\"type\":22")));
    }

    @Test
    public void aConfigLeadingToTheArcadeInstallsItOnceAndStartsIt() throws Exception {
        // No overrides: the default served data leads to the arcade.
        launch = Launch.start();
        ArcadeFragment fragment = (ArcadeFragment) shownIn(R.id.arcade_frag_fragment_container_view);
        assertEquals(launch.activity.arcadeFragment, fragment);
        assertTrue(fragment.getArguments().getString("arcade_init_data").startsWith("channel_id=1&vest=vest.golden.example&config="));
        assertEquals(launch.activity.getFilesDir().getAbsolutePath() + "/arcade/",
                fragment.getArguments().getString("arcade_path"));
        assertTrue(new File(fragment.getArguments().getString("arcade_path"), "index.html").isFile());
        // The zip is fetched once on the first start; the second launch gets a fresh server but
        // the same files dir, so the installed copy is used and nothing is fetched.
        assertEquals(1, launch.server.received("/arcade/arcade.zip").size());
        assertTrue(launch.server.received("/api/game/getconfig").stream()
                .anyMatch(r -> r.query.contains("channel_id=1&") && r.query.endsWith("is_vest=0")));
        launch.stop();
        launch = Launch.start();
        assertTrue(shownIn(R.id.arcade_frag_fragment_container_view) instanceof ArcadeFragment);
        assertEquals(0, launch.server.received("/arcade/arcade.zip").size());
    }

    @Test
    public void theArcadesUpdateBackOnRetryStartsTheArcadeWithoutAskingConfigsAgain() throws Exception {
        String arcadeApi = "{\"1\":\"https://arcade.golden.example\"}";
        // Both domain sources give the arcade API host, whose config names a different CDN host;
        // that host has no update file yet, so the first start fails with C002.
        launch = Launch.start("arcade-config.example/domain/1.json", arcadeApi, "storage.googleapis.com/arcade-config/1.json", arcadeApi,
                "arcade.golden.example/api/game/getconfig", config(1).replace("cdn.golden", "cdn2.golden"));
        AlertDialog dialog = dialog();
        assertEquals(launch.activity.getString(R.string.v_update_alert_offline) + "C002", message(dialog));
        File update = new File(launch.server.dataDir, UPDATE.replace("cdn.golden", "cdn2.golden"));
        update.getParentFile().mkdirs();
        // Copying the update file under the other CDN host lets the retry succeed.
        Files.copy(new File(launch.server.dataDir, UPDATE).toPath(), update.toPath());
        // Counting config requests before the retry proves that the retry reuses the config it
        // already has.
        int configs = launch.server.received("/api/game/getconfig").size();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        launch.settle();
        assertTrue(shownIn(R.id.arcade_frag_fragment_container_view) instanceof ArcadeFragment);
        assertEquals(configs, launch.server.received("/api/game/getconfig").size());
    }

    @Test
    public void aReinstallShowsTheForceUpdateDialogThatOpensTheDownload() throws Exception {
        // An update answer that names a reinstall version leads to the force-update dialog instead
        // of the game.
        launch = Launch.start(UPDATE, "{\"Android\":{\"new_version\":\"200188.0.26.0\",\"reinstall_version\":\"200188.0.26.0\","
                + "\"downLoadUrl\":\"https://cdn.golden.example/app.apk\"}}");
        AlertDialog dialog = dialog();
        assertEquals(launch.activity.getString(R.string.v_update_alert_force_update), message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper tasks before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(launch.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://cdn.golden.example/app.apk", opened.getDataString());
        // No game is started while the force update is showing.
        assertNull(shownIn(R.id.v_game_fragment_container_view));
    }

    @Test
    public void offlineShowsReconnectWhoseRetryOrTheEnterTestButtonChecksAgain() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be restored, then reports no active network
        // before the launch.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        launch = Launch.start(CONFIG, config(0));
        // The update fragment's test enter button runs the check again, which opens a new dialog
        // while still offline.
        AlertDialog first = dialog();
        ((app.update2.ArcadeUpdateFragment) shownIn(R.id.v_update_fragment_container_view)).binding.testEnter.performClick();
        AlertDialog dialog = dialog();
        assertNotSame(first, dialog);
        // Being offline gives C001, the same code as a missing domain file.
        assertEquals(launch.activity.getString(R.string.v_update_alert_offline) + "C001", message(dialog));
        // only the start's platform report, which an earlier test's game host may send here
        assertTrue(launch.server.received.stream().allMatch(r -> r.path.equals(report.Reporter.PLATFORM_PATH)));
        // Restoring the network before the retry lets the start finish with the web game.
        shadowOf(cm).setActiveNetworkInfo(online);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        launch.settle();
        assertTrue(shownIn(R.id.v_game_fragment_container_view) instanceof WebGameFragment);
    }

    @Test
    public void aMissingAnswerShowsReconnectWithItsCodeAndCancelFinishes() throws Exception {
        // Each row holds the expected code and two paths to remove; a row with one file lists it
        // twice to fill both slots, while the domain file has a second source that must also be
        // missing.
        String[][] cases = {
                {"C001", "arcade-config.example/domain/200188.json", "storage.googleapis.com/arcade-config/200188.json"},
                {"C004", CONFIG, CONFIG},
                {"C002", UPDATE, UPDATE},
                {"C002", "cdn.golden.example/arcade/arcade.zip", "cdn.golden.example/arcade/arcade.zip"}};
        for (String[] missing : cases) {
            launch = Launch.start(missing[1], null, missing[2], null);
            AlertDialog dialog = dialog();
            assertEquals(launch.activity.getString(R.string.v_update_alert_offline) + missing[0], message(dialog));
            // Cancelling the reconnect dialog finishes the activity without starting the game.
            dialog.cancel();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(launch.activity.isFinishing());
            assertNull(shownIn(R.id.v_game_fragment_container_view));
            launch.stop();
            // Each case gets its own launch; setting the field to null stops After from stopping
            // it again.
            launch = null;
        }
    }
}
