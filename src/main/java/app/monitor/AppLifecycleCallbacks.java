package app.monitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import util.TaskExecutor;

/**
 * Each time an activity comes to the front, cached packets that failed before are offered for
 * resending (GidStateHolder sends at most one batch at a time).
 */
public final class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        TaskExecutor.execute(new GidStateHolder());
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
