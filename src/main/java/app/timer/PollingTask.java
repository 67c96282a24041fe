package app.timer;

import android.os.Handler;

/**
 * A repeating task on a handler's thread: once started it calls poll() every interval until it is
 * stopped. The handler is set by the owner under lock before start(); without one nothing runs.
 */
public abstract class PollingTask implements Runnable {
    /** Milliseconds between two polls. */
    public static final long INTERVAL_MS = 30L;

    public final Object lock;
    public Handler handler;
    /** Where the owner's progress is taken from (the media model's progress source). */
    public int source;
    private boolean running;

    public PollingTask(Object lock) {
        this.lock = lock;
    }

    /** One tick, on the handler's thread. */
    public abstract void poll();

    public void start() {
        synchronized (lock) {
            running = true;
            if (handler != null) {
                handler.removeCallbacks(this);
                handler.post(this);
            }
        }
    }

    public void stop() {
        synchronized (lock) {
            running = false;
            if (handler != null) {
                handler.removeCallbacks(this);
            }
        }
    }

    public boolean isRunning() {
        synchronized (lock) {
            return running;
        }
    }

    @Override
    public final void run() {
        if (!isRunning()) {
            return;
        }
        poll();
        synchronized (lock) {
            if (running && handler != null) {
                handler.postDelayed(this, INTERVAL_MS);
            }
        }
    }
}
