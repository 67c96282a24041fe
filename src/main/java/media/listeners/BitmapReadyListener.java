/*
 * Receives a bitmap, together with a time value, once that bitmap is ready.
 */
package media.listeners;

import android.graphics.Bitmap;

public interface BitmapReadyListener
{
    void onBitmapReady(long time, Bitmap bitmap);
}
