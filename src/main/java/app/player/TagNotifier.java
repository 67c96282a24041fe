/*
 * Adapts a bitmap callback to a save callback: when a bitmap is ready, it ignores the time and
 * bitmap and passes its fixed tag to onSaveComplete.
 */
package app.player;

import android.graphics.Bitmap;

import app.save.SaveListener;
import media.listeners.BitmapReadyListener;

public final class TagNotifier implements BitmapReadyListener {
    public final SaveListener listener;
    public final String tag;

    public TagNotifier(SaveListener listener, String tag) {
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public void onBitmapReady(long time, Bitmap bitmap) {
        this.listener.onSaveComplete(this.tag);

    }
}
