package app.player;

import app.subscription.ControlBarController;

import media.listeners.MediaPlayerListener;

import java.util.ArrayList;

/**
 * Posted task selected by {@code kind}: 0 notifies the listeners of an
 * {@link EventHelper}, any other value starts the control bar's pending animator.
 */
public final class AnimatorStartTask implements Runnable {
    public final Object payload;
    public final int kind;

    public AnimatorStartTask(Object payload, int kind) {
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                EventHelper eventHelper = (EventHelper) payload;
                // A released helper gets no onStart callbacks, even if this task was posted before
                // release.
                if (eventHelper.isReleased()) {
                    break;
                }
                for (MediaPlayerListener listener : (ArrayList<MediaPlayerListener>) eventHelper.listeners) {
                    listener.onStart();
                }
                break;
            // The payload must be a ControlBarController; its pending animator is started without
            // checking whether it is already running.
            default:
                ((ControlBarController) payload).pendingAnimator.start();
                break;
        }
    }
}
