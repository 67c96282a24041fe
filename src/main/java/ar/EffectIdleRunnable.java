package ar;

public final class EffectIdleRunnable implements Runnable {
    public final AREffectEditor editor;

    /**
     * The event type and track id are accepted but not stored.
     */
    public EffectIdleRunnable(int event, long trackID, AREffectEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void run() {
        // These events are received but not handled further.
    }
}
