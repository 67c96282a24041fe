package app.thread;

import scope.DetectionNotifier;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * The media kit's threads: post() runs on the main thread (at once when already there), and
 * background work goes to one shared executor that its first user creates with poolSize threads
 * from threadFactory.
 */
public final class ThreadUtils {
    public static int poolSize = Math.max(2, Runtime.getRuntime().availableProcessors() / 2);
    public static NamedThreadFactory threadFactory;
    public static ThreadPoolExecutor executor;

    private ThreadUtils() {
    }

    public static void post(Runnable runnable) {
        if (runnable != null) {
            DetectionNotifier.dispatch(runnable);
        }
    }
}
