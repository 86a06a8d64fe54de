package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class LifecycleDispatcher implements Application.ActivityLifecycleCallbacks {

    public final TaskRunner executor;

    public LifecycleDispatcher(TaskRunner executor) {
        this.executor = executor;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        executor.backgroundExecutor.execute(new BundleTask(this, savedInstanceState, activity));
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        executor.backgroundExecutor.execute(new ActivityEventTask(this, activity, 4));
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        executor.backgroundExecutor.execute(new ActivityEventTask(this, activity, 2));
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        executor.backgroundExecutor.execute(new ActivityEventTask(this, activity, 1));
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        final ResultWaiter future = new ResultWaiter();
        executor.backgroundExecutor.execute(new BundleTask(this, activity, future));
        // Waits up to 50 ms for the background task to supply the state to save.
        final Bundle bundle = future.awaitBundle(50L);
        if (bundle != null) {
            outState.putAll(bundle);
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        executor.backgroundExecutor.execute(new ActivityEventTask(this, activity, 0));
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        executor.backgroundExecutor.execute(new ActivityEventTask(this, activity, 3));
    }
}
