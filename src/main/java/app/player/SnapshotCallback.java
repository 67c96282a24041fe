/*
 * Wraps a ready bitmap in a CoverShowTask for the same player and notifier and hands it to
 * DetectionNotifier.dispatch, which shows the cover and then informs the notifier.
 */
package app.player;

import android.graphics.Bitmap;

import media.listeners.BitmapReadyListener;
import scope.DetectionNotifier;

public final class SnapshotCallback implements BitmapReadyListener {
    public final TagNotifier notifier;
    public final MediaKitPlayer player;

    public SnapshotCallback(MediaKitPlayer player, TagNotifier notifier) {
        this.player = player;
        this.notifier = notifier;
    }

    @Override
    public final void onBitmapReady(long time, Bitmap bitmap) {
        DetectionNotifier.dispatch(new CoverShowTask(player, bitmap, notifier, time));
    }
}
