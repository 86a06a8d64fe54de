/*
 * Runs in one of two modes, chosen by the constructor used. With a saved bundle, it records the
 * created activity's state in the runner. With a ResultWaiter, it asks the runner for the state to
 * save and hands the result to the waiter, which another thread is blocked on.
 */
package app.lifecycle;

import android.app.Activity;
import android.os.Bundle;

/** Hands a created activity's saved state to the runner, or asks the runner for the state to save. */
public final class BundleTask implements Runnable {
    private final LifecycleDispatcher dispatcher;
    private final Activity activity;
    private final Bundle savedInstanceState;
    private final ResultWaiter waiter;

    public BundleTask(LifecycleDispatcher dispatcher, Bundle savedInstanceState, Activity activity) {
        this.dispatcher = dispatcher;
        this.activity = activity;
        this.savedInstanceState = savedInstanceState;
        this.waiter = null;
    }

    public BundleTask(LifecycleDispatcher dispatcher, Activity activity, ResultWaiter waiter) {
        this.dispatcher = dispatcher;
        this.activity = activity;
        this.savedInstanceState = null;
        this.waiter = waiter;
    }

    @Override
    public void run() {
        if (waiter == null) {
            dispatcher.runner.onActivityCreated(activity, savedInstanceState);
        } else {
            // setBundle is called even when saveState returns null, so the waiting thread wakes at
            // once instead of waiting out its timeout.
            waiter.setBundle(dispatcher.runner.saveState(activity));
        }
    }
}
