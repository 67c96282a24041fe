/*
 * Shows a snapshot bitmap in the player's cover view, when there is one, and then hands the time
 * and bitmap on to the notifier; once the player is disposed, neither step happens.
 */
package app.player;

import android.graphics.Bitmap;
import android.view.View;

import app.analytics.Logger2;

public final class CoverShowTask implements Runnable {
    public final Bitmap bitmap;
    public final TagNotifier notifier;
    public final MediaKitPlayer player;
    public final long time;

    public CoverShowTask(MediaKitPlayer player, Bitmap bitmap, TagNotifier notifier, long time) {
        this.player = player;
        this.bitmap = bitmap;
        this.notifier = notifier;
        this.time = time;
    }

    @Override
    public final void run() {
        if (player.isDisposed()) return;
        PlayerViewHolder controller = player.viewController;
        Bitmap bitmap = this.bitmap;
        if (controller.coverView != null) {
            controller.coverView.setVisibility(View.VISIBLE);
            controller.coverView.setImageBitmap(bitmap);
            // The log line reads the bitmap's width and height, so this branch expects a non-null
            // bitmap.
            Logger2.info("PlayerViewController", "showCoverView, width:" + bitmap.getWidth() + ", height:" + bitmap.getHeight());
        }
        notifier.onBitmapReady(time, bitmap);
    }
}
