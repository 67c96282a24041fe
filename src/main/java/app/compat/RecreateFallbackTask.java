package app.compat;

import android.app.Application;

/** Ends the following of a recreated activity: its callbacks are unregistered. */
public final class RecreateFallbackTask implements Runnable {
    public final Application application;
    public final RecreateReflection.RecreateCallbacks callbacks;

    public RecreateFallbackTask(Application application, RecreateReflection.RecreateCallbacks callbacks) {
        this.application = application;
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        application.unregisterActivityLifecycleCallbacks(callbacks);
    }
}
