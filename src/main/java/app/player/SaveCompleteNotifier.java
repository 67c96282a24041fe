/*
 * Finishes a save on the helper's player, sets its media context to preview status if the player
 * is present and not released, then calls onRelease on each listener. A released helper is
 * skipped.
 */
package app.player;

import com.renvozo.library.mtmediakit.core.MTMediaStatus;

import com.renvozo.debug.Logger;

import media.listeners.MediaPlayerListener;

import java.util.ArrayList;

/** Notifies the listeners of an {@link EventHelper} that a save completed. */
public final class SaveCompleteNotifier implements Runnable {
    public final EventHelper helper;

    public SaveCompleteNotifier(EventHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        EventHelper eventHelper = helper;
        if (eventHelper.isReleased()) {
            return;
        }
        Logger.debug("EventHelper", "notifyOnPlayerSaveComplete");
        eventHelper.player.finishSave();
        MediaKitPlayer mediaKitPlayer = eventHelper.player;
        if (mediaKitPlayer != null && !mediaKitPlayer.isReleased()) {
            eventHelper.player.mediaContext.setStatus(MTMediaStatus.PREVIEW);
        }
        for (MediaPlayerListener listener : (ArrayList<MediaPlayerListener>) eventHelper.listeners) {
            // Listeners are told only after the status change.
            listener.onRelease();
        }
    }
}
