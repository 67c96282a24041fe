package app.thread;

import android.os.Process;

public final class PriorityRunnable implements Runnable {

    public final Runnable delegate;

    public PriorityRunnable(Runnable delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
        delegate.run();
    }
}
