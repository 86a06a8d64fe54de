package app.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LifecycleDispatcherTest {
    @Test
    public void eventsReachRunnerOnItsExecutorAndSavingWaitsForState() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        List<Runnable> queued = new ArrayList<>();
        TaskRunner runner = new TaskRunner(queued::add);
        LifecycleDispatcher dispatcher = new LifecycleDispatcher(runner);
        Bundle saved = new Bundle();
        saved.putString("screen", "lobby");
        dispatcher.onActivityCreated(activity, saved);
        dispatcher.onActivityResumed(activity);
        assertNull(runner.lastEvent(activity));
        queued.forEach(Runnable::run);
        assertEquals(Integer.valueOf(1), runner.lastEvent(activity));

        // the executor never runs the task: saving gives up after about 50 ms
        Bundle outState = new Bundle();
        long start = System.nanoTime();
        dispatcher.onActivitySaveInstanceState(activity, outState);
        assertTrue(System.nanoTime() - start < 2_000_000_000L);
        assertTrue(outState.isEmpty());

        LifecycleDispatcher running = new LifecycleDispatcher(new TaskRunner(Runnable::run));
        running.onActivityCreated(activity, saved);
        running.onActivitySaveInstanceState(activity, outState);
        assertEquals("lobby", outState.getString("screen"));
    }
}
