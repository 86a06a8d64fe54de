/*
 * Builds a private copy of the served data with per-test overrides, serves it from a local
 * GameServer, and starts MainActivity with Robolectric against it. start calls serve, which sets
 * the HTTP client's server property, before it builds the activity, so the activity's first
 * requests reach this server. settle and idleUntil advance the main looper in 20 ms steps while
 * background threads talk to the server. stop tears down the activity, then the server, and clears
 * the property last.
 */
package torlanex.golden.casino.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import gameserver.GameServer;
import http.HttpClientProvider;

/**
 * Starts MainActivity under Robolectric against the game-server stand-in, for tests at the app's
 * level: {@code Launch launch = Launch.start("host/path", "content", ...)}; {@code launch.stop()}
 * at the end.
 */
public final class Launch {
    public final GameServer server;
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    /**
     * Field initialisers run before the constructor builds the activity, so this set holds only
     * threads that existed before the launch; settle ignores them.
     */
    private final Set<Thread> before = Thread.getAllStackTraces().keySet();

    private Launch(GameServer server) {
        this.server = server;
        // setup() runs create, start and resume, so the activity is resumed on return, though its
        // background work may still be running.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Starts the stand-in on stubs/gameserver/data with each "host/path", content pair written
     * over it (null content removes the file) and points the app's hosts at it.
     */
    public static GameServer serve(String... files) throws IOException {
        Path base = Paths.get("stubs/gameserver/data");
        // Each call copies into a fresh temporary directory, so overrides never change
        // stubs/gameserver/data or another test's copy.
        Path dir = Files.createTempDirectory("gameserver");
        List<Path> all;
        try (Stream<Path> walk = Files.walk(base)) {
            all = walk.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        for (Path file : all) {
            // Keeps each file's host/path position under the copy.
            Path target = dir.resolve(base.relativize(file).toString());
            Files.createDirectories(target.getParent());
            Files.copy(file, target);
        }
        // files is read in pairs: an even index holds a host/path and the next holds its content,
        // so with an odd count, such as 3, files[3] throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < files.length; i += 2) {
            Path target = dir.resolve(files[i]);
            // Deleting first lets null content remove a served file and lets other content replace
            // it.
            Files.deleteIfExists(target);
            if (files[i + 1] != null) {
                Files.createDirectories(target.getParent());
                Files.write(target, files[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        GameServer server = GameServer.start(dir.toFile());
        // Set once the server is running so its url is known; stop clears it.
        System.setProperty(HttpClientProvider.SERVER_PROPERTY, server.url());
        return server;
    }

    /** Serves the data as {@link #serve} does, builds MainActivity and waits until it settles. */
    public static Launch start(String... files) throws IOException {
        return start(serve(files));
    }

    /** Builds MainActivity against a stand-in that {@link #serve} started and waits until it settles. */
    public static Launch start(GameServer server) {
        Launch launch = new Launch(server);
        launch.settle();
        return launch;
    }

    /**
     * Runs the main looper (its clock too) while the app's threads talk to the stand-in, until no
     * thread started since the launch is running and no task has run for 0.4 s, or 10 s passed.
     */
    public void settle() {
        idleUntil(new BooleanSupplier() {
            // Consecutive quiet checks; any busy check resets the count to zero.
            int quiet = 0;

            @Override
            public boolean getAsBoolean() {
                // The main looper counts as busy while it still has tasks to run.
                boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
                for (Thread thread : Thread.getAllStackTraces().keySet()) {
                    Thread.State state = thread.getState();
                    // Only threads started after the launch count, and only while running or
                    // blocked on a lock; waiting or sleeping threads, such as idle pool workers,
                    // do not.
                    busy |= !before.contains(thread) && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED);
                }
                quiet = busy ? 0 : quiet + 1;
                // Ten quiet checks in a row, each after a 20 ms looper step and a 20 ms sleep,
                // come to about 10 × 40 ms of real time.
                return quiet >= 10;
            }
        });
    }

    /** Runs the main looper until done holds, or ten seconds passed; returns done's last value. */
    public boolean idleUntil(BooleanSupplier done) {
        // A wall-clock deadline, because idleFor moves only Robolectric's clock.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Moves the looper's clock by 20 ms and runs what becomes due, so delayed posts such
            // as timeouts fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and gives up with false.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // One last check after the deadline, so a condition that became true during the final
        // sleep still counts.
        return done.getAsBoolean();
    }

    /** The texts of the shown TextViews under view, in drawing order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not visible hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public void stop() {
        // The activity goes through its remaining lifecycle steps in order before the server
        // stops, and the property is cleared last.
        controller.pause().stop().destroy();
        server.stop();
        System.clearProperty(HttpClientProvider.SERVER_PROPERTY);
    }
}
