/*
 * Checks how LifecycleDispatcher hands activity lifecycle events to a TaskRunner through the
 * runner's executor. In the first test the executor only queues tasks. Events therefore reach the
 * runner only once the queue is run, and a save whose task never runs must return with an empty
 * bundle. The second test registers a dispatcher with a direct executor on the application and
 * creates MainActivity from a saved bundle. It then checks that saving writes the views as they
 * are now and carries the runner's own entry under TaskRunner.STATE_KEY forward.
 */
package app.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import gameserver.GameServer;
import http.HttpClientProvider;
import torlanex.golden.casino.android.Launch;
import torlanex.golden.casino.android.MainActivity;
import torlanex.golden.casino.android.R;

@RunWith(RobolectricTestRunner.class)
public class LifecycleDispatcherTest {
    @Test
    public void eventsReachRunnerOnItsExecutorAndSavingWaitsForState() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        List<Runnable> queued = new ArrayList<>();
        // queued::add is the executor, so every task the dispatcher hands over waits in the list
        // until the test runs it.
        TaskRunner runner = new TaskRunner(queued::add);
        LifecycleDispatcher dispatcher = new LifecycleDispatcher(runner);
        Bundle saved = new Bundle();
        saved.putString("screen", "lobby");
        dispatcher.onActivityCreated(activity, saved);
        dispatcher.onActivityResumed(activity);
        // Nothing has run yet, so the runner has recorded no event for the activity.
        assertNull(runner.lastEvent(activity));
        queued.forEach(Runnable::run);
        // After the queued tasks run, the runner's last event for this activity is 1.
        assertEquals(Integer.valueOf(1), runner.lastEvent(activity));

        // the executor never runs the task: saving gives up after about 50 ms
        Bundle outState = new Bundle();
        long start = System.nanoTime();
        dispatcher.onActivitySaveInstanceState(activity, outState);
        // The bound is loose on purpose: it passes on slow machines but still fails if saving
        // waits for the task without end.
        assertTrue(System.nanoTime() - start < 2_000_000_000L);
        // The runner never answered, so nothing was written into the out state.
        assertTrue(outState.isEmpty());
    }

    @Test
    public void mainActivitySavesItsCurrentViewsAndTheRunnersOwnEntry() throws Exception {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(
                new LifecycleDispatcher(new TaskRunner(Runnable::run)));
        GameServer server = Launch.serve();
        Bundle own = new Bundle();
        own.putString("screen", "lobby");
        Bundle views = new Bundle();
        // The creation-time flag marks the view state given at creation, so a later save can show
        // whether that old bundle was reused.
        views.putBoolean("creation-time", true);
        Bundle created = new Bundle();
        created.putBundle(TaskRunner.STATE_KEY, own);
        created.putBundle("android:viewHierarchyState", views);
        // setup(created) takes the activity through create, start and resume with created as its
        // saved instance state.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup(created);
        controller.get().binding.sdkTestContainer.setVisibility(View.VISIBLE);
        controller.get().findViewById(R.id.hide_sdk_test).requestFocus();

        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        Bundle current = saved.getBundle("android:viewHierarchyState");
        assertEquals(R.id.hide_sdk_test, current.getInt("android:focusedViewId"));
        // The saved views are the current ones: they hold the new focus and lack the flag from
        // creation.
        assertFalse(current.containsKey("creation-time"));
        // The runner's entry from creation is saved again unchanged, although only the views
        // changed.
        assertEquals("lobby", saved.getBundle(TaskRunner.STATE_KEY).getString("screen"));
        controller.pause().stop().destroy();
        server.stop();
        // The property is cleared so it does not carry over into later tests in the same JVM.
        System.clearProperty(HttpClientProvider.SERVER_PROPERTY);
    }
}
