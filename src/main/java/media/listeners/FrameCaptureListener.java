/*
 * Receives bitmaps with timestamps, with preview frames and captured frames reported through
 * separate callbacks.
 */
package media.listeners;

import android.graphics.Bitmap;

public interface FrameCaptureListener {
    void onPreviewFrame(long timeStamp, Bitmap bitmap);

    void onFrameCaptured(long timeStamp, Bitmap bitmap);
}
