package app.compat;

/** Hands the token of the activity being recreated to its callbacks, once the recreate is under way. */
public final class DelayedLifecycleTask implements Runnable {
    public final RecreateReflection.RecreateCallbacks callbacks;
    public final Object token;

    public DelayedLifecycleTask(RecreateReflection.RecreateCallbacks callbacks, Object token) {
        this.callbacks = callbacks;
        this.token = token;
    }

    @Override
    public void run() {
        callbacks.token = token;
    }
}
