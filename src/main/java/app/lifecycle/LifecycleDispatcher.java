/*
 * Forwards Android activity lifecycle callbacks to the runner's background executor as tasks, so
 * the events are handled off the calling thread. Start, resume, pause, stop and destroy become
 * ActivityEventTask codes 0 to 4 in lifecycle order, while creation and state saving use
 * BundleTask. Only state saving waits, briefly, for a result from its task.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class LifecycleDispatcher implements Application.ActivityLifecycleCallbacks {

    public final TaskRunner runner;

    public LifecycleDispatcher(TaskRunner runner) {
        this.runner = runner;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        runner.backgroundExecutor.execute(new BundleTask(this, savedInstanceState, activity));
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        runner.backgroundExecutor.execute(new ActivityEventTask(this, activity, 4));
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        runner.backgroundExecutor.execute(new ActivityEventTask(this, activity, 2));
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        runner.backgroundExecutor.execute(new ActivityEventTask(this, activity, 1));
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        final ResultWaiter waiter = new ResultWaiter();
        // The waiter goes to the task so that the task can hand a bundle back to this thread.
        runner.backgroundExecutor.execute(new BundleTask(this, activity, waiter));
        // Waits up to 50 ms for the background task to supply the state to save.
        final Bundle bundle = waiter.awaitBundle(50L);
        // A null result leaves outState as the framework supplied it.
        if (bundle != null) {
            outState.putAll(bundle);
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        runner.backgroundExecutor.execute(new ActivityEventTask(this, activity, 0));
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        runner.backgroundExecutor.execute(new ActivityEventTask(this, activity, 3));
    }
}
