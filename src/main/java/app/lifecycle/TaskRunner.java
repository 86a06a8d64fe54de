/*
 * Records per-activity lifecycle state behind one lock, so tasks calling it on the background
 * executor and readers on other threads see consistent maps. Activities are held weakly, so their
 * entries vanish once an activity is garbage-collected, even if no destroy event arrived. Creation
 * copies the runner's sub-bundle out of the saved state, event 4 drops it, and saveState wraps a
 * fresh copy back under the key.
 */
package app.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

/**
 * Takes the activity lifecycle on its background executor: keeps each activity's last event
 * (0 started, 1 resumed, 2 paused, 3 stopped, 4 destroyed) and its own state, kept under
 * {@link #STATE_KEY} in the state the activity was created with, which it gives back under that key
 * when the activity saves its state.
 */
public final class TaskRunner {
    static final String STATE_KEY = "app.lifecycle.TaskRunner";
    public final Executor backgroundExecutor;
    private final Map<Activity, Integer> lastEvents = new WeakHashMap<>();
    private final Map<Activity, Bundle> states = new WeakHashMap<>();

    public TaskRunner(Executor backgroundExecutor) {
        this.backgroundExecutor = backgroundExecutor;
    }

    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Only the sub-bundle under STATE_KEY is taken. With no saved state, or no such key in it,
        // the activity starts with an empty bundle, and a copy is stored in either case so later
        // changes to the caller's bundle don't leak in.
        Bundle own = savedInstanceState == null ? null : savedInstanceState.getBundle(STATE_KEY);
        states.put(activity, own == null ? new Bundle() : new Bundle(own));
    }

    public synchronized void onActivityEvent(Activity activity, int event) {
        lastEvents.put(activity, event);
        // Event 4 drops the kept state, but the last event stays recorded, so lastEvent still
        // reports 4 afterwards.
        if (event == 4) {
            states.remove(activity);
        }
    }

    public synchronized Integer lastEvent(Activity activity) {
        return lastEvents.get(activity);
    }

    public synchronized Bundle saveState(Activity activity) {
        Bundle state = states.get(activity);
        // An activity that was never created here, or was already destroyed, gets null instead of
        // an empty wrapper.
        if (state == null) {
            return null;
        }
        Bundle saved = new Bundle();
        saved.putBundle(STATE_KEY, new Bundle(state));
        return saved;
    }
}
