package app.task;

import scope.DetectionNotifier;

/** Hands the media engine's callbacks to the main thread: run at once when already there. */
public final class TaskDispatcher {
    private TaskDispatcher() {
    }

    public static void dispatch(Runnable task) {
        if (task != null) {
            DetectionNotifier.dispatch(task);
        }
    }
}
