/*
 * Tests the page's download and unzip commands against a running arcade. MainActivity is started
 * through ArcadeUpdateTest, whose server answers the download requests. Each test sends JsToNative
 * messages and then polls the text of everything the bridge sent until the expected reply appears.
 * Files land under arcadeGame in the app's files directory, so results are also checked on disk.
 */
package app.arcade;

import static app.update.ArcadeUpdateTest.server;
import static app.update.ArcadeUpdateTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.update.ArcadeUpdateTest;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import torlanex.golden.casino.android.MainActivity;

/** The page's Download.* and Zip.* commands, sent to the arcade that MainActivity starts. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * An instance is kept only to stop its server after each test; start, server and waitFor are
     * used statically.
     */
    final ArcadeUpdateTest update = new ArcadeUpdateTest();
    ArcadeFragment arcade;

    @Before
    public void startArcade() throws Exception {
        MainActivity activity = ArcadeUpdateTest.start("200188.2.0.0");
        // The arcade fragment and its bridge appear asynchronously, so the test waits for both
        // before sending.
        waitFor(() -> activity.arcadeFragment != null && activity.arcadeFragment.egretNative != null);
        arcade = activity.arcadeFragment;
    }

    @After
    public void stopServer() {
        update.stopServer();
    }

    void page(String function, String args) {
        // decompress belongs to the Zip class; every other function here goes to Download.
        String cls = function.equals("decompress") ? "Zip" : "Download";
        arcade.egretNative.callFromPage("JsToNative", "{\"class\":\"" + cls + "\",\"function\":\"" + function + "\",\"args\":" + args + "}");
    }

    void download(String id, String url, String... events) {
        // Listeners for the given events are registered between create and start, so none can miss
        // an event from the running download.
        page("createDownload", "{\"id\":\"" + id + "\",\"url\":\"" + url + "\",\"filename\":\"_doc/" + id + ".zip\"}");
        for (String event : events) {
            page("eventListener", "{\"id\":\"" + id + "\",\"event\":\"" + event + "\"}");
        }
        page("start", "{\"id\":\"" + id + "\"}");
    }

    String sent() {
        StringBuilder all = new StringBuilder();
        // Only the message bodies are kept, one per line, so the contains checks look across every
        // reply.
        for (String[] message : arcade.egretNative.sent) {
            all.append(message[1]).append('\n');
        }
        return all.toString();
    }

    File file(String name) {
        return new File(arcade.requireContext().getFilesDir(), "arcadeGame/" + name);
    }

    @Test
    public void downloadReportsProgressAndCompletionToThePage() throws Exception {
        download("d1", "https://cdn.golden.example/arcade/arcade.zip", "progress", "complete");
        waitFor(() -> sent().contains("\"event\":\"complete\""));
        // The expected size is that of the served file, so the downloaded size, the total size and
        // the file on disk must all equal it.
        long size = new File("stubs/gameserver/data/cdn.golden.example/arcade/arcade.zip").length();
        // State 3 comes with progress events, and state 4 with the complete event.
        assertTrue(sent().contains("\"event\":\"progress\",\"state\":3"));
        assertTrue(sent().contains("\"state\":4,\"filename\":\"_doc/d1.zip\",\"downloadedSize\":" + size + ",\"totalSize\":" + size));
        assertEquals(size, file("_doc/d1.zip").length());
    }

    @Test
    public void abortStopsADownload() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        // The handler blocks on the latch, keeping the request in flight until the abort has been
        // sent.
        server.handlers.put("/slow.zip", r -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return "slow";
        });
        download("d2", "https://cdn.golden.example/slow.zip", "complete", "error");
        server.await("/slow.zip", 1, 5000);
        page("abort", "{\"id\":\"d2\"}");
        release.countDown();
        // The sleep and an always-true wait give the aborted download time to report anything;
        // none of its events and no file may appear.
        Thread.sleep(300);
        waitFor(() -> true);
        assertFalse(sent().contains("\"id\":\"d2\""));
        assertFalse(file("_doc/d2.zip").exists());
    }

    @Test
    public void badUrlReportsAnError() throws Exception {
        // A path the server does not serve must end in error, never in complete.
        download("d3", "https://cdn.golden.example/missing.zip", "complete", "error");
        waitFor(() -> sent().contains("\"event\":\"error\""));
        assertFalse(sent().contains("\"event\":\"complete\""));
    }

    @Test
    public void decompressUnpacksIntoItsFolderAndAnswersThePage() throws Exception {
        // Files.copy does not create parent folders, so _doc is made first.
        file("_doc").mkdirs();
        Files.copy(new File("stubs/gameserver/data/cdn.golden.example/arcade/arcade.zip").toPath(), file("_doc/game.zip").toPath());
        page("decompress", "{\"id\":\"z1\",\"zipfile\":\"_doc/game.zip\",\"target\":\"_doc/game/\"}");
        waitFor(() -> sent().contains("\"status\":\"suc\""));
        assertTrue(sent().contains("\"class\":\"Zip\""));
        // The reply echoes id, zipfile and target from the request and adds status.
        assertTrue(sent().contains("{\"id\":\"z1\",\"zipfile\":\"_doc/game.zip\",\"target\":\"_doc/game/\",\"status\":\"suc\"}"));
        assertTrue(file("_doc/game/index.html").isFile());
    }
}
