package app.subscription;

/**
 * Task that AREventListener posts for the AR events 1021 and 1025 (kind 1, payload the AR effect
 * editor). Like EffectIdleRunnable for 1026-1028, it takes the event in and does nothing further:
 * no handler for these two events is in the app.
 */
public final class ReviewCloseButtonContent implements Runnable {
    public final Object payload;
    public final int kind;

    public ReviewCloseButtonContent(Object payload, int kind) {
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final void run() {
    }
}
