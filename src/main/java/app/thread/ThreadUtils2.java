package app.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;

/**
 * The media engine's lifecycle threads: work runs on the executor it is given, and its results are
 * handed to the main thread.
 */
public final class ThreadUtils2 {
    private ThreadUtils2() {
    }

    public static void execute(Executor executor, Runnable task) {
        executor.execute(task);
    }

    public static void runOnMainThread(Runnable task) {
        ThreadUtils.post(task);
    }

    /** Names the engine's lifecycle thread, so it can be told apart in traces. */
    public static final class NamedThreadFactory implements ThreadFactory {
        private final ThreadFactory factory = new app.thread.NamedThreadFactory("MTMVCoreLifecycle");

        @Override
        public Thread newThread(Runnable runnable) {
            return factory.newThread(runnable);
        }
    }
}
