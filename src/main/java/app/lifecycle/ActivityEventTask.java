/*
 * Carries one activity lifecycle event as a Runnable so the update can run on another thread. The
 * runner is read from the dispatcher when the task runs, not when it is built.
 */
package app.lifecycle;

import android.app.Activity;

/** Hands one lifecycle event of an activity to the runner. */
public final class ActivityEventTask implements Runnable {
    private final LifecycleDispatcher dispatcher;
    private final Activity activity;
    private final int event;

    public ActivityEventTask(LifecycleDispatcher dispatcher, Activity activity, int event) {
        this.dispatcher = dispatcher;
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        dispatcher.runner.onActivityEvent(activity, event);
    }
}
